/*
 * Models the driver part of a login reply: ids, a token, names, a vehicle number, two authorize_
 * keyed strings, the signature and password-change flags, a nested ContentTypes block and a list
 * of UnconfirmedRoute items. Gson builds it through the implicit no-argument constructor, which
 * runs the field initializers before the JSON values are copied in, and LoginResponse holds it
 * under "driver". Every accessor reads or writes one field with no checks.
 */
package isi.technology.buffalotransportation.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Route.UnconfirmedRoute;

import java.util.ArrayList;
import java.util.List;

public class LoginDriver {
    /**
     * id and profile_id are Strings, unlike vehicle_id, which is an int; a missing key leaves null
     * here but 0 there.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("profile_id")
    private String profile_id;
    /**
     * Like password_change_required, a missing key reads as false rather than failing the parse.
     */
    @Expose
    @SerializedName("has_signature")
    private boolean has_signature;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("vehicle_id")
    private int vehicle_id;
    @Expose
    @SerializedName("content_types")
    private ContentTypes content_types;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("first_name")
    private String first_name;
    @Expose
    @SerializedName("authorize_login_id")
    private String authorize_login_id;
    @Expose
    @SerializedName("authorize_client_key")
    private String authorize_client_key;
    /**
     * Starts as an empty list, so a reply without an unconfirmed_routes key still gives callers a
     * list to iterate; an explicit JSON null replaces it with null, since Gson writes null into
     * object fields.
     */
    @Expose
    @SerializedName("unconfirmed_routes")
    private List<UnconfirmedRoute> unconfirmed_routes = new ArrayList<>();
    @Expose
    @SerializedName("password_change_required")
    private boolean password_change_required;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public boolean isHas_signature() {
        return has_signature;
    }

    public void setHas_signature(boolean has_signature) {
        this.has_signature = has_signature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(int vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public ContentTypes getContent_types() {
        return content_types;
    }

    public void setContent_types(ContentTypes content_types) {
        this.content_types = content_types;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getAuthorize_login_id() {
        return authorize_login_id;
    }

    public void setAuthorize_login_id(String authorize_login_id) {
        this.authorize_login_id = authorize_login_id;
    }

    public String getAuthorize_client_key() {
        return authorize_client_key;
    }

    public void setAuthorize_client_key(String authorize_client_key) {
        this.authorize_client_key = authorize_client_key;
    }

    /**
     * Returns the held list itself, so changes made by a caller show up in this object.
     */
    public List<UnconfirmedRoute> getUnconfirmed_routes() {
        return unconfirmed_routes;
    }

    /**
     * Replaces the list outright; passing null drops the empty-list default.
     */
    public void setUnconfirmed_routes(List<UnconfirmedRoute> unconfirmed_routes) {
        this.unconfirmed_routes = unconfirmed_routes;
    }

    public boolean isPassword_change_required() {
        return password_change_required;
    }

    public void setPassword_change_required(boolean password_change_required) {
        this.password_change_required = password_change_required;
    }
}
