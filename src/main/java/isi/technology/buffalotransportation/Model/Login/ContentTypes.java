/*
 * Carries eight integer values read from a JSON object, each under its own key, with one getter
 * and one setter per value and no logic between them. LoginDriver holds it under "content_types",
 * so it is filled in the same Gson pass as the rest of the login reply.
 */
package isi.technology.buffalotransportation.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentTypes {
    /**
     * The int fields have no null state: a key missing from the JSON leaves 0, the same as an
     * explicit 0.
     */
    @SerializedName("order")
    @Expose
    private int order;
    @SerializedName("user")
    @Expose
    private int user;
    @SerializedName("vehicle")
    @Expose
    private int vehicle;
    @SerializedName("driverprofile")
    @Expose
    private int driverprofile;
    @SerializedName("route")
    @Expose
    private int route;
    @SerializedName("attentionmessage")
    @Expose
    private int attentionmessage;
    @SerializedName("maintenanceticket")
    @Expose
    private int maintenanceticket;

    /**
     * The explicit 0 equals the int default, so this field reads 0 when its key is absent, like
     * every other field here.
     */
    @SerializedName("client")
    @Expose
    private int client = 0;


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public int getDriverprofile() {
        return driverprofile;
    }

    public void setDriverprofile(int driverprofile) {
        this.driverprofile = driverprofile;
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public int getAttentionmessage() {
        return attentionmessage;
    }

    public void setAttentionmessage(int attentionmessage) {
        this.attentionmessage = attentionmessage;
    }

    public int getMaintenanceticket() {
        return maintenanceticket;
    }

    public void setMaintenanceticket(int maintenanceticket) {
        this.maintenanceticket = maintenanceticket;
    }

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }
}
