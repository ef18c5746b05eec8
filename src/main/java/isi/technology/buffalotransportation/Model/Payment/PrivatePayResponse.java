/*
 * Holds three amounts read from the JSON keys "check", "vouchers" and "cash". check and cash are
 * doubles while vouchers is an int, and a key missing from the JSON leaves its field at 0.
 */
package isi.technology.buffalotransportation.Model.Payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivatePayResponse {
    @SerializedName("check")
    @Expose
    protected double check;
    @SerializedName("vouchers")
    @Expose
    protected int vouchers;
    @SerializedName("cash")
    @Expose
    protected double cash;

    public double getCheck() {
        return check;
    }

    public void setCheck(double check) {
        this.check = check;
    }

    public int getVouchers() {
        return vouchers;
    }

    public void setVouchers(int vouchers) {
        this.vouchers = vouchers;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }
}
