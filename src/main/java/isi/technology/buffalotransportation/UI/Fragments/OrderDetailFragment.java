/*
 * Shows one transport order's details on screen. onViewCreated binds the views, reads the Order
 * parcelable stored under "ORDER_ITEM" in the arguments, fills the views through init and asks
 * ApiRequest for the order's last active notes. Those notes come back through the INotes callback
 * onResponseNotes, and NoteUILogic draws them into notes_content. init also requests the client's
 * personal notes into personal_notes_content. While its view exists the fragment is registered on
 * the default EventBus. Order events close the screen, String events re-run init with the current
 * copy from OrdersSingleton, and both read the orderDetail field set at view creation.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.INotes;
import isi.technology.buffalotransportation.DataLogic.NoteUILogic;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Notes.Note;
import isi.technology.buffalotransportation.Model.Notes.Notes;
import isi.technology.buffalotransportation.Model.Notes.NotesResponse;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailFragment extends BaseFragment implements INotes {

    /**
     * Log tag for every Log.w call in this fragment.
     */
    private final String TAG = "ISI_ORDER_DETAIL_FRAG";

    /**
     * Set in onViewCreated only when the arguments hold a non-null order. The phone click, the id
     * match in onEvent(Order) and the OrdersSingleton lookup in onEvent(String) all read it.
     */
    private Order orderDetail;

    /**
     * Both helpers are built in onViewCreated before any request is made. apiRequest reports note
     * results back to this fragment.
     */
    private ApiRequest apiRequest;
    private NoteUILogic noteUILogic;

    /**
     * Recoloured by init for status or fake status 5 and 6.
     */
    private CardView toolbar;
    private ImageView img_back;

    private TextView tv_client_name;
    private TextView tv_phone_value;
    private TextView tv_pu_address_value;
    private TextView tv_do_address_value;
    private TextView tv_date_value;
    private TextView tv_time_value;
    /**
     * The *_content layouts are whole rows that init shows or hides. The tv_* views hold their
     * values.
     */
    private LinearLayout account_content;
    private TextView tv_account_name_value;
    private TextView tv_trip_type_value;
    private TextView tv_mileage_value;
    private TextView tv_client_weight_value;
    private LinearLayout need_wheelchairs_content;
    private TextView tv_need_wheelchairs_value;
    private LinearLayout price_content;
    private TextView tv_price_value;
    private LinearLayout floor_content;
    private TextView tv_floor_value;
    private LinearLayout room_content;
    private TextView tv_room_value;
    private LinearLayout bed_content;
    private TextView tv_bed_value;
    private LinearLayout notes_content;
    private LinearLayout personal_notes_content;

    /**
     * Android re-creates fragments through a public no-argument constructor, so the order travels
     * in the arguments Bundle instead.
     */
    public OrderDetailFragment() {
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.w(TAG,"onViewCreated");
        // Must run before init, which writes into the fields bound here.
        setUIContent(view);
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated onViewCreated on the same instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        noteUILogic = new NoteUILogic(getActivity());
        apiRequest = new ApiRequest(getActivity());
        // The listener is set before the request so the response reaches onResponseNotes.
        apiRequest.setOnNotesResponseListener(this);
        // Any exception from reading the arguments or filling the views is caught and printed, and
        // the layout stays as inflated.
        try {
            Order order = getArguments().getParcelable("ORDER_ITEM");
            if(order!=null) {
                orderDetail = order;
                init(order);
                // Builds the last-notes query. For an order with id 42 it becomes ct = stored
                // order content type, object = "42" and last_active = "1".
                Map<java.lang.String, java.lang.String> mapString = new HashMap<>();
                mapString.put("ct", SharedPreferencesManager.getInstance().getOrderCT());
                mapString.put("object",String.valueOf(order.getId()));
                mapString.put("last_active","1");
                apiRequest.setRequestLastNotes(SharedPreferencesManager.getInstance().getToken(),mapString);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //-------------------------------CLICK LISTENER--------------------------------------------
        RxView.clicks(img_back).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // The click can arrive after the fragment has left its activity, so getActivity
                // may be null here.
                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        });
        // Dials only when the client's Phone1 is non-null and the host is present. The cast
        // assumes the host is MainActivity.
        RxView.clicks(tv_phone_value).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                MainActivity activity = (MainActivity) getActivity();
                String phone = null;
                if(orderDetail.getClient_detail().getPhone1()!=null) {
                    phone = orderDetail.getClient_detail().getPhone1();
                }
                if(phone!=null){
                    if(activity!=null) {
                        activity.callToPhone(phone);
                    }
                }
            }
        });
    }
    //-------------------------------OVERRIDE METHODS------------------------------------------------
    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onViewCreated, so no event handler
        // runs init against views that are gone.
        Log.w(TAG,"onDestroyView");
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();

    }

    //-----------------------------INITIALIZE--------------------------------------------------------
    @Override
    public void setUIContent(View view){
        // If the fragment is not added, the fields keep their earlier values and stay null on
        // first use.
        if(isAdded()){
            toolbar = (CardView) view.findViewById(R.id.toolbar);
            img_back = (ImageView) view.findViewById(R.id.img_back);
            tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
            tv_phone_value = (TextView) view.findViewById(R.id.tv_phone_value);
            tv_pu_address_value = (TextView) view.findViewById(R.id.tv_pu_address_value);
            tv_do_address_value = (TextView) view.findViewById(R.id.tv_do_address_value);
            tv_date_value = (TextView) view.findViewById(R.id.tv_date_value);
            tv_time_value = (TextView) view.findViewById(R.id.tv_time_value);
            account_content = (LinearLayout) view.findViewById(R.id.account_content);
            tv_account_name_value = (TextView) view.findViewById(R.id.tv_account_name_value);
            tv_trip_type_value = (TextView) view.findViewById(R.id.tv_trip_type_value);
            tv_mileage_value = (TextView) view.findViewById(R.id.tv_mileage_value);
            tv_client_weight_value = (TextView) view.findViewById(R.id.tv_client_weight_value);
            need_wheelchairs_content = (LinearLayout) view.findViewById(R.id.need_wheelchairs_content);
            tv_need_wheelchairs_value = (TextView) view.findViewById(R.id.tv_need_wheelchairs_value);
            price_content = (LinearLayout) view.findViewById(R.id.price_content);
            tv_price_value = (TextView) view.findViewById(R.id.tv_price_value);
            floor_content = (LinearLayout) view.findViewById(R.id.floor_content);
            tv_floor_value = (TextView) view.findViewById(R.id.tv_floor_value);
            room_content = (LinearLayout) view.findViewById(R.id.room_content);
            tv_room_value = (TextView) view.findViewById(R.id.tv_room_value);
            bed_content = (LinearLayout) view.findViewById(R.id.bed_content);
            tv_bed_value = (TextView) view.findViewById(R.id.tv_bed_value);
            notes_content = (LinearLayout) view.findViewById(R.id.notes_content);
            personal_notes_content = (LinearLayout) view.findViewById(R.id.personal_notes_content);
        }
    }

    /**
     * Fills the views from one order. It is called once at view creation and again on each
     * matching String event. Date and time come from the perfect pick-up time when present,
     * otherwise from the initial time. Status 5 gives a holo blue toolbar and status 6 a green
     * one, with the time replaced by planned drop-off when that exists. Fake status is checked
     * afterwards, so it wins. For example, status 5 with fake status 6 ends green and shows the
     * planned drop-off time.
     */
    private void init(Order order){
        // getResources needs an attached fragment, so nothing is filled without an activity.
        if(getActivity()!=null) {
            tv_client_name.setText(order.getClient_detail().getFirstName() +" "+order.getClient_detail().getLastName()+" - "+order.getStatus_value());
            String date;
            String time;
            if(order.getPerfect_pu_time()!=null){
                date = ISIHelper.getDateOrder(order.getPerfect_pu_time());
                time = ISIHelper.get12hTime(order.getPerfect_pu_time());
            }else {
                date = ISIHelper.getDateOrder(order.getInitial_time());
                time = ISIHelper.get12hTime(order.getInitial_time());
            }
            if(order.getStatus() == 5){
                toolbar.setCardBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
                tv_client_name.setTextColor(getResources().getColor(android.R.color.white));
                ISIHelper.imageIconColor(img_back,getResources().getColor(android.R.color.white));
            }
            if(order.getStatus() == 6){
                toolbar.setCardBackgroundColor(getResources().getColor(R.color.green1));
                tv_client_name.setTextColor(getResources().getColor(android.R.color.white));
                ISIHelper.imageIconColor(img_back,getResources().getColor(android.R.color.white));
                if(order.getPlanned_do()!=null){
                    time = ISIHelper.get12hTime(order.getPlanned_do());
                }
            }
            // fake_status is boxed and may be null, so it is checked before intValue.
            if(order.getFake_status()!=null) {
                if (order.getFake_status().intValue() == 5) {
                    toolbar.setCardBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
                    tv_client_name.setTextColor(getResources().getColor(android.R.color.white));
                    ISIHelper.imageIconColor(img_back, getResources().getColor(android.R.color.white));
                }
                if (order.getFake_status().intValue() == 6) {
                    toolbar.setCardBackgroundColor(getResources().getColor(R.color.green1));
                    tv_client_name.setTextColor(getResources().getColor(android.R.color.white));
                    ISIHelper.imageIconColor(img_back, getResources().getColor(android.R.color.white));
                    if (order.getPlanned_do() != null) {
                        time = ISIHelper.get12hTime(order.getPlanned_do());
                    }
                }
            }
            tv_phone_value.setText(order.getClient_detail().getPhone1());
            tv_pu_address_value.setText(order.getPick_up_address());
            tv_do_address_value.setText(order.getDrop_off_address());
            tv_date_value.setText(date);
            tv_time_value.setText(time);
            // The account row is hidden when there is no account detail or no mobile name. Nothing
            // sets it visible again, so it stays hidden for this view even if a later init has a
            // name.
            if(order.getAccount_detail()!=null && order.getAccount_detail().getMobile_name()!=null) {
                tv_account_name_value.setText(order.getAccount_detail().getMobile_name());
            }else{
                account_content.setVisibility(View.GONE);
            }
            tv_trip_type_value.setText(order.getCustom_trip_type_value());
            tv_mileage_value.setText(String.valueOf(order.getDistance()));
            tv_client_weight_value.setText(order.getClient_detail().getWeight()+" lbs");
            if(order.isNeed_wheelchair()){
                tv_need_wheelchairs_value.setText(getActivity().getResources().getString(R.string.Yes));
            }else {
                tv_need_wheelchairs_value.setText(getActivity().getResources().getString(R.string.No));
            }
            // The wheelchair text is always set, but its row is shown only when the custom trip
            // type base is 2.
            if(order.getCustom_trip_type_base()==2){
                need_wheelchairs_content.setVisibility(View.VISIBLE);
            }else {
                need_wheelchairs_content.setVisibility(View.GONE);
            }
            // The price row is hidden when the user's profile disables order pricing. The price
            // text is still set, and the row is never re-shown for this view.
            if(!SharedPreferencesManager.getInstance().getUserProfile().getProfile().isShow_orders_pricing()){
                price_content.setVisibility(View.GONE);
            }
            tv_price_value.setText(order.getDriver_price() + "$");
            tv_floor_value.setText(order.getFloor());
            tv_room_value.setText(order.getRoom());
            tv_bed_value.setText(order.getBed());
            // Each of floor, room and bed shows its row only for a non-null, non-empty value other
            // than "N/A". For example, floor "3" is shown, while "N/A" or "" hides the row.
            if((order.getFloor()!=null && !order.getFloor().equals("")) && (!order.getFloor().equals("N/A"))){
                floor_content.setVisibility(View.VISIBLE);
            }else {
                floor_content.setVisibility(View.GONE);
            }
            if((order.getRoom()!=null && !order.getRoom().equals("")) && (!order.getRoom().equals("N/A"))){
                room_content.setVisibility(View.VISIBLE);
            }else {
                room_content.setVisibility(View.GONE);
            }
            if((order.getBed()!=null && !order.getBed().equals("")) && (!order.getBed().equals("N/A"))){
                bed_content.setVisibility(View.VISIBLE);
            }else {
                bed_content.setVisibility(View.GONE);
            }
            //------------------------------PERSONAL NOTES-----------------------------------------
            if(order.getClient_detail()!=null && (order.getClient_detail().getId()!=0 && SharedPreferencesManager.getInstance().getContentTypes()!=null)){
                // Personal-notes query: the first page of 10 notes (offset 0) for the client
                // content type and client id, active notes only, scoped to this order id. It runs
                // only when the client has a non-zero id and content types are stored. The 3 is
                // passed to NoteUILogic as is.
                Map<java.lang.String, java.lang.String> mapStringQuery = new HashMap<>();
                mapStringQuery.put("limit",String.valueOf(10));
                mapStringQuery.put("offset",String.valueOf(0));
                mapStringQuery.put("ct",String.valueOf(SharedPreferencesManager.getInstance().getContentTypes().getClient()));
                mapStringQuery.put("object",String.valueOf(orderDetail.getClient_detail().getId()));
                mapStringQuery.put("is_active","yes");
                mapStringQuery.put("order_id",String.valueOf(order.getId()));
                noteUILogic.requestPersonalNotes(mapStringQuery,personal_notes_content,3);
            }
        }
    }

    /**
     * Receives the result of the last-notes request made in onViewCreated.
     */
    @Override
    public void onResponseNotes(List<Note> list) {
        setAllNotes(notes_content,list);
    }

    /**
     * Single-note results are not used by this screen.
     */
    @Override
    public void onResponseNote(Notes response) {
    }

    /**
     * Responses can return after the fragment is detached, so drawing happens only while it is
     * added. The 0 is passed to NoteUILogic as is.
     */
    private void setAllNotes(LinearLayout view, List<Note> list){
        if(isAdded()){
            noteUILogic.setAllNotes(view,list,0);
        }
    }

