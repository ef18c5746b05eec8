/*
 * Keeps a list of EventOrder entries and shows each one as a card in a RecyclerView.
 * onBindViewHolder picks the card builder from the entry's integer event code, 1 to 12. The public
 * mutators add, remove or replace entries by order id, multi-load id, run-leg id, event code or
 * position, and each one ends with notifyDataSetChanged, so every visible row is rebuilt from
 * scratch. Each card builder inflates fresh views, fills them from the entry's Order, and wires
 * its buttons through RxBinding to three optional listeners, with IOrderActionOfflineMode used
 * instead of IOrderAction when OfflineModeLogic reports offline mode at click time. Timed cards
 * keep one CountDownTimer per ViewHolder and write the remaining milliseconds back into their
 * EventOrder, so a rebind resumes the countdown where it stopped. Whenever the RecyclerView asks
 * for the item count, getItemCount also tells IEventAdapter whether any event 3 or event 7 card is
 * present.
 */
package isi.technology.buffalotransportation.Adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.IEventAdapter;
import isi.technology.buffalotransportation.Adapter.Interface.IOrderAction;
import isi.technology.buffalotransportation.Adapter.Interface.IOrderActionOfflineMode;
import isi.technology.buffalotransportation.DataLogic.NoteUILogic;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.EventOrder;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Order.RunLegRequest;
import isi.technology.buffalotransportation.Model.Profile.Profile;
import isi.technology.buffalotransportation.Model.Route.RouteOrder;
import isi.technology.buffalotransportation.OfflineMode.OfflineModeLogic;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.CustomeView.MultiLoadView.BaseMultiOrderView;
import isi.technology.buffalotransportation.UI.CustomeView.MultiLoadView.Interface.IMultiLoadView;
import isi.technology.buffalotransportation.UI.CustomeView.MultiLoadView.MultiOrderView;
import isi.technology.buffalotransportation.UI.CustomeView.RunLegView.Interface.IRunLegView;
import isi.technology.buffalotransportation.UI.CustomeView.RunLegView.RunLegView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The constructor keeps the list it is given rather than a copy, so the adapter and its caller
 * change the same entries. Every later add or remove here is visible to the caller, and changes
 * the caller makes need updateEvents() before they show.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    /**
     * This tag is used only by the log line in removeEventByRunLegId; the other log calls in this
     * class pass their own literal tags.
     */
    private String TAG = "ISI_EventAdapter";
    private Activity activity;
    /**
     * Layout resource inflated for every row in onCreateViewHolder. It must contain a LinearLayout
     * with id event_layout, because ViewHolder looks it up and onBindViewHolder puts each card
     * inside it.
     */
    private Integer layout;
    /**
     * Newest entries sit first, because every single-entry add inserts at index 0; only
     * addData(List) appends at the end.
     */
    private List<EventOrder> eventOrders;
    /**
     * Three zero-padded fields for hours, minutes and seconds. Example: 3,725,000 ms gives toHours
     * 1, toMinutes 62 - 60 = 2 and toSeconds 3725 - 3720 = 5, which prints as "01:02:05".
     */
    private final String FORMAT = "%02d:%02d:%02d";
    /**
     * Card-level callbacks such as hide, show, cancel, to-depot, multi-load and run-leg. Each call
     * site checks for null, so without a listener these actions do nothing.
     */
    private IEventAdapter iEventAdapter;
    /**
     * Online order actions. A button wired to it still disables itself on click when this is null,
     * but nothing else happens.
     */
    private IOrderAction iOrderAction;
    /**
     * Offline counterparts of the IOrderAction calls. The buttons choose it only when
     * OfflineModeLogic.isOfflineMode() is true at the moment of the click.
     */
    private IOrderActionOfflineMode iOrderActionOfflineMode;


    /**
     * No listeners are set here; the three setOn...Listener methods must be called before card
     * buttons do anything beyond disabling themselves.
     */
    public EventAdapter(Activity activity, Integer layout, List<EventOrder> eventOrders) {
        this.activity = activity;
        this.eventOrders = eventOrders;
        this.layout = layout;
    }

    /**
     * Returns false as soon as an entry holds an order with the same id (compared with ==) and the
     * given event code, and true otherwise, including for an empty list. Entries without an order
     * are skipped. Example: with an entry for order 5 and event 3, checkEvent(order 5, 3) is false
     * and checkEvent(order 5, 7) is true.
     */
    public boolean checkEvent(Order order, int Order_BREAK_Id) {
        for (int i = 0; i < eventOrders.size(); i++) {
            if (eventOrders.get(i).getOrder() != null) {
                if (eventOrders.get(i).getOrder().getId() == order.getId()) {
                    if (eventOrders.get(i).getEvent() == Order_BREAK_Id) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Inserts at the top without any duplicate check, so the same order and event can appear
     * twice; addNewDataAndCheckEvent is the variant that refuses duplicates.
     */
    public void addNewData(Order order, int Order_event) {
        EventOrder eventOrder = new EventOrder();
        eventOrder.setEvent(Order_event);
        eventOrder.setOrder(order);
        eventOrders.add(0, eventOrder);
        notifyDataSetChanged();
    }

    /**
     * Runs the same match as checkEvent: same order id and same event code. A duplicate leaves the
     * list untouched and skips the redraw, so calling it repeatedly with the same pair adds at
     * most one card.
     */
    public void addNewDataAndCheckEvent(Order order, int Order_event) {
        boolean isSameEvent = false;
        for (int i = 0; i < eventOrders.size(); i++) {
            if (eventOrders.get(i).getOrder() != null) {
                if (eventOrders.get(i).getOrder().getId() == order.getId()) {
                    if (eventOrders.get(i).getEvent() == Order_event) {
                        isSameEvent = true;
                        break;
                    }
                }
            }
        }
        if (!isSameEvent) {
            EventOrder eventOrder = new EventOrder();
            eventOrder.setEvent(Order_event);
            eventOrder.setOrder(order);
            eventOrders.add(0, eventOrder);
            notifyDataSetChanged();
        }
    }

    /**
     * time_to_order is the countdown start in milliseconds. It is read only by the timed cards for
     * events 2, 6, 8 and 11, and those cards overwrite it on every tick.
     */
    public void addNewData(Order order, int Order_event, int time_to_order) {
        EventOrder eventOrder = new EventOrder();
        eventOrder.setEvent(Order_event);
        eventOrder.setOrder(order);
        eventOrder.setTime_to_order(time_to_order);

        eventOrders.add(0, eventOrder);
        notifyDataSetChanged();
    }

    /**
     * Puts a prebuilt entry at the top, so fields such as multi-load, run-leg, next point or route
     * response set by the caller reach their card builders unchanged.
     */
    public void addData(EventOrder eventOrder) {
        eventOrders.add(0, eventOrder);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so a list the caller shares with the adapter is emptied too. It
     * does the same as removeAllEvent.
     */
    public void clear() {
        eventOrders.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws. After this, the old list is no longer touched by
     * the adapter, and the new list is shared with the caller.
     */
    public void setData(List<EventOrder> eventOrders) {
        this.eventOrders = eventOrders;
        notifyDataSetChanged();
    }

    /**
     * Appends the given entries at the bottom in their own order, unlike the single-entry adds,
     * which go to the top.
     */
    public void addData(List<EventOrder> eventOrders) {
        this.eventOrders.addAll(eventOrders);
        notifyDataSetChanged();
    }

    /**
     * After remove(i), the next entry moves into slot i, so i-- makes the loop look at slot i
     * again. Example: for [A5, B5, C7], matching order 5 removes A, then B, which has moved to
     * slot 0, and leaves [C7]. Entries without an order are never removed.
     */
    public void removeEventByOrder(Order order) {
        for (int i = 0; i < eventOrders.size(); i++) {
            if (eventOrders.get(i).getOrder() != null) {
                if (eventOrders.get(i).getOrder().getId() == order.getId()) {
                    eventOrders.remove(i);
                    i--;
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Same index-rewind loop as removeEventByOrder, matching on the multi-load id. Only entries
     * that carry a MultiLoad can match.
     */
    public void removeEventByMultiLoadId(MultiLoad multiLoad) {
        for (int i = 0; i < eventOrders.size(); i++) {
            if (eventOrders.get(i).getMultiLoad() != null) {
                if (eventOrders.get(i).getMultiLoad().getId() == multiLoad.getId()) {
                    eventOrders.remove(i);
                    i--;
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Same rewind loop matching on the run-leg id. It logs one warning per removed entry.
     */
    public void removeEventByRunLegId(RunLeg runLeg) {
        for (int i = 0; i < eventOrders.size(); i++) {
            if (eventOrders.get(i).getRunLeg() != null) {
                if (eventOrders.get(i).getRunLeg().getId() == runLeg.getId()) {
                    eventOrders.remove(i);
                    i--;
                    Log.w(TAG, "remove Run Leg");
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Removes every entry whose event code equals the argument, whatever order it holds, including
     * entries with no order.
     */
    public void removeEventByEvent(int event) {
        for (int i = 0; i < eventOrders.size(); i++) {
            if (eventOrders.get(i).getEvent() == event) {
                eventOrders.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * After a match, break leaves the inner loop because slot i now holds a different entry. The
     * i-- then lets the outer loop test that entry against every code from the first one. An empty
     * array removes nothing but still redraws.
     */
    public void removeEventByEvent(int[] events) {
        for (int i = 0; i < eventOrders.size(); i++) {
            for (int j = 0; j < events.length; j++) {
                if (eventOrders.get(i).getEvent() == events[j]) {
                    eventOrders.remove(i);
                    i--;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same as removeEventByOrder but takes the bare id, so it works when only the number is known.
     */
    public void removeEventById(int order_id) {

        for (int i = 0; i < eventOrders.size(); i++) {
            if (eventOrders.get(i).getOrder() != null) {
                if (eventOrders.get(i).getOrder().getId() == order_id) {
                    eventOrders.remove(i);
                    i--;

                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Goes straight to List.remove, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeEventByPosition(int position) {
        eventOrders.remove(position);
        notifyDataSetChanged();
    }

    public void removeOrderEvent() {
        // keeps keep-waiting, new, multi-load, run-leg and independent events
        for (int i = 0; i < eventOrders.size(); i++) {
            // Following onBindViewHolder's mapping, this removes codes 2, 3, 5, 7, 8, 9 and 11,
            // plus any code outside 1 to 12. The rewind keeps adjacent matches from being skipped.
            if (eventOrders.get(i).getEvent() != 6) {
                if (eventOrders.get(i).getEvent() != 1) {
                    if (eventOrders.get(i).getEvent() != 10) {
                        if (eventOrders.get(i).getEvent() != 12) {
                            if (eventOrders.get(i).getEvent() != 4) {
                                eventOrders.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public void removeAllEvent() {
        eventOrders.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new Order object for every entry with the same id. The event code and the
     * stored countdown stay as they were, so timers resume and only the text changes.
     */
    public void updateEventByOrder(Order order) {
        for (int i = 0; i < eventOrders.size(); i++) {
            if (eventOrders.get(i).getOrder() != null) {
                if (eventOrders.get(i).getOrder().getId() == order.getId()) {
                    eventOrders.get(i).setOrder(order);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws without changing data. It is needed after setEventOrders or after outside edits to
     * the shared list, since neither of those notifies the RecyclerView.
     */
    public void updateEvents() {
        notifyDataSetChanged();
    }

    /**
     * Calls onShowPUDO if any entry has event 3 or 7, and onHidePUDO otherwise, including for an
     * empty list. It runs on every getItemCount, so the listener can receive the same call many
     * times in a row and must tolerate that.
     */
    public void checkPUDO() {
        boolean isFound = false;
        for (int i = 0; i < eventOrders.size(); i++) {
            if (eventOrders.get(i).getEvent() == 3
                    || eventOrders.get(i).getEvent() == 7) {
                isFound = true;
                break;
            }
        }
        if (isFound) {
            if (iEventAdapter != null) {
                iEventAdapter.onShowPUDO();
            }
        } else {
            if (iEventAdapter != null) {
                iEventAdapter.onHidePUDO();
            }
        }
    }


    @NonNull
    @Override
    public EventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, because the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new EventAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventAdapter.ViewHolder holder, final int position) {
        // A recycled holder still shows the previous card and may still run its countdown.
        // Clearing the views and cancelling the timer stops that old timer from writing into
        // detached views or firing callbacks for another entry.
        holder.event_layout.removeAllViews();
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        // The event code picks one of twelve builders. Codes outside 1 to 12 leave event_layout
        // empty, giving a blank row. Codes 2, 6, 8 and 11 also receive the holder so they can
        // install its timer.
        if (eventOrders.get(position).getEvent() == 1) {
            holder.event_layout.addView(setNewOrder(eventOrders.get(position).getOrder()));
        }
        if (eventOrders.get(position).getEvent() == 2) {
            holder.event_layout.addView(setInRouteOrder(eventOrders.get(position), holder));
        }
        if (eventOrders.get(position).getEvent() == 3) {
            holder.event_layout.addView(setPickUpOrder(eventOrders.get(position).getOrder()));
        }
        if (eventOrders.get(position).getEvent() == 4) {
            holder.event_layout.addView(setIndependentOrder(eventOrders.get(position).getOrder()));
        }
        if (eventOrders.get(position).getEvent() == 5) {
            holder.event_layout.addView(setWaitingOrder(eventOrders.get(position).getOrder()));
        }
        if (eventOrders.get(position).getEvent() == 6) {
            holder.event_layout.addView(setKeepWaitingOrder(eventOrders.get(position), holder));
        }
        if (eventOrders.get(position).getEvent() == 7) {
            holder.event_layout.addView(setDropOffOrder(eventOrders.get(position).getOrder()));
        }
        if (eventOrders.get(position).getEvent() == 8) {
            holder.event_layout.addView(setToDepot(eventOrders.get(position), holder));
        }
        if (eventOrders.get(position).getEvent() == 9) {
            holder.event_layout.addView(setGoNowRoute(eventOrders.get(position)));
        }
        if (eventOrders.get(position).getEvent() == 10) {
            holder.event_layout.addView(setMultiOrderView(eventOrders.get(position)));
        }
        if (eventOrders.get(position).getEvent() == 11) {
            holder.event_layout.addView(setMultiInRoute(eventOrders.get(position), holder));
        }
        if (eventOrders.get(position).getEvent() == 12) {
            holder.event_layout.addView(setRunLegView(eventOrders.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        // Side effect: each count query re-evaluates whether PUDO should be shown, so list changes
        // reach IEventAdapter without an explicit call.
        checkPUDO();
        return eventOrders.size();
    }

    /**
     * Holds the card container and at most one running countdown; each bind replaces both.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout event_layout;
        /**
         * Set only by the timed builders. Kept on the holder so a rebind, a Go Now click or Loaded
         * can cancel the countdown belonging to this row.
         */
        private CountDownTimer timer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            event_layout = itemView.findViewById(R.id.event_layout);
        }
    }

    public void setOnEventAdapterListener(IEventAdapter iEventAdapter) {
        this.iEventAdapter = iEventAdapter;
    }

    public void setOnOrderActionAdapterListener(IOrderAction iOrderAction) {
        this.iOrderAction = iOrderAction;
    }

    public void setOnOrderActionOfflineModeAdapterListener(IOrderActionOfflineMode iOrderActionOfflineMode) {
        this.iOrderActionOfflineMode = iOrderActionOfflineMode;
    }

    public List<EventOrder> getEventOrders() {
        return eventOrders;
    }

    /**
     * Unlike setData, this does not notify. The RecyclerView keeps its old item count until
     * updateEvents() or another mutator triggers a redraw.
     */
    public void setEventOrders(List<EventOrder> eventOrders) {
        this.eventOrders = eventOrders;
    }

    /**
     * One consumer shared by the Hide buttons of the event 2, 6 and 11 cards; it only forwards
     * onHideEvent.
     */
    private Consumer<Object> hideConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
            if (iEventAdapter != null) {
                iEventAdapter.onHideEvent();
            }
        }
    };

    /**
     * Builds the event 1 card. Since the view is freshly inflated on every bind, the append calls
     * build the client line from the layout's own text without piling up across rebinds.
     */
    private View setNewOrder(final Order order) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_new_order_item, null, true);

        TextView tvAddress = view.findViewById(R.id.tv_order_address);
        TextView tvClient = view.findViewById(R.id.tv_order_client);
        Button btn_view = view.findViewById(R.id.btn_view);

        if (order != null) {
            tvAddress.setText(order.getPick_up_address());
            // The "Private Pay " prefix appears only when the order lists payment methods and is
            // not yet paid. An empty list or a paid order shows just the name.
            if (!order.getPayment_methods().isEmpty() && !order.isIs_payed()) {
                tvClient.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), "Private Pay "));
            }

            tvClient.append(order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName());
            tvClient.append(" (");
            if (order.getCustom_trip_type_value() != null) {
                tvClient.append(order.getCustom_trip_type_value());
            }
            if (order.getAccount_detail() != null) {
                if (order.getAccount_detail().getMobile_name() != null) {
                    tvClient.append(",");
                    tvClient.append(" Acc. ");
                    tvClient.append(order.getAccount_detail().getMobile_name());
                }
            }
            tvClient.append(")");
        }

        // The button disables itself on the first click, so repeated taps cannot call onView
        // twice. It stays disabled until the row is rebound with a new view.
        RxView.clicks(btn_view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                btn_view.setEnabled(false);
                if (iOrderAction != null) {
                    iOrderAction.onView(order);
                }
            }
        });
        return view;
    }

    /**
     * Builds the shared order-detail block used by both in-route cards: client line, wheelchair,
     * floor, room and bed line, notes, and personal notes. Each call returns a new view, so it can
     * be added once per order.
     */
    private View getInRouteContent(final Order order) {
        View view = activity.getLayoutInflater().inflate(R.layout.in_route_order_content, null, true);

        TextView tvClient = view.findViewById(R.id.tv_order_client);
        TextView tvInfo = view.findViewById(R.id.tv_order_info);
        LinearLayout notesLayout = view.findViewById(R.id.notes_content);
        LinearLayout personalNotesLayout = view.findViewById(R.id.personal_notes_content);

        //set Client detail
        if (order.getClient_detail() != null) {
            tvClient.setText(order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName());

            tvClient.append(" (");
            if (order.getCustom_trip_type_value() != null) {
                tvClient.append(order.getCustom_trip_type_value());
            }
            if (order.getAccount_detail() != null) {
                if (order.getAccount_detail().getMobile_name() != null) {
                    tvClient.append(",");
                    tvClient.append(" Acc. ");
                    tvClient.append(order.getAccount_detail().getMobile_name());
                }
            }
            tvClient.append(")");
        }

        //Set wheel-chair
        if (order.getCustom_trip_type_base() == 2) {
            // The wheelchair label and its Yes or No appear only for trip type base 2; any other
            // value starts the info line empty.
            tvInfo.setText(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.black), activity.getResources().getString(R.string.need_wc)));
            if (order.isNeed_wheelchair()) {
                tvInfo.append(" ");
                tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), activity.getResources().getString(R.string.Yes)));
            } else {
                tvInfo.append(" ");
                tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), activity.getResources().getString(R.string.No)));
            }
        } else {
            tvInfo.setText("");
        }
        // Separates the wheelchair part from floor, room and bed. When none of them apply, the
        // line holds only spaces.
        tvInfo.append(" ");

        //Floor
        if (order.getFloor() != null) {
            // Each of floor, room and bed is skipped when it is null, empty or the literal "N/A".
            // Example: floor "3", room "N/A", bed "" shows only the floor label and 3.
            if (!order.getFloor().equals("") && !order.getFloor().equals("N/A")) {
                tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.black), activity.getResources().getString(R.string.floor)));
                tvInfo.append(" ");
                tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), order.getFloor()));
                tvInfo.append(" ");
            }
        }

        //room
        if (order.getRoom() != null) {
            if (!order.getRoom().equals("") && !order.getRoom().equals("N/A")) {
                tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.black), activity.getResources().getString(R.string.room)));
                tvInfo.append(" ");
                tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), order.getRoom()));
                tvInfo.append(" ");
            }
        }

        //bed
        if (order.getBed() != null) {
            if (!order.getBed().equals("") && !order.getBed().equals("N/A")) {
                tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.black), activity.getResources().getString(R.string.bed)));
                tvInfo.append(" ");
                tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), order.getBed()));
            }
        }

        //Notes Section
        NoteUILogic noteUILogic = new NoteUILogic(activity);
        // Which NoteUILogic call runs depends on whether the order already carries notes: an empty
        // list goes through startLogic with the order, and a filled one goes through setAllNotes
        // with the notes themselves.
        noteUILogic.setInfoNote(false);
        if (order.getNotes().isEmpty()) {
            noteUILogic.startLogic(order, notesLayout, 1);
        } else {
            noteUILogic.setAllNotes(notesLayout, order.getNotes(), 1);
        }

        //Personal Notes

        if (order.getClient_detail() != null) {
            // Personal notes are requested only for a client with a nonzero id; a missing client
            // or id 0 leaves the personal notes area as inflated.
            if (order.getClient_detail().getId() != 0) {
                noteUILogic.requestPersonalNotes(order, personalNotesLayout, 3);
            }
        }


        return view;
    }

    /**
     * Builds the event 2 card: pick-up address, order details, a countdown until the driver may
     * go, and In Route, Go Now and Hide buttons.
     */
    private View setInRouteOrder(final EventOrder eventOrder, final EventAdapter.ViewHolder holder) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_in_route_order_item, null, true);

        TextView tvPuAddress = view.findViewById(R.id.tv_order_pu_address);
        LinearLayout infoLayout = view.findViewById(R.id.ln_order_info_content);
        infoLayout.removeAllViews();

        final TextView tv_timer = view.findViewById(R.id.tv_timer);
        final Button btn_in_route = view.findViewById(R.id.btn_in_route);
        Button btnHide = view.findViewById(R.id.btn_hide);
        final Button btn_go_now = view.findViewById(R.id.btn_go_now);

        // Go Now starts hidden and becomes visible only when the saved profile exists and allows
        // managing orders. A missing profile keeps it hidden.
        btn_go_now.setVisibility(View.GONE);
        if (SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile() != null) {
            if (SharedPreferencesManager.getInstance().getUserProfile().getProfile().isManage_orders()) {
                btn_go_now.setVisibility(View.VISIBLE);
            } else {
                btn_go_now.setVisibility(View.GONE);
            }
        }

        Log.w("ISI_in_route", "IN ROUTE");
        // Without an order, the address and details stay empty, but the timer and buttons are
        // still wired.
        if (eventOrder.getOrder() != null) {
            tvPuAddress.setText(activity.getResources().getText(R.string.pu_address));
            tvPuAddress.append(" ");
            tvPuAddress.append(eventOrder.getOrder().getPick_up_address());
            infoLayout.addView(getInRouteContent(eventOrder.getOrder()));
        }

        // onBindViewHolder has already cancelled and cleared the holder's timer; this repeats the
        // cancel so that this builder never leaves two countdowns on one holder.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // Counts down from the stored time_to_order in 1000 ms steps. By CountDownTimer's
        // contract, a start value of 0 or less runs onFinish at once, so an expired entry shows
        // the "time to go" state as soon as it is bound.
        holder.timer = new CountDownTimer(eventOrder.getTime_to_order(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Writing the remaining time back means the next rebind, caused by any
                // notifyDataSetChanged, restarts from here and not from the original value. The
                // cast cannot overflow because the count started from an int.
                eventOrder.setTime_to_order((int) millisUntilFinished);
                tv_timer.setText("Wait before going " + String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                // leftMill is the whole seconds remaining, so the test passes for any tick whose
                // remaining time lies between 60000 and 60999 ms. Example: 60400 ms gives 60, and
                // 60 * 1000 == 60000. Ticks are 1000 ms apart, so normally one tick hits this
                // window and shows the event about a minute before the end.
                int leftMill = (int) (millisUntilFinished / 1000);
                if (leftMill * 1000 == 60000) {
                    if (iEventAdapter != null) {
                        iEventAdapter.onShowEvent();
                    }
                }

            }

            // Touches the views only while the activity is alive. At the end it enables In Route
            // with the corner background, hides Go Now and shows the event again.
            public void onFinish() {
                if (activity != null && !activity.isFinishing()) {
                    tv_timer.setText(activity.getResources().getText(R.string.it_is_time_to_go_now));
                    btn_in_route.setBackground(activity.getResources().getDrawable(R.drawable.btn_bg_corner));
                    btn_in_route.setEnabled(true);
                    btn_go_now.setVisibility(View.GONE);
                    if (iEventAdapter != null) {
                        iEventAdapter.onShowEvent();
                    }
                }
            }
        }.start();

        // The button disables itself on click. Whether the online or the offline listener gets the
        // order is decided when the click happens, not when the card is built.
        RxView.clicks(btn_in_route).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                btn_in_route.setEnabled(false);
                if (!OfflineModeLogic.isOfflineMode()) {
                    if (iOrderAction != null) {
                        iOrderAction.onInRoute(eventOrder.getOrder());
                    }
                } else {
                    if (iOrderActionOfflineMode != null) {
                        iOrderActionOfflineMode.onInRouteOffline(eventOrder.getOrder());
                    }
                }

            }
        });

        // Cancels the countdown first, so onFinish cannot later re-enable In Route or call
        // onShowEvent after the driver has chosen to go early. It always uses the online listener.
        RxView.clicks(btn_go_now).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (holder.timer != null) {
                    holder.timer.cancel();
                }
                if (iOrderAction != null) {
                    iOrderAction.onGoNow(eventOrder.getOrder());
                }
            }
        });

        // Hide has no card-specific logic; it only asks the listener to hide the event view.
        RxView.clicks(btnHide).subscribe(hideConsumer);

        return view;
    }

    /**
     * Builds the event 11 card. It uses the same layout, timer and buttons as event 2, but fills
     * one detail block for each order id in the next point's multiload_orders. The pick-up address
     * and every button action still use eventOrder.getOrder().
     */
    private View setMultiInRoute(final EventOrder eventOrder, final EventAdapter.ViewHolder holder) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_in_route_order_item, null, true);

        TextView tvPuAddress = view.findViewById(R.id.tv_order_pu_address);
        LinearLayout infoLayout = view.findViewById(R.id.ln_order_info_content);
        infoLayout.removeAllViews();

        final TextView tv_timer = view.findViewById(R.id.tv_timer);
        final Button btn_in_route = view.findViewById(R.id.btn_in_route);
        Button btnHide = view.findViewById(R.id.btn_hide);
        final Button btn_go_now = view.findViewById(R.id.btn_go_now);

        btn_go_now.setVisibility(View.GONE);
        // The profile is read once here, but the check below reads it again from
        // SharedPreferencesManager; Go Now is shown only when manage_orders is set.
        Profile profile = SharedPreferencesManager.getInstance().getUserProfile().getProfile();
        if (profile != null) {
            if (SharedPreferencesManager.getInstance().getUserProfile().getProfile().isManage_orders()) {
                btn_go_now.setVisibility(View.VISIBLE);
            } else {
                btn_go_now.setVisibility(View.GONE);
            }
        }

        tvPuAddress.setText(activity.getResources().getText(R.string.pu_address));
        tvPuAddress.append(" ");
        tvPuAddress.append(eventOrder.getOrder().getPick_up_address());

        if (eventOrder.getNextPoint() != null) {
            Log.w("ISI_multi_in_route", "size: " + eventOrder.getNextPoint().getMultiload_orders().size());
            // Each id is resolved through OrdersSingleton. Ids it cannot find are skipped, so the
            // card can list fewer blocks than there are ids. Example: ids [4, 9] with only 4 known
            // gives one block.
            for (int i = 0; i < eventOrder.getNextPoint().getMultiload_orders().size(); i++) {
                Order order = OrdersSingleton.getInstance().findOrderById(eventOrder.getNextPoint().getMultiload_orders().get(i));
                if (order != null) {
                    infoLayout.addView(getInRouteContent(order));
                }
            }

        }

        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // Same countdown, write-back and one-minute show as the event 2 card; rebinds resume from
        // the remaining time stored on this entry.
        holder.timer = new CountDownTimer(eventOrder.getTime_to_order(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                eventOrder.setTime_to_order((int) millisUntilFinished);
                tv_timer.setText("Wait before going " + String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                int leftMill = (int) (millisUntilFinished / 1000);
                if (leftMill * 1000 == 60000) {
                    if (iEventAdapter != null) {
                        iEventAdapter.onShowEvent();
                    }
                }

            }

            public void onFinish() {
                if (activity != null && !activity.isFinishing()) {
                    tv_timer.setText(activity.getResources().getText(R.string.it_is_time_to_go_now));
                    btn_in_route.setBackground(activity.getResources().getDrawable(R.drawable.btn_bg_corner));
                    btn_in_route.setEnabled(true);
                    btn_go_now.setVisibility(View.GONE);
                    if (iEventAdapter != null) {
                        iEventAdapter.onShowEvent();
                    }
                }
            }
        }.start();

        RxView.clicks(btn_in_route).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                btn_in_route.setEnabled(false);
                if (!OfflineModeLogic.isOfflineMode()) {
                    if (iOrderAction != null) {
                        iOrderAction.onInRoute(eventOrder.getOrder());
                    }
                } else {
                    if (iOrderActionOfflineMode != null) {
                        iOrderActionOfflineMode.onInRouteOffline(eventOrder.getOrder());
                    }
                }

            }
        });

        RxView.clicks(btn_go_now).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (holder.timer != null) {
                    holder.timer.cancel();
                }
                if (iOrderAction != null) {
                    iOrderAction.onGoNow(eventOrder.getOrder());
                }
            }
        });

        RxView.clicks(btnHide).subscribe(hideConsumer);

        return view;
    }

    /**
     * Builds the event 3 card: client, drop-off address, details, notes, a private-pay collect
     * notice, and Call Out, No Show and Loaded buttons.
     */
    private View setPickUpOrder(final Order order) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_pick_up_order_item, null, true);

        TextView tvClient = view.findViewById(R.id.tv_order_client);
        TextView tvAddress = view.findViewById(R.id.tv_order_address);
        TextView tvInfo = view.findViewById(R.id.tv_order_info);
        LinearLayout notesLayout = view.findViewById(R.id.notes_content);

        Button btn_call_out = view.findViewById(R.id.btn_call_out);
        Button btn_no_show = view.findViewById(R.id.btn_no_show);
        Button btn_loaded = view.findViewById(R.id.btn_loaded);

        LinearLayout collectLayout = view.findViewById(R.id.collect_content);
        TextView tvPreviewCollect = view.findViewById(R.id.tv_preview_collect);

        LinearLayout noInternetLayout = view.findViewById(R.id.no_internet_content);
        TextView tv_no_internet = view.findViewById(R.id.tv_no_internet);
        // Set before the mode check; this text is shown only when offline mode hides the Call Out
        // button.
        tv_no_internet.setText("For \"CALL OUT\" please contact with dispatcher");

        LinearLayout personalNotesLayout = view.findViewById(R.id.personal_notes_content);


        // In offline mode Call Out is removed and replaced by the message to contact the
        // dispatcher. The offline state is read at build time, so a mode change shows only after
        // the next rebind.
        if (!OfflineModeLogic.isOfflineMode()) {
            btn_call_out.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        } else {
            btn_call_out.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        if (order != null) {
            //Set Client detail
            if (order.getClient_detail() != null) {
                // The name is shown only for a client with a nonzero id, yet the parenthesised
                // trip type and account are appended either way; a client with id 0 shows just
                // that suffix.
                if (order.getClient_detail().getId() != 0) {
                    tvClient.setText(order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName());
                }
            }
            tvClient.append(" (");
            if (order.getCustom_trip_type_value() != null) {
                tvClient.append(order.getCustom_trip_type_value());
            }
            if (order.getAccount_detail() != null) {
                if (order.getAccount_detail().getMobile_name() != null) {
                    tvClient.append(",");
                    tvClient.append(" Acc. ");
                    tvClient.append(order.getAccount_detail().getMobile_name());
                }
            }
            tvClient.append(")");

            //Set Do address
            tvAddress.setText(activity.getResources().getText(R.string.do_address) + " " + order.getDrop_off_address());

            //Set wheel-chair
            if (order.getCustom_trip_type_base() == 2) {
                tvInfo.setText(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.black), activity.getResources().getString(R.string.need_wc)));
                if (order.isNeed_wheelchair()) {
                    tvInfo.append(" ");
                    tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), activity.getResources().getString(R.string.Yes)));
                } else {
                    tvInfo.append(" ");
                    tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), activity.getResources().getString(R.string.No)));
                }
            } else {
                tvInfo.setText("");
            }
            tvInfo.append(" ");

            //Floor
            if (order.getFloor() != null) {
                if (!order.getFloor().equals("") && !order.getFloor().equals("N/A")) {
                    tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.black), activity.getResources().getString(R.string.floor)));
                    tvInfo.append(" ");
                    tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), order.getFloor()));
                    tvInfo.append(" ");
                }
            }

            //room
            if (order.getRoom() != null) {
                if (!order.getRoom().equals("") && !order.getRoom().equals("N/A")) {
                    tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.black), activity.getResources().getString(R.string.room)));
                    tvInfo.append(" ");
                    tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), order.getRoom()));
                    tvInfo.append(" ");
                }
            }

            //bed
            if (order.getBed() != null) {
                if (!order.getBed().equals("") && !order.getBed().equals("N/A")) {
                    tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.black), activity.getResources().getString(R.string.bed)));
                    tvInfo.append(" ");
                    tvInfo.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), order.getBed()));
                }
            }

            //Notes Section
            NoteUILogic noteUILogic = new NoteUILogic(activity);
            noteUILogic.setInfoNote(false);
            if (order.getNotes().isEmpty()) {
                noteUILogic.startLogic(order, notesLayout, 1);
            } else {
                noteUILogic.setAllNotes(notesLayout, order.getNotes(), 1);
            }

            //Personal Notes

            if (order.getClient_detail() != null) {
                if (order.getClient_detail().getId() != 0) {
                    noteUILogic.requestPersonalNotes(order, personalNotesLayout, 3);
                }
            }


            //CALL OUT
            if (order.isCall_out()) {
                // An order already called out gets a grey, disabled Call Out button; otherwise it
                // is blue and enabled.
                btn_call_out.setTextColor(activity.getResources().getColor(android.R.color.darker_gray));
                btn_call_out.setEnabled(false);
            } else {
                btn_call_out.setTextColor(activity.getResources().getColor(android.R.color.holo_blue_dark));
                btn_call_out.setEnabled(true);
            }

            //Collect layout
            if (!order.getPayment_methods().isEmpty() && !order.isIs_payed()) {
                // Same unpaid private-pay condition as the "Private Pay" prefix. The price is
                // appended with String.valueOf(double), so 25 shows as "25.0".
                collectLayout.setVisibility(View.VISIBLE);
                double price = order.getPrice();
                tvPreviewCollect.setText(activity.getResources().getText(R.string.you_must_collect_private_pay));
                tvPreviewCollect.append(String.valueOf(price));
            } else {
                collectLayout.setVisibility(View.GONE);
            }


        }
        // Call Out has no offline branch; in offline mode the button is hidden, so this path runs
        // only online. It disables itself after one tap.
        RxView.clicks(btn_call_out).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                btn_call_out.setEnabled(false);
                if (iOrderAction != null) {
                    iOrderAction.onCallOut(order);
                }
            }
        });
        // No Show and Loaded each disable themselves on click and send the order to the online or
        // offline listener, depending on the mode at click time.
        RxView.clicks(btn_no_show).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                btn_no_show.setEnabled(false);
                if (!OfflineModeLogic.isOfflineMode()) {
                    if (iOrderAction != null) {
                        iOrderAction.onNoShow(order);
                    }
                } else {
                    if (iOrderActionOfflineMode != null) {
                        iOrderActionOfflineMode.onNoShowOffline(order);
                    }
                }

            }
        });

        RxView.clicks(btn_loaded).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                btn_loaded.setEnabled(false);
                if (!OfflineModeLogic.isOfflineMode()) {
                    if (iOrderAction != null) {
                        iOrderAction.onLoaded(order);
                    }
                } else {
                    if (iOrderActionOfflineMode != null) {
                        iOrderActionOfflineMode.onLoadedOffline(order);
                    }
                }
            }
        });


        return view;
    }

    /**
     * Builds the event 7 card: client, notes, personal notes, a signature notice, and a Complete
     * button.
     */
    private View setDropOffOrder(final Order order) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_drop_off_order_item, null, true);

        TextView tvClient = view.findViewById(R.id.tv_order_client);
        TextView tvInfo = view.findViewById(R.id.tv_order_info);
        LinearLayout notesLayout = view.findViewById(R.id.notes_content);
        Button btnComplete = view.findViewById(R.id.btn_complete);

        LinearLayout signatureLayout = view.findViewById(R.id.signature_content);
        TextView tvSignature = view.findViewById(R.id.tv_signature);

        LinearLayout personalNotesLayout = view.findViewById(R.id.personal_notes_content);

        if (order != null) {
            //Set Client detail
            if (order.getClient_detail() != null) {
                // Unlike the pick-up card, the name is set for any non-null client, even one with
                // id 0.
                tvClient.setText(order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName());
            }
            tvClient.append(" (");
            if (order.getCustom_trip_type_value() != null) {
                tvClient.append(order.getCustom_trip_type_value());
            }
            if (order.getAccount_detail() != null) {
                if (order.getAccount_detail().getMobile_name() != null) {
                    tvClient.append(",");
                    tvClient.append(" Acc. ");
                    tvClient.append(order.getAccount_detail().getMobile_name());
                }
            }
            tvClient.append(")");
            //Notes Section
            NoteUILogic noteUILogic = new NoteUILogic(activity);
            noteUILogic.setInfoNote(false);
            if (order.getNotes().isEmpty()) {
                noteUILogic.startLogic(order, notesLayout, 1);
            } else {
                noteUILogic.setAllNotes(notesLayout, order.getNotes(), 1);
            }

            //Personal Notes
            if (order.getClient_detail() != null) {
                if (order.getClient_detail().getId() != 0) {
                    noteUILogic.requestPersonalNotes(order, personalNotesLayout, 3);
                }
            }

            //set Signature
            if (order.isSignature_need()) {
                // The signature area is visible only when the order needs a signature; the
                // Complete handler below does not check it.
                signatureLayout.setVisibility(View.VISIBLE);
            } else {
                signatureLayout.setVisibility(View.GONE);
            }
        }

        // Complete is not disabled after a click. Instead throttleFirst lets through the first
        // click and drops any others within the next 500 ms. Example: taps at 0, 200 and 600 ms
        // send the first and the third.
        RxView.clicks(btnComplete).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!OfflineModeLogic.isOfflineMode()) {
                    if (iOrderAction != null) {
                        iOrderAction.onComplete(order);
                    }
                } else {
                    if (iOrderActionOfflineMode != null) {
                        iOrderActionOfflineMode.onCompleteOffline(order);
                    }
                }

            }
        });
        return view;
    }

    /**
     * Builds the event 4 card, with Accept and Decline buttons for the shown order.
     */
    private View setIndependentOrder(final Order order) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_independent_new_order_item, null, true);

        TextView tvAddress = view.findViewById(R.id.tv_order_address);
        TextView tvClient = view.findViewById(R.id.tv_order_client);
        final Button btn_accept = view.findViewById(R.id.btn_accept);
        final Button btn_decline = view.findViewById(R.id.btn_decline);

        if (order != null) {
            tvAddress.setText(order.getPick_up_address());
            if (!order.getPayment_methods().isEmpty() && !order.isIs_payed()) {
                tvClient.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), "Private Pay "));
            }

            tvClient.append(order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName());
            tvClient.append(" (");
            if (order.getCustom_trip_type_value() != null) {
                tvClient.append(order.getCustom_trip_type_value());
            }

            if (order.getAccount_detail() != null) {
                if (order.getAccount_detail().getMobile_name() != null) {
                    tvClient.append(",");
                    tvClient.append(" Acc. ");
                    tvClient.append(order.getAccount_detail().getMobile_name());
                }
            }

            tvClient.append(")");
        }

        RxView.clicks(btn_accept).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                btn_accept.setEnabled(false);
                // Each button disables only itself, so the other one stays clickable. The listener
                // is skipped once the activity is finishing.
                if (iOrderAction != null && !activity.isFinishing()) {
                    iOrderAction.onAccept(order);
                }
            }
        });

        RxView.clicks(btn_decline).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                btn_decline.setEnabled(false);
                if (iOrderAction != null && !activity.isFinishing()) {
                    iOrderAction.onDecline(order);
                }
            }
        });
        return view;
    }

    /**
     * Builds the event 5 card from its layout alone; none of its fields are filled from the order.
     */
    private View setWaitingOrder(Order order) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_waiting_order_item, null, true);

        TextView tvInfo = view.findViewById(R.id.tv_info);
        return view;
    }

    /**
     * Builds the event 6 card: client line, a "Keep waiting" countdown, and Loaded and Hide
     * buttons. When the count runs out, it asks the listener to cancel the order.
     */
    private View setKeepWaitingOrder(final EventOrder eventOrder, final ViewHolder holder) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_keep_wating_order_item, null, true);

        TextView tvClient = view.findViewById(R.id.tv_order_client);
        final TextView tv_timer = view.findViewById(R.id.tv_timer);
        final Button btn_loaded = view.findViewById(R.id.btn_loaded);
        Button btnHide = view.findViewById(R.id.btn_hide);

        if (eventOrder.getOrder() != null) {
            tvClient.setText(eventOrder.getOrder().getClient_detail().getFirstName() + " " + eventOrder.getOrder().getClient_detail().getLastName());
            tvClient.append(" (");
            if (eventOrder.getOrder().getCustom_trip_type_value() != null) {
                tvClient.append(eventOrder.getOrder().getCustom_trip_type_value());
            }
            if (eventOrder.getOrder().getAccount_detail() != null) {
                if (eventOrder.getOrder().getAccount_detail().getMobile_name() != null) {
                    tvClient.append(",");
                    tvClient.append(" Acc. ");
                    tvClient.append(eventOrder.getOrder().getAccount_detail().getMobile_name());
                }
            }
            tvClient.append(")");
        }

        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // Same write-back countdown as the in-route cards, but without the one-minute show. A
        // start of 0 or less calls onFinish at once, which calls onCancel during the bind.
        holder.timer = new CountDownTimer(eventOrder.getTime_to_order(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                eventOrder.setTime_to_order((int) millisUntilFinished);
                tv_timer.setText("Keep waiting " + String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

            }

            // onCancel receives the order only while the activity is alive; the timer text is set
            // to a fixed zero value first.
            public void onFinish() {
                if (activity != null && !activity.isFinishing()) {
                    tv_timer.setText("Keep waiting 00:00");
                    if (iEventAdapter != null) {
                        iEventAdapter.onCancel(eventOrder.getOrder());
                    }
                }
            }
        }.start();

        // Cancelling before onLoaded keeps onFinish from calling onCancel for an order that has
        // just been loaded.
        RxView.clicks(btn_loaded).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (holder.timer != null) {
                    holder.timer.cancel();
                }
                btn_loaded.setEnabled(false);
                if (iOrderAction != null) {
                    iOrderAction.onLoaded(eventOrder.getOrder());
                }
            }
        });

        RxView.clicks(btnHide).subscribe(hideConsumer);

        return view;
    }

    /**
     * Builds the event 8 card. The card's view is hidden from the start, but its countdown still
     * runs and calls onToDepot when it ends, so the trip starts on time even though nothing is
     * shown.
     */
    private View setToDepot(final EventOrder eventOrder, final ViewHolder holder) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_to_depot, null, true);
        view.setVisibility(View.GONE);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        final TextView tv_timer = view.findViewById(R.id.tv_timer);
        final Button btnDepot = view.findViewById(R.id.btn_depot);

        // Reads getNextPoint() with no null check, so an event 8 entry must carry a next point.
        // isVehicle_home switches both texts between home and depot.
        if (eventOrder.getNextPoint().isVehicle_home()) {
            tvInfo.setText(activity.getResources().getString(R.string.you_have_to_go_to_home_in));
            btnDepot.setText(activity.getResources().getString(R.string.ride_to_home));
        } else {
            tvInfo.setText(activity.getResources().getString(R.string.you_have_to_go_to_the_depot_in));
            btnDepot.setText(activity.getResources().getString(R.string.ride_to_depot));
        }

        if (holder.timer != null) {
            holder.timer.cancel();
        }
        holder.timer = new CountDownTimer(eventOrder.getTime_to_order(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                eventOrder.setTime_to_order((int) millisUntilFinished);
                tv_timer.setText("" + String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            // onToDepot fires only while the activity is alive. The cancel on a timer that has
            // already finished just clears the holder's reference state.
            public void onFinish() {
                if (activity != null && !activity.isFinishing()) {
                    tv_timer.setText("00:00");
                    if (holder.timer != null) {
                        holder.timer.cancel();
                    }
                    if (iEventAdapter != null) {
                        iEventAdapter.onToDepot();
                    }
                }
            }
        }.start();

        // Pressing the button cancels the countdown first, so onToDepot is not called a second
        // time when it would have finished.
        RxView.clicks(btnDepot).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (holder.timer != null) {
                    holder.timer.cancel();
                }
                if (iEventAdapter != null) {
                    iEventAdapter.onToDepot();
                }
            }
        });
        return view;
    }

    //GO_NOW
    private View setGoNowRoute(final EventOrder eventOrder) {
        // Builds the event 9 card. It states how many minutes earlier the route would start and
        // lists the affected orders, then asks the driver to confirm. Without a route response,
        // only the buttons are wired.
        View view = activity.getLayoutInflater().inflate(R.layout.event_go_now_order_item, null, true);

        TextView tvInfo = view.findViewById(R.id.tv_info);
        LinearLayout orderContent = view.findViewById(R.id.order_content);
        orderContent.removeAllViews();
        Button btnGoNowNo = view.findViewById(R.id.btn_go_now_no);
        final Button btn_go_now_yes = view.findViewById(R.id.btn_go_now_yes);

        // total_delta is printed as the number of minutes earlier; for example, 15 gives "(earlier
        // 15 min)". One row is added for each order in the route response.
        if (eventOrder.getRouteResponse() != null) {
            tvInfo.setText("If you want go now (earlier ");
            tvInfo.append(String.valueOf(eventOrder.getRouteResponse().getTotal_delta()));
            tvInfo.append(" min)" + ", you should contact with clients of next orders and they must approve PU time");
            for (int i = 0; i < eventOrder.getRouteResponse().getOrders().size(); i++) {
                orderContent.addView(setOrdersRoute(eventOrder.getRouteResponse().getOrders().get(i)));
            }
        }

        // No reports the refusal through onGoNowNo and stays enabled.
        RxView.clicks(btnGoNowNo).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (iOrderAction != null) {
                    iOrderAction.onGoNowNo(eventOrder.getOrder());
                }
            }
        });


        // Yes disables itself and goes through the same onInRoute call as the In Route button,
        // with no offline branch.
        RxView.clicks(btn_go_now_yes).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                btn_go_now_yes.setEnabled(false);
                if (iOrderAction != null) {
                    iOrderAction.onInRoute(eventOrder.getOrder());
                }
            }
        });
        return view;
    }

    /**
     * Builds one row of the event 9 list from a RouteOrder, showing client, trip type, account,
     * phone and pick-up time.
     */
    private View setOrdersRoute(RouteOrder order) {
        View view = activity.getLayoutInflater().inflate(R.layout.event_go_now_layout_order_item, null, true);

        TextView tvOrderInfo = view.findViewById(R.id.tv_order_info);

        // The RouteOrder holds only an order id, which is resolved through OrdersSingleton; if the
        // id is not found, the row stays as inflated with no text.
        Order currentOrder = OrdersSingleton.getInstance().findOrderById(order.getOrder());
        if (currentOrder != null) {
            tvOrderInfo.setText(currentOrder.getClient_detail().getFirstName() + " " + currentOrder.getClient_detail().getLastName());

            tvOrderInfo.append(" (");
            if (currentOrder.getCustom_trip_type_value() != null) {
                tvOrderInfo.append(currentOrder.getCustom_trip_type_value());
            }
            if (currentOrder.getAccount_detail() != null) {
                if (currentOrder.getAccount_detail().getMobile_name() != null) {
                    tvOrderInfo.append(",");
                    tvOrderInfo.append(" Acc. ");
                    tvOrderInfo.append(currentOrder.getAccount_detail().getMobile_name());
                }
            }
            tvOrderInfo.append(")");

            tvOrderInfo.append("\n" + "Phone: ");
            tvOrderInfo.append(currentOrder.getClient_detail().getPhone1());

            String perfectTime;
            // The perfect pick-up time is preferred, and the initial time is used only when it is
            // null; both go through ISIHelper.get12hTime.
            if (currentOrder.getPerfect_pu_time() != null) {
                perfectTime = ISIHelper.get12hTime(currentOrder.getPerfect_pu_time());
            } else {
                perfectTime = ISIHelper.get12hTime(currentOrder.getInitial_time());
            }
            // Appointment orders show "Schedule PU at:"; others show the pu_time string. Both use
            // the same chosen time.
            tvOrderInfo.append("\n" + (currentOrder.isUse_appointment() ? "Schedule PU at: " + perfectTime :
                    activity.getResources().getText(R.string.pu_time) + " " + perfectTime));
        }

        return view;
    }

    //MultiLoad
    private View setMultiOrderView(final EventOrder eventOrder) {
        // Event 10 delegates the whole card to MultiOrderView built from the entry's MultiLoad.
        // This adapter only relays its callbacks.
        BaseMultiOrderView baseMultiOrderView = new MultiOrderView(activity, eventOrder.getMultiLoad());
        // Close passes the whole EventOrder so the listener knows which row it came from, while
        // view and accept pass the MultiLoad. All three calls are dropped when no IEventAdapter is
        // set.
        baseMultiOrderView.setOnMultiLoadViewListener(new IMultiLoadView() {
            @Override
            public void onMultiViewClose() {
                if (iEventAdapter != null) {
                    iEventAdapter.onMultiOrderClose(eventOrder);
                }
            }

            @Override
            public void onMultiView(MultiLoad multiLoad) {
                if (iEventAdapter != null) {
                    iEventAdapter.onMultiOrderView(multiLoad);
                }
            }

            @Override
            public void onMultiAccept(MultiLoad multiLoad) {
                if (iEventAdapter != null) {
                    iEventAdapter.onMultiOrderAccept(multiLoad);
                }
            }
        });
        // The returned view comes from the helper object, which is not kept anywhere after this
        // call except through the listener attached to it.
        return baseMultiOrderView.getMultiOrderView();
    }

    //RUN_LEG
    private View setRunLegView(final EventOrder eventOrder) {
        // Event 12 delegates to RunLegView built from the entry's RunLeg, in the same pattern as
        // the multi-load card.
        RunLegView runLegView = new RunLegView(activity, eventOrder.getRunLeg());
        // Close passes the EventOrder, while view and accept pass the RunLegRequest given by the
        // view. Each call is forwarded only when IEventAdapter is set.
        runLegView.setOnRunLegViewListener(new IRunLegView() {
            @Override
            public void onRunLegViewClose() {
                if (iEventAdapter != null) {
                    iEventAdapter.onRunLegClose(eventOrder);
                }
            }

            @Override
            public void onRunLegView(RunLegRequest runLegRequest) {
                if (iEventAdapter != null) {
                    iEventAdapter.onRunLegView(runLegRequest);
                }
            }

            @Override
            public void onRunLegAccept(RunLegRequest runLegRequest) {
                if (iEventAdapter != null) {
                    iEventAdapter.onRunLegAccept(runLegRequest);
                }
            }
        });
        // Returns the RunLegView's own view for event_layout; a new RunLegView is built on every
        // bind.
        return runLegView.getView();
    }
}
