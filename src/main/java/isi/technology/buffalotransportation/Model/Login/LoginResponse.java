/*
 * Models a login reply holding driver, assistant and attendant sections, a Route, and delay and
 * force flags, each under its own JSON key. Gson fills it through the no-argument constructor,
 * leaving any section absent from the JSON as null and any absent flag as false, so callers must
 * check each part before using it.
 */
package isi.technology.buffalotransportation.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Route.Route;

public class LoginResponse {
    @Expose
    @SerializedName("driver")
    private LoginDriver driver;

    @Expose
    @SerializedName("assistant")
    private LoginAssistant assistant;

    @Expose
    @SerializedName("attendant")
    private LoginAttendant attendant;

    @Expose
    @SerializedName("delay")
    private boolean delay;

    @Expose
    @SerializedName("force")
    private boolean force;

    @Expose
    @SerializedName("route")
    private Route route;

    public LoginResponse(){
    }

    /**
     * Sets only driver and assistant; attendant and route stay null and both flags false, the same
     * as after the empty constructor.
     */
    public LoginResponse(LoginDriver driver, LoginAssistant assistant) {
        this.driver = driver;
        this.assistant = assistant;
    }

    public LoginDriver getDriver() {
        return driver;
    }

    public void setDriver(LoginDriver driver) {
        this.driver = driver;
    }

    public LoginAssistant getAssistant() {
        return assistant;
    }

    public void setAssistant(LoginAssistant assistant) {
        this.assistant = assistant;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public LoginAttendant getAttendant() {
        return attendant;
    }

    public void setAttendant(LoginAttendant attendant) {
        this.attendant = attendant;
    }
}