//-------------------------EventBus handler------------------------------------------------------------

    @Subscribe
    public void onEvent(final Order order){
        // Handles Order events from EventBus. The id and message test runs on the computation
        // scheduler, and only the back press returns to the main thread. For example, order 42
        // with "cancel_order" or "unassign_order" pops this screen when orderDetail has id 42. Any
        // other message or id is dropped.
        Observable.just(order).observeOn(Schedulers.computation())
                .filter(new Predicate<Order>() {
                    @Override
                    public boolean test(Order order) throws Exception {
                        return (order.getId() == orderDetail.getId())
                                &&
                                (
                                        order.getWebSocketMessage().equals("cancel_order")
                                        || order.getWebSocketMessage().equals("unassign_order")
                                );
                    }
                }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Order>() {
            @Override
            public void accept(Order order) throws Exception {
                if(getActivity()!=null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }
    /**
     * Handles String events from EventBus. The lookup runs on the posting thread and finds this
     * order's current copy in OrdersSingleton. The filter then drops the event when no copy is
     * found.
     */
    @Subscribe
    public void onEvent(final String query) {
        Log.w(TAG,"EventBus "+query);
        final Order order = OrdersSingleton.getInstance().findOrder(orderDetail);
        Observable.just(query).filter(new Predicate<String>() {
            @Override
            public boolean test(String query) throws Exception {
                return (order != null);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String query) throws Exception {
                // The four recognised queries all refresh the views from the singleton copy. The
                // views show that copy, while orderDetail itself is not replaced.
                switch (query){
                    case "resume":{
                        Log.w(TAG,query);
                        init(order);
                        break;
                    }
                    case "new_order": {
                        Log.w(TAG,query);
                        init(order);
                        break;
                    }
                    case "multiload":{
                        Log.w(TAG,query);
                        init(order);
                        break;
                    }
                    case "update_processes": {
                        Log.w(TAG,query);
                        init(order);
                        break;
                    }
                    // Unrecognised queries are ignored.
                    default:
                }
            }
        });

    }

    /**
     * Note creation is not offered on this screen.
     */
    @Override
    public void onCreateNote(Note note) {

    }

    /**
     * Personal notes are handled by NoteUILogic through the request made in init, so this callback
     * is unused.
     */
    @Override
    public void onResponsePersonalNotes(NotesResponse response) {
    }

    /**
     * Writes nothing into outState. The order is read again from the arguments when the view is
     * re-created.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * A failed note request leaves the notes areas as they were.
     */
    @Override
    public void onNoteFail(int responseCode, String errorMessage) {

    }

}
