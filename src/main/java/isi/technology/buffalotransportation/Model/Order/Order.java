/*
 * Models one trip order received as JSON and carries it between Android components. Fields with
 * @SerializedName and @Expose map to snake_case JSON keys of the same names. The first six fields
 * hold client-side state such as dialog and selection flags and carry no such annotations.
 * Parcelable support flattens every field except payment_methods: writeToParcel writes them in a
 * fixed order, and the Parcel constructor, which CREATOR calls, reads them back in that same
 * order, so the two sequences must stay aligned field for field. getPayment_method_value turns the
 * numeric payment_method into a display label.
 */
package isi.technology.buffalotransportation.Model.Order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Notes.Note;
import isi.technology.buffalotransportation.Model.Route.Point;

import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable {
    /**
     * Android's Parcel machinery looks up this static field by name to rebuild Orders.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an array of the requested size with every slot null.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * These six fields hold client-side state and have no JSON annotations. They are still
     * parceled, so a selection or dialog flag survives an Order being passed through a Parcel.
     */
    protected boolean isDialogShowPickUp = false;
    protected boolean isDialogShowDropOff = false;
    protected String webSocketMessage;
    /**
     * isAccept starts true, unlike the other flags. An Order built by the no-arg constructor, or
     * by Gson through it, reads as accepted until setAccept(false) is called.
     */
    protected boolean isAccept = true;
    protected boolean isSelected = false;
    protected boolean isWillCall = false;

    /**
     * As a primitive, id stays 0 when the JSON has no id key.
     */
    @SerializedName("id")
    @Expose
    protected int id;


    @SerializedName("signature_need")
    @Expose
    protected boolean signature_need;

    @SerializedName("pay_by_vouchers")
    @Expose
    protected boolean pay_by_vouchers;

    @SerializedName("no_show")
    @Expose
    protected boolean no_show;

    @SerializedName("no_show_reason")
    @Expose
    protected boolean no_show_reason;

    @SerializedName("client_detail")
    @Expose
    protected ClientDetail client_detail;

    @SerializedName("pick_up_point")
    @Expose
    protected Point pick_up_point;

    @SerializedName("drop_off_point")
    @Expose
    protected Point drop_off_point;

    @SerializedName("pick_up_address")
    @Expose
    protected String pick_up_address;

    @SerializedName("drop_off_address")
    @Expose
    protected String drop_off_address;

    @SerializedName("appointment_time")
    @Expose
    protected String appointment_time;

    @SerializedName("perfect_pu_time")
    @Expose
    protected String perfect_pu_time;

    @SerializedName("initial_time")
    @Expose
    protected String initial_time;

    @SerializedName("start_time")
    @Expose
    protected String start_time;

    @SerializedName("finish_time")
    @Expose
    protected String finish_time;

    @SerializedName("status")
    @Expose
    protected int status;

    @SerializedName("status_value")
    @Expose
    protected String status_value;

    @SerializedName("arrived_status")
    @Expose
    protected int arrived_status;

    /**
     * Unlike its neighbours this field is private, so subclasses must use getArrived_status_value
     * and setArrived_status_value instead of touching it directly.
     */
    @SerializedName("arrived_status_value")
    @Expose
    private String arrived_status_value;

    @SerializedName("distance")
    @Expose
    protected double distance;

    @SerializedName("floor")
    @Expose
    protected String floor;

    @SerializedName("room")
    @Expose
    protected String room;

    @SerializedName("bed")
    @Expose
    protected String bed;

    @SerializedName("next_point")
    @Expose
    protected NextPoint next_point;

    @SerializedName("call_out")
    @Expose
    protected boolean call_out;

    @SerializedName("is_payed")
    @Expose
    protected boolean is_payed;

    @SerializedName("payment_method")
    @Expose
    protected int payment_method;

    @SerializedName("keep_waiting_left")
    @Expose
    protected int keep_waiting_left;

    @SerializedName("use_appointment")
    @Expose
    protected boolean use_appointment;

    @SerializedName("custom_trip_type_base")
    @Expose
    protected int custom_trip_type_base;

    @SerializedName("custom_trip_type")
    @Expose
    protected int custom_trip_type;

    @SerializedName("custom_trip_type_value")
    @Expose
    protected String custom_trip_type_value;

    @SerializedName("multiload")
    @Expose
    protected MultiLoad multiload;

    /**
     * A boxed Integer lets a missing or null JSON value stay null instead of becoming 0. For the
     * same reason, writeToParcel writes a presence byte ahead of this value.
     */
    @SerializedName("fake_status")
    @Expose
    protected Integer fake_status;

    @SerializedName("account_detail")
    @Expose
    protected AccountDetail account_detail;

    @SerializedName("planned_do")
    @Expose
    protected String planned_do;

    @SerializedName("pu_distance")
    @Expose
    protected double pu_distance;

    /**
     * Boxed so that absence stays distinguishable from 0, like fake_status. It is parceled with
     * the same presence-byte scheme.
     */
    @SerializedName("run_leg")
    @Expose
    protected Integer run_leg;

    @SerializedName("collect_signature_at_pu")
    @Expose
    protected boolean collect_signature_at_pu;

    @SerializedName("collect_signature_at_do")
    @Expose
    protected boolean collect_signature_at_do;

    @SerializedName("has_client_signature_pu")
    @Expose
    protected boolean has_client_signature_pu;

    @SerializedName("has_client_signature_do")
    @Expose
    protected boolean has_client_signature_do;

    @SerializedName("need_assistant")
    @Expose
    protected boolean need_assistant;

    @SerializedName("need_attendant")
    @Expose
    protected boolean need_attendant;

    /**
     * odometer_start and odometer_end are boxed independently, so one can hold a reading while the
     * other is still null.
     */
    @SerializedName("odometer_start")
    @Expose
    protected Integer odometer_start;

    @SerializedName("odometer_end")
    @Expose
    protected Integer odometer_end;

    /**
     * price, vouchers, driver_price and keep_waiting have explicit defaults. Gson builds through
     * the no-arg constructor, so these values remain whenever the JSON omits the key.
     */
    @SerializedName("price")
    @Expose
    protected double price = 0.0d;

    @SerializedName("vouchers")
    @Expose
    protected int vouchers = 0;

    @SerializedName("driver_price")
    @Expose
    protected double driver_price = 0.0d;

    @SerializedName("keep_waiting")
    @Expose
    protected boolean keep_waiting = false;

    /**
     * notes starts as an empty list, so an Order from the no-arg constructor can be iterated
     * without a null check. A Parcel written with a null list still rebuilds it as null.
     */
    @SerializedName("notes")
    @Expose
    protected List<Note> notes = new ArrayList<>();

    /**
     * payment_methods has no initializer, and only the no-arg constructor gives it an empty list.
     * It is never written to or read from a Parcel, so an Order rebuilt by CREATOR has it null.
     */
    @SerializedName("payment_methods")
    @Expose
    protected List<Integer> payment_methods;

    @SerializedName("need_wheelchair")
    @Expose
    protected boolean need_wheelchair = false;

    @SerializedName("odometer_reading")
    @Expose
    protected boolean odometer_reading = false;

    /**
     * Gson uses this constructor when one exists, so JSON without a payment_methods key still
     * yields a non-null, empty list.
     */
    public Order() {
        payment_methods = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, not in declaration order.
     * Adding, removing or reordering a read without the matching write shifts every later value,
     * so each following field is misread.
     */
    protected Order(Parcel in) {
        // Each boolean travels as a single byte, and any nonzero byte reads back as true.
        isDialogShowPickUp = in.readByte() != 0;
        isDialogShowDropOff = in.readByte() != 0;
        webSocketMessage = in.readString();
        isAccept = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        isWillCall = in.readByte() != 0;
        id = in.readInt();
        signature_need = in.readByte() != 0;
        pay_by_vouchers = in.readByte() != 0;
        no_show = in.readByte() != 0;
        no_show_reason = in.readByte() != 0;
        // Each nested Parcelable is read with its own class's loader so its CREATOR can be
        // resolved. A null written by writeParcelable comes back as null.
        client_detail = in.readParcelable(ClientDetail.class.getClassLoader());
        pick_up_point = in.readParcelable(Point.class.getClassLoader());
        drop_off_point = in.readParcelable(Point.class.getClassLoader());
        pick_up_address = in.readString();
        drop_off_address = in.readString();
        appointment_time = in.readString();
        perfect_pu_time = in.readString();
        initial_time = in.readString();
        start_time = in.readString();
        finish_time = in.readString();
        status = in.readInt();
        status_value = in.readString();
        arrived_status = in.readInt();
        arrived_status_value = in.readString();
        distance = in.readDouble();
        // price, vouchers and driver_price are read here, right after distance, because that is
        // where writeToParcel puts them. Their declaration near the end of the field list does not
        // affect the parcel layout.
        price = in.readDouble();
        vouchers = in.readInt();
        driver_price = in.readDouble();
        floor = in.readString();
        room = in.readString();
        bed = in.readString();
        next_point = in.readParcelable(NextPoint.class.getClassLoader());
        call_out = in.readByte() != 0;
        // Pairs with writeTypedList. A null list written there comes back as null; otherwise each
        // element is rebuilt by Note.CREATOR into a new ArrayList.
        notes = in.createTypedArrayList(Note.CREATOR);
        is_payed = in.readByte() != 0;
        payment_method = in.readInt();
        // keep_waiting and need_wheelchair also sit mid-stream here, matching their write
        // positions rather than their declarations.
        keep_waiting = in.readByte() != 0;
        keep_waiting_left = in.readInt();
        use_appointment = in.readByte() != 0;
        need_wheelchair = in.readByte() != 0;
        custom_trip_type_base = in.readInt();
        custom_trip_type = in.readInt();
        custom_trip_type_value = in.readString();
        multiload = in.readParcelable(MultiLoad.class.getClassLoader());
        // Each nullable Integer is preceded by a presence byte: 0 means null with no int
        // following, and 1 means an int follows. For example, fake_status 7 is stored as byte 1
        // then int 7, while null is the lone byte 0.
        if (in.readByte() == 0) {
            fake_status = null;
        } else {
            fake_status = in.readInt();
        }
        account_detail = in.readParcelable(AccountDetail.class.getClassLoader());
        planned_do = in.readString();
        pu_distance = in.readDouble();
        // Same presence-byte scheme as fake_status, applied to run_leg.
        if (in.readByte() == 0) {
            run_leg = null;
        } else {
            run_leg = in.readInt();
        }
        collect_signature_at_pu = in.readByte() != 0;
        collect_signature_at_do = in.readByte() != 0;
        has_client_signature_pu = in.readByte() != 0;
        has_client_signature_do = in.readByte() != 0;
        need_assistant = in.readByte() != 0;
        need_attendant = in.readByte() != 0;
        // odometer_start and odometer_end each carry their own presence byte, so either one can be
        // null independently.
        if (in.readByte() == 0) {
            odometer_start = null;
        } else {
            odometer_start = in.readInt();
        }
        if (in.readByte() == 0) {
            odometer_end = null;
        } else {
            odometer_end = in.readInt();
        }
        // odometer_reading is the last value in the parcel layout. A field appended to the end of
        // writeToParcel must be read after this line.
        odometer_reading = in.readByte() != 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isDialogShowPickUp() {
        return isDialogShowPickUp;
    }

    public void setDialogShowPickUp(boolean dialogShowPickUp) {
        isDialogShowPickUp = dialogShowPickUp;
    }

    public boolean isDialogShowDropOff() {
        return isDialogShowDropOff;
    }

    public void setDialogShowDropOff(boolean dialogShowDropOff) {
        isDialogShowDropOff = dialogShowDropOff;
    }

    public String getWebSocketMessage() {
        return webSocketMessage;
    }

    public void setWebSocketMessage(String webSocketMessage) {
        this.webSocketMessage = webSocketMessage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSignature_need() {
        return signature_need;
    }

    public void setSignature_need(boolean signature_need) {
        this.signature_need = signature_need;
    }

    public boolean isPay_by_vouchers() {
        return pay_by_vouchers;
    }

    public void setPay_by_vouchers(boolean pay_by_vouchers) {
        this.pay_by_vouchers = pay_by_vouchers;
    }

    public boolean isNo_show() {
        return no_show;
    }

    public void setNo_show(boolean no_show) {
        this.no_show = no_show;
    }

    public boolean isNo_show_reason() {
        return no_show_reason;
    }

    public void setNo_show_reason(boolean no_show_reason) {
        this.no_show_reason = no_show_reason;
    }

    public ClientDetail getClient_detail() {
        return client_detail;
    }

    public void setClient_detail(ClientDetail client_detail) {
        this.client_detail = client_detail;
    }

    public String getPick_up_address() {
        return pick_up_address;
    }

    public void setPick_up_address(String pick_up_address) {
        this.pick_up_address = pick_up_address;
    }

    public String getDrop_off_address() {
        return drop_off_address;
    }

    public void setDrop_off_address(String drop_off_address) {
        this.drop_off_address = drop_off_address;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getInitial_time() {
        return initial_time;
    }

    public void setInitial_time(String initial_time) {
        this.initial_time = initial_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_value() {
        return status_value;
    }

    public void setStatus_value(String status_value) {
        this.status_value = status_value;
    }

    public int getArrived_status() {
        return arrived_status;
    }

    public void setArrived_status(int arrived_status) {
        this.arrived_status = arrived_status;
    }

    public String getArrived_status_value() {
        return arrived_status_value;
    }

    public void setArrived_status_value(String arrived_status_value) {
        this.arrived_status_value = arrived_status_value;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public NextPoint getNext_point() {
        return next_point;
    }

    public void setNext_point(NextPoint next_point) {
        this.next_point = next_point;
    }

    public Point getPick_up_point() {
        return pick_up_point;
    }

    public void setPick_up_point(Point pick_up_point) {
        this.pick_up_point = pick_up_point;
    }

    public Point getDrop_off_point() {
        return drop_off_point;
    }

    public void setDrop_off_point(Point drop_off_point) {
        this.drop_off_point = drop_off_point;
    }

    public boolean isCall_out() {
        return call_out;
    }

    public void setCall_out(boolean call_out) {
        this.call_out = call_out;
    }

    /**
     * Returns the stored list itself, so callers that add or remove notes change this Order's
     * notes directly.
     */
    public List<Note> getNotes() {
        return notes;
    }

    /**
     * Stores the given list reference without copying it. Passing null leaves notes null for later
     * getNotes calls and for parceling.
     */
    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public boolean isAccept() {
        return isAccept;
    }

    public void setAccept(boolean accept) {
        isAccept = accept;
    }

    public boolean isIs_payed() {
        return is_payed;
    }

    public void setIs_payed(boolean is_payed) {
        this.is_payed = is_payed;
    }

    /**
     * May return null on an Order rebuilt from a Parcel, because payment_methods is not part of
     * the parcel layout.
     */
    public List<Integer> getPayment_methods() {
        return payment_methods;
    }

    public void setPayment_methods(List<Integer> payment_methods) {
        this.payment_methods = payment_methods;
    }

    public int getPayment_method() {
        return payment_method;
    }

    /**
     * Maps payment_method codes to labels: 1 is Credit Card, 2 Cash, 3 Check and 4 Voucher. Any
     * other code, including the default 0 when the JSON omits payment_method, yields the empty
     * string. The checks are separate ifs, but at most one can match because they test distinct
     * values.
     */
    public String getPayment_method_value() {
        String value = "";
        if (payment_method == 2) {
            value = "Cash";
        }
        if (payment_method == 3) {
            value = "Check";
        }
        if (payment_method == 1) {
            value = "Credit Card";
        }
        if (payment_method == 4) {
            value = "Voucher";
        }

        return value;
    }

    /**
     * The label from getPayment_method_value is computed on each call, so changing the code here
     * changes that label immediately.
     */
    public void setPayment_method(int payment_method) {
        this.payment_method = payment_method;
    }

    public boolean isKeep_waiting() {
        return keep_waiting;
    }

    public void setKeep_waiting(boolean keep_waiting) {
        this.keep_waiting = keep_waiting;
    }

    public int getKeep_waiting_left() {
        return keep_waiting_left;
    }

    public void setKeep_waiting_left(int keep_waiting_left) {
        this.keep_waiting_left = keep_waiting_left;
    }

    public int getVouchers() {
        return vouchers;
    }

    public void setVouchers(int vouchers) {
        this.vouchers = vouchers;
    }

    public double getDriver_price() {
        return driver_price;
    }

    public void setDriver_price(double driver_price) {
        this.driver_price = driver_price;
    }

    public String getPerfect_pu_time() {
        return perfect_pu_time;
    }

    public void setPerfect_pu_time(String perfect_pu_time) {
        this.perfect_pu_time = perfect_pu_time;
    }

    public boolean isUse_appointment() {
        return use_appointment;
    }

    public void setUse_appointment(boolean use_appointment) {
        this.use_appointment = use_appointment;
    }

    public boolean isNeed_wheelchair() {
        return need_wheelchair;
    }

    public void setNeed_wheelchair(boolean need_wheelchair) {
        this.need_wheelchair = need_wheelchair;
    }

    public int getCustom_trip_type_base() {
        return custom_trip_type_base;
    }

    public void setCustom_trip_type_base(int custom_trip_type_base) {
        this.custom_trip_type_base = custom_trip_type_base;
    }

    public int getCustom_trip_type() {
        return custom_trip_type;
    }

    public void setCustom_trip_type(int custom_trip_type) {
        this.custom_trip_type = custom_trip_type;
    }

    public String getCustom_trip_type_value() {
        return custom_trip_type_value;
    }

    public void setCustom_trip_type_value(String custom_trip_type_value) {
        this.custom_trip_type_value = custom_trip_type_value;
    }

    public MultiLoad getMultiload() {
        return multiload;
    }

    public void setMultiload(MultiLoad multiload) {
        this.multiload = multiload;
    }

    /**
     * May return null, so unboxing the result into an int without a check throws
     * NullPointerException. The same holds for getRun_leg, getOdometer_start and getOdometer_end.
     */
    public Integer getFake_status() {
        return fake_status;
    }

    public void setFake_status(Integer fake_status) {
        this.fake_status = fake_status;
    }

    public AccountDetail getAccount_detail() {
        return account_detail;
    }

    public void setAccount_detail(AccountDetail account_detail) {
        this.account_detail = account_detail;
    }

    public String getPlanned_do() {
        return planned_do;
    }

    public void setPlanned_do(String planned_do) {
        this.planned_do = planned_do;
    }

    public boolean isWillCall() {
        return isWillCall;
    }

    public void setWillCall(boolean willCall) {
        isWillCall = willCall;
    }



    public double getPu_distance() {
        return pu_distance;
    }

    public void setPu_distance(double pu_distance) {
        this.pu_distance = pu_distance;
    }

    /**
     * Returns null when the JSON had no run_leg or when the Order was parceled with none.
     */
    public Integer getRun_leg() {
        return run_leg;
    }

    public void setRun_leg(Integer run_leg) {
        this.run_leg = run_leg;
    }

    public boolean isCollect_signature_at_pu() {
        return collect_signature_at_pu;
    }

    public void setCollect_signature_at_pu(boolean collect_signature_at_pu) {
        this.collect_signature_at_pu = collect_signature_at_pu;
    }

    public boolean isCollect_signature_at_do() {
        return collect_signature_at_do;
    }

    public void setCollect_signature_at_do(boolean collect_signature_at_do) {
        this.collect_signature_at_do = collect_signature_at_do;
    }

    public boolean isHas_client_signature_pu() {
        return has_client_signature_pu;
    }

    public void setHas_client_signature_pu(boolean has_client_signature_pu) {
        this.has_client_signature_pu = has_client_signature_pu;
    }

    public boolean isHas_client_signature_do() {
        return has_client_signature_do;
    }

    public void setHas_client_signature_do(boolean has_client_signature_do) {
        this.has_client_signature_do = has_client_signature_do;
    }

    public boolean isNeed_assistant() {
        return need_assistant;
    }

    public void setNeed_assistant(boolean need_assistant) {
        this.need_assistant = need_assistant;
    }

    public boolean isNeed_attendant() {
        return need_attendant;
    }

    public void setNeed_attendant(boolean need_attendant) {
        this.need_attendant = need_attendant;
    }

    /**
     * A null result means no start reading is present; 0 is a real reading, not an absent one.
     */
    public Integer getOdometer_start() {
        return odometer_start;
    }

    public void setOdometer_start(Integer odometer_start) {
        this.odometer_start = odometer_start;
    }

    public Integer getOdometer_end() {
        return odometer_end;
    }

    public void setOdometer_end(Integer odometer_end) {
        this.odometer_end = odometer_end;
    }

    public boolean isOdometer_reading() {
        return odometer_reading;
    }

    public void setOdometer_reading(boolean odometer_reading) {
        this.odometer_reading = odometer_reading;
    }

    /**
     * Returns 0, declaring that the flattened contents hold no file descriptors; none of the
     * fields written here is one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except payment_methods. This sequence is the layout the Parcel
     * constructor reads back, so any change here needs the mirror change there. flags is passed
     * unchanged to each nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as byte 1 for true and 0 for false, matching the nonzero test used
        // on read.
        dest.writeByte((byte) (isDialogShowPickUp ? 1 : 0));
        dest.writeByte((byte) (isDialogShowDropOff ? 1 : 0));
        dest.writeString(webSocketMessage);
        dest.writeByte((byte) (isAccept ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isWillCall ? 1 : 0));
        dest.writeInt(id);
        dest.writeByte((byte) (signature_need ? 1 : 0));
        dest.writeByte((byte) (pay_by_vouchers ? 1 : 0));
        dest.writeByte((byte) (no_show ? 1 : 0));
        dest.writeByte((byte) (no_show_reason ? 1 : 0));
        // writeParcelable records the object's class name before its contents, which is how
        // readParcelable later finds the matching CREATOR. A null reference is written as a null
        // marker.
        dest.writeParcelable(client_detail, flags);
        dest.writeParcelable(pick_up_point, flags);
        dest.writeParcelable(drop_off_point, flags);
        dest.writeString(pick_up_address);
        dest.writeString(drop_off_address);
        dest.writeString(appointment_time);
        dest.writeString(perfect_pu_time);
        dest.writeString(initial_time);
        dest.writeString(start_time);
        dest.writeString(finish_time);
        dest.writeInt(status);
        dest.writeString(status_value);
        dest.writeInt(arrived_status);
        dest.writeString(arrived_status_value);
        dest.writeDouble(distance);
        // Writes price, vouchers and driver_price right after distance, which fixes where the
        // constructor must read them.
        dest.writeDouble(price);
        dest.writeInt(vouchers);
        dest.writeDouble(driver_price);
        dest.writeString(floor);
        dest.writeString(room);
        dest.writeString(bed);
        dest.writeParcelable(next_point, flags);
        dest.writeByte((byte) (call_out ? 1 : 0));
        // A null notes list is written as a null marker, and the reading side turns it back into
        // null.
        dest.writeTypedList(notes);
        dest.writeByte((byte) (is_payed ? 1 : 0));
        dest.writeInt(payment_method);
        dest.writeByte((byte) (keep_waiting ? 1 : 0));
        dest.writeInt(keep_waiting_left);
        dest.writeByte((byte) (use_appointment ? 1 : 0));
        dest.writeByte((byte) (need_wheelchair ? 1 : 0));
        dest.writeInt(custom_trip_type_base);
        dest.writeInt(custom_trip_type);
        dest.writeString(custom_trip_type_value);
        dest.writeParcelable(multiload, flags);
        // Writes a presence byte, then the int only when the value is present. For example, null
        // becomes the single byte 0, and 5 becomes byte 1 followed by int 5.
        if (fake_status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(fake_status);
        }
        dest.writeParcelable(account_detail, flags);
        dest.writeString(planned_do);
        dest.writeDouble(pu_distance);
        // Same presence-byte scheme as fake_status, applied to run_leg.
        if (run_leg == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(run_leg);
        }
        dest.writeByte((byte) (collect_signature_at_pu ? 1 : 0));
        dest.writeByte((byte) (collect_signature_at_do ? 1 : 0));
        dest.writeByte((byte) (has_client_signature_pu ? 1 : 0));
        dest.writeByte((byte) (has_client_signature_do ? 1 : 0));
        dest.writeByte((byte) (need_assistant ? 1 : 0));
        dest.writeByte((byte) (need_attendant ? 1 : 0));
        // odometer_start and odometer_end each get their own presence byte, so their nullness is
        // preserved independently.
        if (odometer_start == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(odometer_start);
        }
        if (odometer_end == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(odometer_end);
        }
        // The final value in the layout. Fields added after this must also be read after
        // odometer_reading in the Parcel constructor.
        dest.writeByte((byte) (odometer_reading ? 1 : 0));
    }
}
