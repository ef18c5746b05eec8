/*
 * Holds the app's shared constants: HTTP-style result codes, bundle keys, order and vehicle codes,
 * event and WebSocket message names, request parameter names, signature types and signature
 * folders. Each group sits in its own nested class and is read as ISIConstants.Group.NAME; nothing
 * here holds state or runs logic. Every field is a static final primitive or String literal, so
 * Java copies the values into the classes that reference them at compile time. A changed value
 * therefore takes effect only in classes recompiled against it.
 */
package isi.technology.buffalotransportation;

public class ISIConstants {

    public static final String TAG_ISI_EVENT = "ISI_EVENT";
    /**
     * Joins two zero-padded integers with a colon: String.format(TIME_FORMAT, 5, 7) gives "05:07".
     * Padding only widens a number, so 125 and 3 give "125:03", and -5 and 7 give "-5:07".
     */
    public static final String TIME_FORMAT = "%02d:%02d";

    /**
     * The nested classes are inner classes, not static ones, but each field is a constant
     * variable, which Java allows, so values are read through the class name without any instance.
     * 200, 400, 401 and 500 match the HTTP status codes of the same names. INTERNET_ERROR is 1,
     * which lies outside the HTTP status range, so it cannot equal a status that a server returns.
     */
    public class ErrorCode {
        public static final int SUCCESS = 200;
        public static final int BAD_REQUEST = 400;
        public static final int UNAUTHORIZED = 401;
        public static final int INTERNAL_SERVER = 500;
        public static final int INTERNET_ERROR = 1;

    }

    /**
     * Only two kinds exist, numbered from 0, so an unset int field reads as SIGNATURE.
     */
    public class RequestKind {
        public static final int SIGNATURE = 0;
        public static final int JSON = 1;
    }

    /**
     * Each key's value is its own name spelled out, for example ORDER is "ORDER", so keys stay
     * distinct as long as the names do. A value stored under one key is found only under that
     * exact string.
     */
    public class BundleKey {
        public static final String USERNAME = "USERNAME";
        public static final String BUNDLE = "BUNDLE";
        public static final String ORDER_ITEM = "ORDER_ITEM";
        public static final String ORDER = "ORDER";
        public static final String BUNDLE_DRIVER_ID = "BUNDLE_DRIVER_ID";
        public static final String BUNDLE_CLIENT_ID = "BUNDLE_CLIENT_ID";
        public static final String BUNDLE_SELECT = "BUNDLE_SELECT";
        public static final String CHAT_ROOM = "CHAT_ROOM";
        public static final String PLATE_VALUE = "PLATE_VALUE";
        public static final String QR_VALUE = "QR_VALUE";
        public static final String TRAINING_VIDEO_LINK = "TRAINING_VIDEO_LINK";
    }

    /**
     * VehicleType counts from 0, while CustomTripType below counts from 1 with shifted meanings:
     * WHEELCHAIR is 1 here but 2 there. The two sets can't be swapped for each other without a
     * mapping.
     */
    public class VehicleType {
        public static final int AMBULATORY = 0;
        public static final int WHEELCHAIR = 1;
        public static final int STRETCHER = 2;


    }

    public class CustomTripType {
        public static final int TAXI = 1;
        public static final int WHEELCHAIR = 2;
        public static final int STRETCHER = 3;
    }

    /**
     * Eleven statuses numbered 0 to 10 without gaps, so a status can index an array of size 11.
     * UNASSIGNED is 0 and is therefore what an unset int field reads as.
     */
    public class OrderStatus {
        public static final int UNASSIGNED = 0;
        public static final int ASSIGNING = 1;
        public static final int OFFERED = 2;
        public static final int ASSIGNED = 3;
        public static final int PREASSIGNED = 4;
        public static final int IN_ROUTE = 5;
        public static final int LOADED = 6;
        public static final int WILL_CALL = 7;
        public static final int CANCEL = 8;
        public static final int NO_SHOW = 9;
        public static final int COMPLETE = 10;
    }

    /**
     * Three payment points numbered 0 to 2 without gaps.
     */
    public class PaymentStatus {
        public static final int AT_PICK_UP = 0;
        public static final int AT_SECOND_LEG = 1;
        public static final int AT_DROP_OFF = 2;
    }

