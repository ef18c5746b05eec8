/*
 * Carries a mileage reading for a vehicle number under the JSON keys "mileage" and "vehicle",
 * filled either through setters or through a chained builder.
 */
package isi.technology.buffalotransportation.Model.Vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Mileage {

    @Expose
    @SerializedName("mileage")
    protected int mileage;

    @Expose
    @SerializedName("vehicle")
    protected int vehicle;

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * An inner, not static, class: each builder writes straight into the Mileage that created it,
     * and build returns that same object, not a copy.
     */
    public class Builder{

        private Builder(){

        }

        public Builder setMileage(int mileage){
            Mileage.this.mileage = mileage;
            return this;
        }

        public Builder setVehicle(int vehicle){
            Mileage.this.vehicle = vehicle;
            return this;
        }

        public Mileage build(){
            return Mileage.this;
        }
    }

    public static Builder newBuilder(){
        return (new Mileage()).new Builder();
    }
}
