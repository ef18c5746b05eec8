/*
 * Holds a break-status reply read by Gson: a count of breaks left, the time left as both text and
 * whole minutes, a text for the last break, and three flags. Gson fills the fields directly by
 * their JSON keys, so the setters only matter to code that builds or edits an instance itself.
 */
package isi.technology.buffalotransportation.Model.Break;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BreakResponse {
    @Expose
    @SerializedName("breaks_left")
    protected int breaks_left;

    @Expose
    @SerializedName("time_left")
    protected String time_left;

    @Expose
    @SerializedName("time_left_minutes")
    protected int time_left_minutes;

    @Expose
    @SerializedName("last_break_time_ago")
    protected String last_break_time_ago;

    @Expose
    @SerializedName("at_break")
    protected boolean at_break;

    @Expose
    @SerializedName("can_go_to_break")
    protected boolean can_go_to_break;

    public int getBreaks_left() {
        return breaks_left;
    }

    public void setBreaks_left(int breaks_left) {
        this.breaks_left = breaks_left;
    }

    public String getTime_left() {
        return time_left;
    }

    public void setTime_left(String time_left) {
        this.time_left = time_left;
    }

    public int getTime_left_minutes() {
        return time_left_minutes;
    }

    public void setTime_left_minutes(int time_left_minutes) {
        this.time_left_minutes = time_left_minutes;
    }

    public String getLast_break_time_ago() {
        return last_break_time_ago;
    }

    public void setLast_break_time_ago(String last_break_time_ago) {
        this.last_break_time_ago = last_break_time_ago;
    }

    public boolean isAt_break() {
        return at_break;
    }

    public void setAt_break(boolean at_break) {
        this.at_break = at_break;
    }

    public boolean isCan_go_to_break() {
        return can_go_to_break;
    }

    public void setCan_go_to_break(boolean can_go_to_break) {
        this.can_go_to_break = can_go_to_break;
    }

    public boolean isCan_go_out_of_break() {
        return can_go_out_of_break;
    }

    public void setCan_go_out_of_break(boolean can_go_out_of_break) {
        this.can_go_out_of_break = can_go_out_of_break;
    }

    /**
     * Declared after the accessors; field order has no effect on how Gson matches JSON keys to
     * fields.
     */
    @Expose
    @SerializedName("can_go_out_of_break")
    protected boolean can_go_out_of_break;
}