    /**
     * Five methods numbered 0 to 4. ACCOUNT is 0, the value of an unset int field.
     */
    public class PaymentMethod {
        public static final int ACCOUNT = 0;
        public static final int CREDIT_CARD = 1;
        public static final int CASH = 2;
        public static final int CHECK = 3;
        public static final int VOUCHER = 4;
    }

    /**
     * The note type is the String "1", not an int, so it must be compared with equals. It has
     * nothing to do with the int 1 used in other groups.
     */
    public class NoteType {
        public static final String LAST_ACTIVE = "1";
    }

    /**
     * Short uppercase strings. String comparison is case-sensitive, so "pu" would not match PU.
     */
    public class RouteKind {
        public static final String PU = "PU";
        public static final String HOME = "HOME";
        public static final String DO = "DO";
        public static final String DEPOT = "DEPOT";
    }

    /**
     * Numbered from 1, which leaves 0 free: an unset int field matches neither CONFIRM nor
     * REJECTED.
     */
    public class BreakType {
        public static final int CONFIRM = 1;
        public static final int REJECTED = 2;
    }

    /**
     * Most values are lowercase snake case, but START_NAVIGATION and STOP_NAVIGATION hold
     * uppercase strings, so matching must use the exact values. NEW_ORDER, MULTI_LOAD and
     * UPDATE_APP hold the same strings as the WebSocketStatus constants of the same names. All
     * values in this group are distinct, so they can serve as case labels in one switch.
     */
    public class EventBusStatus {
        public static final String NEW_ORDER = "new_order";
        public static final String OUTSIDE_WAITING_PLACE = "outside_waiting_place";
        public static final String WEBSOCKET_CONNECT_SUCCESS = "websocket_connect_success";
        public static final String WEBSOCKET_CONNECT_CLOSE = "websocket_connect_close";
        public static final String MULTI_LOAD = "multiload";
        public static final String TRY_TO_CONNECT_WEBSOCKET = "try_to_connect_websocket";
        public static final String DELETE_NEXTPOINT = "delete_next_point";
        public static final String READY_TO_LOGIN = "ready_to_login";
        public static final String UPDATE_APP = "update_app";
        public static final String REFRESH_ORDERS_STATUS = "refresh_orders_status";
        public static final String START_NAVIGATION = "START_NAVIGATION";
        public static final String STOP_NAVIGATION = "STOP_NAVIGATION";
        public static final String DEPOT_CIRCLE = "depot_circle";
        public static final String OPEN_CHAT = "open_chat";
        public static final String CLOSE_CHAT = "close_chat";
        public static final String RESUME = "resume";
        public static final String UPDATE_PROCESSES = "update_processes";
        public static final String UPDATE_EVENT = "update_event";
    }

    public class LoginMethod {
        public static final String FORCE = "force";
        public static final String DELAY = "delay";
    }

    public class OrderMessage {
        public static final String PICK_UP = "pick_up";
        public static final String DROP_OFF = "drop_off";
    }

    /**
     * Parameter names are lowercase snake case. RequestParams.LAST_ACTIVE is "last_active", while
     * NoteType.LAST_ACTIVE is the unrelated value "1".
     */
    public class RequestParams {
        public static final String ORDER_ID = "order_id";
        public static final String LIMIT = "limit";
        public static final String OFFSET = "offset";
        public static final String CT = "ct";
        public static final String LAST_ACTIVE = "last_active";
        public static final String IS_ACTIVE = "is_active";
        public static final String THREAD = "thread";
        public static final String OBJECT = "object";

    }

    /**
     * Order filter names. ACTIVE_ONLY and HISTORY_ONLY are separate strings, so each is matched on
     * its own.
     */
    public class OrderParamsUtils {
        public static final String ACTIVE_ONLY = "active_only";
        public static final String HISTORY_ONLY = "history_only";
        public static final String DAY = "day";

    }

    /**
     * DEFAULT holds "default", a plain string here, not the Java keyword.
     */
    public class MaintenanceParamsUtils {
        public static final String RESOLVED = "resolved";
        public static final String VEHICLE_ID = "vehicle_id";
        public static final String VEHICLE_TYPE = "vehicle_type";
        public static final String EXCEPT_OIL = "except_oil";
        public static final String DEFAULT = "default";

    }

