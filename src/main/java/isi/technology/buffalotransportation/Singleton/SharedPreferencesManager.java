/*
 * Keeps the app's login state, identifiers, flags and cached model objects in one private Android
 * SharedPreferences file, behind a single process-wide instance. initializeInstance must run
 * before getInstance, which otherwise throws. Plain values go through paired getters and setters
 * keyed by the constants below. Model objects such as the assistant, attendant, user profile,
 * orders, unconfirmed routes and content types are stored as Gson JSON strings and parsed again on
 * every read. Every write calls commit, so the value is on disk before the setter returns, and
 * clear wipes most keys in a single commit.
 */
package isi.technology.buffalotransportation.Singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import isi.technology.buffalotransportation.Model.Login.ContentTypes;
import isi.technology.buffalotransportation.Model.Login.LoginAssistant;
import isi.technology.buffalotransportation.Model.Login.LoginAttendant;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Profile.UserProfile;
import isi.technology.buffalotransportation.Model.Route.UnconfirmedRoute;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesManager {

    /**
     * Name of the preferences file itself; changing it makes the app open a different, empty
     * store.
     */
    private final static String APP_PREFERENCES = "ISI_TECH_Settings";
    /**
     * Each constant below is the stored key, not a default value; changing a string leaves the
     * data already saved under the old key unreachable.
     */
    private static final String LAST_LOCATION = "location_json";
    private static final String CT_VEHICLE = "CT_VEHICLE";
    private static final String CT_USERPROFILE = "CT_USERPROFILE";
    private static final String IS_SIGNATURE_MAINTENANCE = "IS_SIGNATURE_MAINTENANCE";
    private static final String CT_ROUTE = "CT_ROUTE";
    private static final String CT_MAINTENANCE = "CT_MAINTENANCE";
    private static final String VEHICLE_ID = "VEHICLE_ID";
    private static final String DV_PHONE = "DV_PHONE";
    private static final String CT_USER = "CT_USER";
    private static final String USER_ID = "USER_ID";
    private static final String TOKEN = "TOKEN";
    private static final String ID_USERPROFILE = "ID_USERPROFILE";
    private static final String CT_ORDER = "CT_ORDER";
    private static final String IS_LOGIN = "is_login";
    private static final String IS_INSPECTION = "is_inspection";
    private static final String IS_DELAY = "is_delay";
    private static final String IS_FORCE = "is_force";
    private static final String ROUTE_ID = "ROUTE_ID";
    private static final String IS_MILEAGE = "IS_MILEAGE";
    /**
     * Set once by initializeInstance and never reset or replaced afterwards.
     */
    private static SharedPreferencesManager sInstance;
    /**
     * Opened once in the constructor; every getter and setter reads and writes this same handle.
     */
    private final SharedPreferences mPref;
    private static final String USER_NAME = "USER_NAME";
    private static final String WITH_SEGMENTS = "WITH_SEGMENTS";


    private static final String IS_CAPACITY_DIALOG = "IS_CAPACITY_DIALOG";
    private static final String IS_VEHICLE_HOME_DIALOG = "IS_VEHICLE_HOME_DIALOG";
    private static final String IS_SIGNATURE = "IS_SIGNATURE";

    private static final String AUTHORIZE_NET_CLIENT_KEY = "AUTHORIZE_NET_CLIENT_KEY";
    private static final String AUTHORIZE_NET_API_LOGIN_ID = "AUTHORIZE_NET_API_LOGIN_ID";

    private static final String NEED_TO_UPDATE = "NEED_TO_UPDATE";
    private static final String UNCONFIRMED_ROUTES = "UNCONFIRMED_ROUTES";
    private static final String USER_PROFILE = "USER_PROFILE";
    /**
     * Public key constants like these can be handed to remove(String) by callers outside this
     * class.
     */
    public static final String USER_ORDERS = "USER_ORDERS";

    public static final String ASSISTANT = "ASSISTANT";
    public static final String ASSISTANT_TOKEN = "ASSISTANT_TOKEN";
    public static final String ATTENDANT = "ATTENDANT";
    public static final String ATTENDANT_TOKEN = "ATTENDANT_TOKEN";
    public static final String QR_CODE = "QR_CODE";
    public static final String PLATE = "PLATE";
    public static final String VEHICLE_NAME = "VEHICLE_NAME";
    /**
     * Not among the keys removed by clear, so its value outlives a clear call.
     */
    private static final String CT_ATTENTION = "CT_ATTENTION";

    /**
     * The device serial number and IMEI keys are also left out of clear, so they remain stored
     * after it.
     */
    public static final String DV_SERIAL_NUMBER = "DV_SERIAL_NUMBER";
    public static final String DV_IMEI = "DV_IMEI";

    private static final String CONTENT_TYPES = "CONTENT_TYPES";


    /**
     * Private so that only initializeInstance can construct it; only the SharedPreferences handle
     * is kept, not the Context, and MODE_PRIVATE limits the file to this app.
     */
    private SharedPreferencesManager(Context context) {
        mPref = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create one instance; the first call wins and later
     * calls with any other Context do nothing.
     */
    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPreferencesManager(context);
        }
    }

    /**
     * Callers must have run initializeInstance beforehand, for example from the application's
     * startup code, or this throws IllegalStateException.
     */
    public static synchronized SharedPreferencesManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(SharedPreferencesManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return sInstance;
    }

    /**
     * String getters in this class return null when the key has never been written or has been
     * removed.
     */
    public String getUserProfileID() {
        return mPref.getString(ID_USERPROFILE, null);
    }

    /**
     * commit writes synchronously and returns a success flag that the setters ignore; passing null
     * to putString removes the key, so the getter then returns null.
     */
    public void setUserProfileID(String name) {
        mPref.edit().putString(ID_USERPROFILE, name).commit();
    }

    public String getUserProfileCT() {
        return mPref.getString(CT_USERPROFILE, null);
    }

    public void setUserProfileCT(String name) {
        mPref.edit().putString(CT_USERPROFILE, name).commit();
    }

    public String getVehicleCT() {
        return mPref.getString(CT_VEHICLE, null);
    }

    public void setVehicleCT(String name) {
        mPref.edit().putString(CT_VEHICLE, name).commit();
    }

    public String getOrderCT() {
        return mPref.getString(CT_ORDER, null);
    }

    public void setOrderCT(String name) {
        mPref.edit().putString(CT_ORDER, name).commit();
    }

    public String getUserCT() {
        return mPref.getString(CT_USER, null);
    }

    public void setUserCT(String name) {
        mPref.edit().putString(CT_USER, name).commit();
    }

    public String getCtAttention() {
        return mPref.getString(CT_ATTENTION, null);
    }

    public void setCtAttention(String name) {
        mPref.edit().putString(CT_ATTENTION, name).commit();
    }

    public String getRouteCT() {
        return mPref.getString(CT_ROUTE, null);
    }

    public void setRouteCT(String name) {
        mPref.edit().putString(CT_ROUTE, name).commit();
    }

    public String getMaintenanceCT() {
        return mPref.getString(CT_MAINTENANCE, null);
    }

    public void setMaintenanceCT(String name) {
        mPref.edit().putString(CT_MAINTENANCE, name).commit();
    }

    public String getVehicleID() {
        return mPref.getString(VEHICLE_ID, null);
    }

    public void setVehicleID(String name) {
        mPref.edit().putString(VEHICLE_ID, name).commit();
    }

    public String getUserID() {
        return mPref.getString(USER_ID, null);
    }

    public void setUserID(String name) {
        mPref.edit().putString(USER_ID, name).commit();
    }

    /**
     * Reads the key twice: null stays null, otherwise the stored value gets a "Token " prefix, so
     * a stored abc123 comes back as "Token abc123". Callers must store the bare token, or the
     * prefix is doubled.
     */
    public String getToken() {
        return ((mPref.getString(TOKEN, null) == null) ? null : "Token " + mPref.getString(TOKEN, null));
    }

    public void setToken(String name) {
        mPref.edit().putString(TOKEN, name).commit();
    }


    /**
     * Same prefixing rule as getToken, applied to the assistant's own token key.
     */
    public String getAssistantToken() {
        return ((mPref.getString(ASSISTANT_TOKEN, null) == null) ? null : "Token " + mPref.getString(ASSISTANT_TOKEN, null));
    }

    public void setAssistantToken(String value) {
        mPref.edit().putString(ASSISTANT_TOKEN, value).commit();
    }

    /**
     * Serializes the whole object to JSON with a fresh Gson and stores it as a string; a later
     * call replaces the previous JSON entirely.
     */
    public void setAssistant(LoginAssistant content) {
        Gson gson = new Gson();
        mPref.edit().putString(ASSISTANT, gson.toJson(content)).commit();
    }

    /**
     * Returns null when nothing is stored; otherwise parses a new object on each call, so edits to
     * the returned object are not saved until setAssistant is called with it.
     */
    public LoginAssistant getAssistant() {
        String json = mPref.getString(ASSISTANT, null);
        Gson gson = new Gson();

        return ((json != null) ? gson.fromJson(json, LoginAssistant.class) : null);
    }




    /**
     * Same null check and "Token " prefix as getToken, using the attendant token key.
     */
    public String getAttendantToken() {
        return ((mPref.getString(ATTENDANT_TOKEN, null) == null) ? null : "Token " + mPref.getString(ATTENDANT_TOKEN, null));
    }

    public void setAttendantToken(String value) {
        mPref.edit().putString(ATTENDANT_TOKEN, value).commit();
    }

    public void setAttendant(LoginAttendant content) {
        Gson gson = new Gson();
        mPref.edit().putString(ATTENDANT, gson.toJson(content)).commit();
    }

    /**
     * Mirror of getAssistant for the attendant: null when absent, freshly parsed otherwise.
     */
    public LoginAttendant getAttendant() {
        String json = mPref.getString(ATTENDANT, null);
        Gson gson = new Gson();

        return ((json != null) ? gson.fromJson(json, LoginAttendant.class) : null);
    }




    public String getUserName() {
        return mPref.getString(USER_NAME, null);
    }

    public void setUserName(String name) {
        mPref.edit().putString(USER_NAME, name).commit();
    }

    public String getDvSerialNumber() {
        return mPref.getString(DV_SERIAL_NUMBER, null);
    }

    public void setDvSerialNumber(String name) {
        mPref.edit().putString(DV_SERIAL_NUMBER, name).commit();
    }

    public String getDvImei() {
        return mPref.getString(DV_IMEI, null);
    }

    public void setDvImei(String name) {
        mPref.edit().putString(DV_IMEI, name).commit();
    }

    public String getQrCode() { return mPref.getString(QR_CODE, null);  }

    public void setQrCode(String value) {  mPref.edit().putString(QR_CODE, value).commit(); }

    public String getPlate() { return mPref.getString(PLATE, null);  }

    public void setPlate(String value) {  mPref.edit().putString(PLATE, value).commit(); }


    /**
     * Not removed by clear, so the stored phone value remains after it.
     */
    public String getDvPhone() { return mPref.getString(DV_PHONE, null); }
    public void setDvPhone(String value) { mPref.edit().putString(DV_PHONE, value).commit(); }

    /**
     * Stored as an opaque string, parsed by no method here; like the phone key, clear leaves it in
     * place.
     */
    public String getLastLocation() {
        return mPref.getString(LAST_LOCATION, null);
    }

    public void setLastLocation(String value) {
        mPref.edit().putString(LAST_LOCATION, value).commit();
    }

    /**
     * Boolean getters in this class default to false when the key is missing, so after clear each
     * such flag reads false except getWithSegments.
     */
    public boolean getIsLogin() {
        return mPref.getBoolean(IS_LOGIN, false);
    }

    public void setIsLogin(boolean value) {
        mPref.edit().putBoolean(IS_LOGIN, value).commit();
    }

    public boolean getIsInspection() {
        return mPref.getBoolean(IS_INSPECTION, false);
    }

    public void setIsInspection(boolean value) {
        mPref.edit().putBoolean(IS_INSPECTION, value).commit();
    }

    public boolean getIsSignatureMaintenance() {
        return mPref.getBoolean(IS_SIGNATURE_MAINTENANCE, false);
    }

    public void setIsSignatureMaintenance(boolean value) {
        mPref.edit().putBoolean(IS_SIGNATURE_MAINTENANCE, value).commit();
    }

    public boolean getIsForce() {
        return mPref.getBoolean(IS_FORCE, false);
    }

    public void setIsForce(boolean value) {
        mPref.edit().putBoolean(IS_FORCE, value).commit();
    }

    public boolean getIsDelay() {
        return mPref.getBoolean(IS_DELAY, false);
    }

    public void setIsDelay(boolean value) {
        mPref.edit().putBoolean(IS_DELAY, value).commit();
    }

    public boolean getIsMileage() {
        return mPref.getBoolean(IS_MILEAGE, false);
    }

    public void setIsMileage(boolean value) {
        mPref.edit().putBoolean(IS_MILEAGE, value).commit();
    }

    /**
     * Returns 0 when no route id has been stored, so callers cannot tell a stored 0 from an absent
     * one.
     */
    public int getRouteId() {
        return mPref.getInt(ROUTE_ID, 0);
    }

    public void setRouteId(int name) {
        mPref.edit().putInt(ROUTE_ID, name).commit();
    }


    public boolean getCapacityDialog() {
        return mPref.getBoolean(IS_CAPACITY_DIALOG, false);
    }

    public void setIsCapacityDialog(boolean value) {
        mPref.edit().putBoolean(IS_CAPACITY_DIALOG, value).commit();
    }


    public boolean getVehicleHomeDialog() {
        return mPref.getBoolean(IS_VEHICLE_HOME_DIALOG, false);
    }

    public void setIsVehicleHomeDialog(boolean value) {
        mPref.edit().putBoolean(IS_VEHICLE_HOME_DIALOG, value).commit();
    }



    public boolean getSignatureDialog() {
        return mPref.getBoolean(IS_SIGNATURE, false);
    }

    public void setIsSignatureDialog(boolean value) {
        mPref.edit().putBoolean(IS_SIGNATURE, value).commit();
    }

    /**
     * Defaults to true, unlike the other flags, so after clear this reads true rather than false.
     */
    public boolean getWithSegments(){
        return mPref.getBoolean(WITH_SEGMENTS, true);
    }

    public void setWithSegments(boolean value) {
        mPref.edit().putBoolean(WITH_SEGMENTS, value).commit();
    }


    /**
     * Both payment-related values are kept as plain strings and are removed by clear.
     */
    public String getAuthorizeNetClientKey() {
        return mPref.getString(AUTHORIZE_NET_CLIENT_KEY, null);
    }

    public void setAuthorizeNetClientKey(String value) {
        mPref.edit().putString(AUTHORIZE_NET_CLIENT_KEY, value).commit();
    }

    public String getAuthorizeNetApiLoginId() {
        return mPref.getString(AUTHORIZE_NET_API_LOGIN_ID, null);
    }

    public void setAuthorizeNetApiLoginId(String value) {
        mPref.edit().putString(AUTHORIZE_NET_API_LOGIN_ID, value).commit();
    }


    public boolean getNeedToUpdate() {
        return mPref.getBoolean(NEED_TO_UPDATE, false);
    }

    public void setNeedToUpdate(boolean value) {
        mPref.edit().putBoolean(NEED_TO_UPDATE, value).commit();
    }

    /**
     * Returns the raw JSON text; getUnconfirmedRoutesObject parses the same key.
     */
    public String getUnconfirmedRoutes() {
        return mPref.getString(UNCONFIRMED_ROUTES, null);
    }

    public List<UnconfirmedRoute> getUnconfirmedRoutesObject() {
        String json = mPref.getString(UNCONFIRMED_ROUTES, null);
        Gson gson = new Gson();
        List<UnconfirmedRoute> list = new ArrayList<>();

        // The TypeToken carries the generic element type that erasure would otherwise lose; with a
        // plain List class Gson would yield maps instead of UnconfirmedRoute objects. An absent
        // key returns the new empty list instead of null.
        return ((json != null) ? (List<UnconfirmedRoute>) gson.fromJson(json, new TypeToken<ArrayList<UnconfirmedRoute>>(){}.getType()) : list);
    }

    /**
     * Takes JSON the caller has already built; it must be an array in the UnconfirmedRoute shape
     * for getUnconfirmedRoutesObject to parse it.
     */
    public void setUnconfirmedRoutes(String value) {
        mPref.edit().putString(UNCONFIRMED_ROUTES, value).commit();
    }

    public String getUserProfileJson() {
        return mPref.getString(USER_PROFILE, null);
    }

    /**
     * Parses whatever either setUserProfile overload stored; returns null when the key is absent.
     */
    public UserProfile getUserProfile() {
        String json = mPref.getString(USER_PROFILE, null);
        Gson gson = new Gson();

        return ((json != null) ? gson.fromJson(json, UserProfile.class) : null);
    }

    /**
     * Both overloads write the same key: this one stores the given string as-is, the other
     * serializes a UserProfile first.
     */
    public void setUserProfile(String value) {
        mPref.edit().putString(USER_PROFILE, value).commit();
    }

    public void setUserProfile(UserProfile content) {
        Gson gson = new Gson();
        mPref.edit().putString(USER_PROFILE, gson.toJson(content)).commit();
    }

    /**
     * The whole list is serialized as one JSON array; storing a new list replaces the old one
     * rather than appending.
     */
    public void setUserOrders(List<Order> content) {
        Gson gson = new Gson();
        mPref.edit().putString(USER_ORDERS, gson.toJson(content)).commit();
    }

    public String getUserOrdersJson() {
        return mPref.getString(USER_ORDERS, null);
    }

    /**
     * Mirrors getUnconfirmedRoutesObject: an empty ArrayList when nothing is stored, otherwise a
     * new list of Order objects parsed through a TypeToken.
     */
    public List<Order> getUserOrders() {
        String json = mPref.getString(USER_ORDERS, null);
        Gson gson = new Gson();
        List<Order> list = new ArrayList<>();

        return ((json != null) ? (List<Order>) gson.fromJson(json, new TypeToken<ArrayList<Order>>(){}.getType()) : list);
    }

    public String getVehicleName() {
        return mPref.getString(VEHICLE_NAME, null);
    }

    public void setVehicleName(String value) {
        mPref.edit().putString(VEHICLE_NAME, value).commit();
    }


    public String getContentTypesJson() { return mPref.getString(CONTENT_TYPES, null);  }

    /**
     * Null when absent; otherwise a new ContentTypes parsed from the JSON that setContentTypes
     * stored.
     */
    public ContentTypes getContentTypes(){
        String json = mPref.getString(CONTENT_TYPES, null);
        Gson gson = new Gson();

        return ((json != null) ? gson.fromJson(json, ContentTypes.class) : null);
    }

    public void setContentTypes(ContentTypes content){
        Gson gson = new Gson();
        mPref.edit().putString(CONTENT_TYPES, gson.toJson(content)).commit();
    }


    /**
     * Removes any single key by its name, including the public constants above; a name that is not
     * stored changes nothing.
     */
    public void remove(String value) { mPref.edit().remove(value).commit(); }
    /**
     * All removals are staged on one editor and applied by one commit, whose success flag is
     * returned. The phone, last location, CT_ATTENTION, serial number and IMEI keys are not in the
     * list and keep their values. Afterwards string getters return null, flags read false,
     * getRouteId returns 0 and getWithSegments returns true.
     */
    public boolean clear() {
        return mPref.edit()
                .remove(USER_NAME)
                .remove(CT_USERPROFILE)
                .remove(CT_ORDER)
                .remove(CT_USER)
                .remove(CT_VEHICLE)
                .remove(CT_ROUTE)
                .remove(CT_MAINTENANCE)
                .remove(VEHICLE_ID)
                .remove(USER_ID)
                .remove(TOKEN)
                .remove(ASSISTANT_TOKEN)
                .remove(ASSISTANT)
                .remove(ATTENDANT_TOKEN)
                .remove(ATTENDANT)
                .remove(ID_USERPROFILE)
                .remove(IS_LOGIN)
                .remove(IS_INSPECTION)
                .remove(IS_SIGNATURE_MAINTENANCE)
                .remove(IS_MILEAGE)
                .remove(IS_FORCE)
                .remove(IS_DELAY)
                .remove(ROUTE_ID)
                .remove(WITH_SEGMENTS)
                .remove(IS_CAPACITY_DIALOG)
                .remove(IS_VEHICLE_HOME_DIALOG)
                .remove(IS_SIGNATURE)
                .remove(AUTHORIZE_NET_CLIENT_KEY)
                .remove(AUTHORIZE_NET_API_LOGIN_ID)
                .remove(NEED_TO_UPDATE)
                .remove(UNCONFIRMED_ROUTES)
                .remove(USER_PROFILE)
                .remove(USER_ORDERS)
                .remove(QR_CODE)
                .remove(PLATE)
                .remove(VEHICLE_NAME)
                .remove(CONTENT_TYPES)
                .commit();
    }
}
