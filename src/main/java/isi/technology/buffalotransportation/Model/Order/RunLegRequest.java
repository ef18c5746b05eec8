/*
 * Carries a run_leg id and a confirm flag under the JSON keys "run_leg" and "confirm", set through
 * plain setters or through the inner Builder.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RunLegRequest {
    @SerializedName("run_leg")
    @Expose
    private int run_leg;
    @SerializedName("confirm")
    @Expose
    private boolean confirm;


    public int getRun_leg() {
        return run_leg;
    }

    public void setRun_leg(int run_leg) {
        this.run_leg = run_leg;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }


    //builder
    public static Builder newBuilder() {
        // Creates the RunLegRequest that the returned Builder's setters write into; each setter
        // returns the builder so calls can be chained.
        return (new RunLegRequest()).new Builder();
    }

    public class Builder {

        private Builder() {
        }

        public Builder setRun_leg(int run_leg) {
            RunLegRequest.this.run_leg = run_leg;
            return this;
        }

        public Builder setConfirm(boolean confirm) {
            RunLegRequest.this.confirm = confirm;
            return this;
        }
    }
}