    /**
     * Message type names. Every value in this group is distinct, so each one can be a case label
     * in a single switch. Some names differ from their values, as PRE_INIT_ERROR is "pinit_error"
     * and PRE_INIT_SUCCESS is "pinit_success", so matching goes by the value, not by the name.
     */
    public class WebSocketStatus {
        public static final String PRE_LOGIN = "pre_login";
        public static final String POST_LOGIN = "post_login";
        public static final String PRE_LOGIN_SUCCESS = "pre_login_success";
        public static final String AVAILABLE_ORDERS = "available_orders";
        public static final String NEW_ORDER = "new_order";
        public static final String CANCEL_ORDER = "cancel_order";
        public static final String UNASSIGN_ORDER = "unassign_order";
        public static final String ONLINE = "online";
        public static final String OFFLINE = "offline";
        public static final String AT_BREAK = "at_break";
        public static final String OUT_BREAK = "out_break";
        public static final String NOTIFICATION_INFO = "notification_info";
        public static final String LOGIN_ATTENDANT = "login_attendant";
        public static final String LOGIN_ASSISTANT = "login_assistant";
        public static final String LOGOUT_ASSISTANT = "logout_assistant";
        public static final String LOGOUT_ATTENDANT = "logout_attendant";

        public static final String INIT = "init";
        public static final String PRE_INIT = "pre_init";
        public static final String INIT_ERROR = "init_error";
        public static final String INIT_SUCCESS = "init_success";
        public static final String PRE_INIT_ERROR = "pinit_error";
        public static final String PRE_INIT_SUCCESS = "pinit_success";
        public static final String ORDERS_PAID = "orders_paid";

        public static final String KEEP_WAITING = "keep_waiting";
        public static final String NO_SHOW_APPROVE = "no_show_approve";

        public static final String READ_HASH = "read_hash";
        public static final String TO_DEPOT = "to_depot";
        public static final String UPDATE_TO_DEPOT = "update_to_depot";
        public static final String DEL_THREAD = "del_thread";
        public static final String ROUTE_CHANGED = "route_changed";
        public static final String SET_DRIVER = "set_driver";
        public static final String UNSET_DRIVER = "unset_driver";
        public static final String UNSET_DRIVER_READY = "unset_driver_ready";
        public static final String LAST_TRIP_AUTH = "last_trip_auth";

        public static final String MAINTENANCE_MESSAGE = "maintenance_message";
        public static final String MANUAL_ORDER_UPDATE = "manual_order_update";
        public static final String MANUAL_MULTI_LOAD_UPDATE = "manual_multiload_update";
        public static final String MAINTENANCE_STATUS = "maintenance_status";
        public static final String ATTENTION_MESSAGE = "attention_message";
        public static final String UPDATE_LOCATION = "update_location";

        public static final String FORCE_UPDATE_NEXT_POINT = "force_update_next_point";
        public static final String NEW_RUN_LEG = "new_run_leg";
        public static final String UNASSIGN_RUN_LEG = "unassign_run_leg";
        public static final String UPDATE_RUN_LEG = "update_run_leg";
        public static final String UPDATE_NEXT_POINT = "update_next_point";
        public static final String UPDATE_APP = "update_app";
        public static final String INFO = "info";
        public static final String CLIENT_SIMPLE_MESSAGE = "client_simple_message";
        public static final String SIMPLE_MESSAGE = "simple_message";
        public static final String NEXT_ROUTE_START_NOTIFICATION = "next_route_start_notification";
        public static final String DEPOT_PREPARE_LOGOUT = "depot_prepare_logout";
        public static final String MULTI_LOAD = "multiload";
        public static final String AUTO_DECLINE = "auto_decline";
        public static final String TYPING = "typing";
        /**
         * EDN_TYPING holds "end_typing", the same string as Chat.END_TYPING, and TYPING equals
         * Chat.TYPING, so either constant matches the same message.
         */
        public static final String EDN_TYPING = "end_typing";
        public static final String CLIENT_TYPING = "client_typing";
        public static final String CLIENT_EDN_TYPING = "client_end_typing";
        public static final String FILE_LOADED = "file_loaded";
        public static final String NEW_THREAD = "new_thread";
    }

    /**
     * Type codes are numeric strings and are not contiguous: 1, 2, 3, 8, 10, 7. Compare them with
     * equals, not as numbers or by sort order, because "10" sorts before "2" as text.
     */
    public class SignatureType {
        public static final String TYPE_ORDER = "1";
        public static final String TYPE_LOGIN = "2";
        public static final String TYPE_LOGOUT = "3";
        public static final String TYPE_CAR_MAINTENANCE = "8";
        public static final String TYPE_PICK_UP_ORDER = "10";
        public static final String TYPE_ATTENTION = "7";


    }

