/*
 * Holds two counters, regular and extra, which Gson maps to JSON keys of the same names and which
 * callers step up or down one at a time.
 */
package isi.technology.buffalotransportation.Model.Vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wheelchairs {

    public Wheelchairs() {

    }

    /**
     * Because Gson uses the no-arg constructor, this initial 0 remains when the JSON lacks the
     * key.
     */
    @Expose
    @SerializedName("regular")
    private int regular = 0;
    @Expose
    @SerializedName("extra")
    private int extra = 0;

    public int getRegular() {
        return regular;
    }

    public void setRegular(int regular) {
        this.regular = regular;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public void addRegular() {
        this.regular += 1;
    }

    /**
     * Decrements only while the count is above zero, so calling it at 0 leaves 0. setRegular is
     * not bound by this check.
     */
    public void removeRegular() {
        if (this.regular > 0) {
            this.regular += -1;
        }
    }

    public void addExtra() {
        this.extra += 1;
    }

    public void removeExtra() {
        if (this.extra > 0) {
            this.extra += -1;
        }
    }
}