    /**
     * MINOR is 0, so an unset int field reads as minor.
     */
    public class MaintenanceStatus {
        public static final int MINOR = 0;
        public static final int MAJOR = 1;

    }

    /**
     * Lowercase mode names, matched exactly as written.
     */
    public class RecoveryMode {
        public static final String SMS = "sms";
        public static final String EMAIL = "email";

    }

    /**
     * Action names in lowercase snake case. IN_ROUTE and NO_SHOW here are strings, unlike the int
     * constants of the same names in OrderStatus.
     */
    public class OrderAction {
        public static final String IN_ROUTE = "in_route";
        public static final String NO_SHOW = "no_show";
        public static final String CALL_OUT = "call_out";
        public static final String VIEW = "view";
        public static final String FINISH = "finish";
        public static final String START = "start";


    }

    /**
     * OFFICE is 0, so an unset int field reads as an office driver.
     */
    public class DriverType {
        public static final int OFFICE = 0;
        public static final int INDEPENDENT = 1;

    }

    /**
     * Roles numbered 0 to 2. DRIVER is 0 and is therefore the value of an unset int field.
     */
    public class User {
        public static final int DRIVER = 0;
        public static final int ASSISTANT = 1;
        public static final int ATTENDANT = 2;
    }

    /**
     * Twelve events numbered 1 to 12 without gaps. 0 is left free and matches none of them.
     */
    public class EventOrder {
        public static final int VIEW = 1;
        public static final int IN_ROUTE = 2;
        public static final int PICK_UP = 3;
        public static final int INDEPENDENT = 4;
        public static final int WAITING = 5;
        public static final int KEEP_WAITING = 6;
        public static final int DROP_OFF = 7;
        public static final int TO_DEPOT = 8;
        public static final int GO_NOW = 9;
        public static final int MULTI_VIEW = 10;
        public static final int MULTI_IN_ROUTE = 11;
        public static final int RUN_LEG = 12;


    }

    /**
     * Every value has an is_ prefix. IS_CANCEL and IS_COMPLETE hold "is_canceled" and
     * "is_completed", so the values don't end the same way as the names.
     */
    public class QueryStatus {
        public static final String IS_ASSIGNED = "is_assigned";
        public static final String IS_OFFERED = "is_offered";
        public static final String IS_WILL_CALL = "is_will_call";
        public static final String IS_IN_ROUTE = "is_in_route";
        public static final String IS_LOADED = "is_loaded";
        public static final String IS_NO_SHOW = "is_no_show";
        public static final String IS_CANCEL = "is_canceled";
        public static final String IS_COMPLETE = "is_completed";
        public static final String IS_ASSIGNING = "is_assigning";
        public static final String IS_UNASSIGNED = "is_unassigned";

    }

    /**
     * Eight states numbered 0 to 7. INIT is 0, the value of an unset int field.
     */
    public class NextPointStatus {
        public static final int INIT = 0;
        public static final int WAIT = 1;
        public static final int BREAK = 2;
        public static final int WAY = 3;
        public static final int PROGRESS = 4;
        public static final int ON_WAY_PROGRESS = 5;
        public static final int WAIT_PROGRESS = 6;
        public static final int TO_DEPOT = 7;
    }

    /**
     * Each path starts and ends with '/'. A root without a trailing slash goes in front and a file
     * name goes directly after, as in root + ISI_LOGIN + "a.png".
     */
    public class SignatureDir {
        public static final String ISI_LOGIN = "/Pictures/ISI_BF_Login/";
        public static final String ISI_ORDER = "/Pictures/ISI_BF_Order/";
        public static final String ISI_LOGOUT = "/Pictures/ISI_BF_Logout/";
        public static final String ISI_MAINTENANCE = "/Pictures/ISI_BF_Maintenance/";
        public static final String ISI_ATTENTION = "/Pictures/ISI_BF_Attention/";

    }

    public class SignatureName {
        public static final String ORDER = "order";
    }

    public class Chat {

        public static final String TYPING = "typing";
        public static final String END_TYPING = "end_typing";

    }

    /**
     * This constant sits outside the nested groups and is read as ISIConstants.TIME_TO_OFFLINE.
     * Its value 10 carries no unit in this class.
     */
    public static final int TIME_TO_OFFLINE = 10;


}
