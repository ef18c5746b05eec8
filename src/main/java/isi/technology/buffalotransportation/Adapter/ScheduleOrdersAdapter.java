/*
 * Shows a list of transport orders as cards in a RecyclerView and turns each card's taps into
 * callbacks to the screen that owns the list. onBindViewHolder first fills the texts and colours
 * from the order's numeric status and optional fake status. It then calls setIndependentLogic,
 * which decides which action buttons are visible from the real status, the stored user profile,
 * the segments flag and the decline/cancel flags. Binding also reads shared singletons:
 * SharedPreferencesManager, NextPointSingleton and ISISettings. The list-editing methods change or
 * replace orderList and then redraw every row with notifyDataSetChanged.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.IOrderAction;
import isi.technology.buffalotransportation.Adapter.Interface.IOrdersAdapter;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The row layout id comes from the caller, so one adapter can inflate different row layouts. Any
 * layout passed in must contain every view id that ViewHolder looks up.
 */
public class ScheduleOrdersAdapter extends RecyclerView.Adapter<ScheduleOrdersAdapter.ViewHolder> {


    /**
     * Looks up all row views once, when the holder is created. If the inflated layout lacks one of
     * these ids, that field stays null and binding then fails when it reaches that field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout main_layout;
        private TextView tv_date;
        private LinearLayout divider_line_content;
        private LinearLayout divider_left,divider_right;
        private LinearLayout order_preview_content;
        private LinearLayout order_preview;
        private CardView card_view_order;
        private LinearLayout title_layout;
        private LinearLayout collect_content;
        private TextView tv_preview_name,tv_preview_status,tv_preview_date,tv_order_acc_name,tv_preview_order_info,tv_preview_collect;

        private LinearLayout independent_order_logic_content;
        private Button btn_no_show, btn_loaded, btn_complete, btn_navigate_to, btn_decline, btn_payment, btn_dispatch,btn_in_route,btn_cancel;
        private ImageView img_navigate_to_google;


        public ViewHolder(View itemView) {
            super(itemView);

            main_layout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            divider_line_content = (LinearLayout) itemView.findViewById(R.id.divider_line_content);
            divider_left = (LinearLayout) itemView.findViewById(R.id.divider_left);
            divider_right = (LinearLayout) itemView.findViewById(R.id.divider_right);
            order_preview_content = (LinearLayout) itemView.findViewById(R.id.order_preview_content);
            order_preview = (LinearLayout) itemView.findViewById(R.id.order_preview);
            card_view_order = (CardView) itemView.findViewById(R.id.card_view_order);
            title_layout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            collect_content = (LinearLayout) itemView.findViewById(R.id.collect_content);

            tv_preview_name = (TextView) itemView.findViewById(R.id.tv_preview_name);
            tv_preview_status = (TextView) itemView.findViewById(R.id.tv_preview_status);
            tv_preview_date = (TextView) itemView.findViewById(R.id.tv_preview_date);
            tv_order_acc_name = (TextView) itemView.findViewById(R.id.tv_order_acc_name);
            tv_preview_order_info = (TextView) itemView.findViewById(R.id.tv_preview_order_info);
            tv_preview_collect = (TextView) itemView.findViewById(R.id.tv_preview_collect);

            independent_order_logic_content = (LinearLayout) itemView.findViewById(R.id.independent_order_logic_content);
            btn_no_show = (Button) itemView.findViewById(R.id.btn_no_show);
            btn_loaded = (Button) itemView.findViewById(R.id.btn_loaded);
            btn_complete = (Button) itemView.findViewById(R.id.btn_complete);
            btn_navigate_to = (Button) itemView.findViewById(R.id.btn_navigate_to);
            btn_decline = (Button) itemView.findViewById(R.id.btn_decline);
            btn_payment = (Button) itemView.findViewById(R.id.btn_payment);
            btn_dispatch = (Button) itemView.findViewById(R.id.btn_dispatch);
            btn_in_route = (Button) itemView.findViewById(R.id.btn_in_route);
            btn_cancel = (Button) itemView.findViewById(R.id.btn_cancel);

            img_navigate_to_google = (ImageView)itemView.findViewById(R.id.img_navigate_to_google);

            // These visibilities are only starting values, read from the segments flag when the
            // holder is created. On each bind that reaches setIndependentLogic, the same views are
            // set again, so a later change of the flag still takes effect there.
            if(!SharedPreferencesManager.getInstance().getWithSegments()){
                independent_order_logic_content.setVisibility(View.VISIBLE);
            }else{

                independent_order_logic_content.setVisibility(View.GONE);
                btn_decline.setVisibility(View.GONE);
                btn_in_route.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Held by reference and not copied. addData, clear and removeOrder therefore also change the
     * list the caller passed in, while setData swaps in the caller's new list object.
     */
    private List<Order> orderList;
    private Context context;
    /**
     * Layout resource id inflated for every row in onCreateViewHolder.
     */
    private Integer layout;
    /**
     * Receives row selection and payment taps. While it is null those taps do nothing.
     */
    private IOrdersAdapter iOrdersAdapter;
    /**
     * Receives the order-action button taps. While it is null those taps do nothing.
     */
    private IOrderAction iOrderAction;
    /**
     * Both default to true. setIndependentLogic reads them only for orders with status 4.
     */
    private boolean isDecline = true,isCancel = true;


    /**
     * Listeners are not set here. Until setOnScheduleOrders and setOnScheduleOrdersListener are
     * called, every tap is ignored by the null checks in the click handlers.
     */
    public ScheduleOrdersAdapter(Context context, Integer layout, List<Order> orderList) {
        this.context = context;
        this.orderList = orderList;
        this.layout = layout;
    }

    /**
     * Appends one order and redraws every row, because notifyDataSetChanged gives no per-item
     * change.
     */
    public void addData(Order order) {
        this.orderList.add(order);
        notifyDataSetChanged();
    }

    public void clear() {
        this.orderList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list throws NullPointerException at the size log, before the redraw.
     */
    public void setData(List<Order> setNewData) {
        orderList = setNewData;
        Log.w("ISI_ORDER_ADAPTER","Size: " + orderList.size());
        notifyDataSetChanged();
    }

    public void addData(List<Order> setNewData) {
        orderList.addAll(setNewData);
        notifyDataSetChanged();
    }

    /**
     * The int argument selects List.remove(int), so this removes by index. An index outside
     * 0..size-1 throws IndexOutOfBoundsException.
     */
    public void removeOrder(int adapterPosition) {
        orderList.remove(adapterPosition);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first order whose id matches, then stops. For ids [3, 7, 7], removing an
     * order with id 7 drops index 1 and keeps index 2. The rows are redrawn even when nothing
     * matched.
     */
    public void removeOrder(Order order) {

        for (int index = 0; index < orderList.size(); index++) {
            if (orderList.get(index).getId() == order.getId()) {
                orderList.remove(index);
                break;
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ScheduleOrdersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ScheduleOrdersAdapter.ViewHolder holder, final int position) {

        // Resets the card colour, title background, dividers and account-name line first. Holders
        // are recycled, and later branches change these views, so a row would otherwise keep the
        // last order's look.
        holder.card_view_order.setCardBackgroundColor(context.getResources().getColor(android.R.color.white));
        holder.title_layout.setBackgroundColor(context.getResources().getColor(R.color.transparent_black4));
        holder.divider_left.setVisibility(View.VISIBLE);
        holder.divider_right.setVisibility(View.VISIBLE);
        holder.tv_order_acc_name.setVisibility(View.VISIBLE);

            // Any exception in the text and button logic is only printed. The row then stays
            // partly bound, and the click wiring after this block still runs.
            try {
                String order_date;
                String order_time;

                // The time shown is the perfect pickup time when present, otherwise the initial
                // time. Both the date text and the 12-hour time come from that same value.
                if(orderList.get(position).getPerfect_pu_time() != null){

                    order_date = ISIHelper.getDateOrder(orderList.get(position).getPerfect_pu_time());
                    order_time = ISIHelper.get12hTime(orderList.get(position).getPerfect_pu_time());

                }else{

                    order_date = ISIHelper.getDateOrder(orderList.get(position).getInitial_time());
                    order_time = ISIHelper.get12hTime(orderList.get(position).getInitial_time());

                }

                String pu_time;

                // Appointment orders get the fixed "Schedule PU at: " prefix. Other orders get the
                // pu_time string resource, then a space, then the time.
                if(orderList.get(position).isUse_appointment()){
                    pu_time = "Schedule PU at: " + order_time;
                }else{
                    pu_time = context.getResources().getText(R.string.pu_time) + " " + order_time;
                }

                holder.tv_preview_status.setText(orderList.get(position).getStatus_value());

                // Reset to dark gray on each bind. setIndependentLogic switches it to yellow2 for
                // status 0 and for status 7 orders that are not will-call.
                holder.tv_date.setTextColor(context.getResources().getColor(R.color.dark_gray));

                // The status checks are separate ifs, not else-ifs, so more than one can apply.
                // For status 4, both the date block below and the 3-or-4 block run. Status 7 shows
                // the pickup address with no time line.
                if(orderList.get(position).getStatus() == 7){

                    holder.tv_preview_name.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.tv_preview_date.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.tv_preview_order_info.setTextColor(context.getResources().getColor(android.R.color.darker_gray));

                    if(orderList.get(position).getAccount_detail() != null && orderList.get(position).getAccount_detail().getMobile_name() != null ){

                        holder.tv_order_acc_name.setText(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.black),context.getResources().getText(R.string.account_name).toString()));
                        holder.tv_order_acc_name.append(" ");
                        holder.tv_order_acc_name.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.black),orderList.get(position).getAccount_detail().getMobile_name()));
                    }else{
                        holder.tv_order_acc_name.setVisibility(View.GONE);
                    }

                    holder.tv_preview_order_info.setText(context.getResources().getText(R.string.pick_up));
                    holder.tv_preview_order_info.append(" ");
                    holder.tv_preview_order_info.append(orderList.get(position).getPick_up_address());
                }
                // Status 0 sets only the info text: pickup address plus the pickup-time line. Text
                // colours and the account name are left as they were.
                if(orderList.get(position).getStatus() == 0){
                    holder.tv_preview_order_info.setText(context.getResources().getText(R.string.pick_up));
                    holder.tv_preview_order_info.append(" ");
                    holder.tv_preview_order_info.append(orderList.get(position).getPick_up_address());
                    holder.tv_preview_order_info.append("\n");
                    holder.tv_preview_order_info.append(pu_time);
                }
                // Only status 4 gets the "next route" heading, followed by the date and time.
                // setIndependentLogic later overwrites tv_date for status 0 and for status 7
                // orders that are not will-call.
                if(orderList.get(position).getStatus() == 4){
                    holder.tv_date.setText("Your next route start at \n");
                    holder.tv_date.append(order_date);
                    holder.tv_date.append(" ");
                    holder.tv_date.append(order_time);
                    holder.btn_payment.setVisibility(View.GONE);
                }else{
                    holder.tv_date.setText(order_date);
                }
                // A null client detail throws here, and the catch below stops the rest of the
                // binding.
                holder.tv_preview_name.setText(orderList.get(position).getClient_detail().getFirstName() + " " + orderList.get(position).getClient_detail().getLastName());
                double price = orderList.get(position).getPrice();

                // The collect line shows only when the order has payment methods. The price is
                // appended as a Java double, so 25 shows as "25.0".
                if(orderList.get(position).getPayment_methods().isEmpty()){
                    holder.collect_content.setVisibility(View.GONE);
                }else{
                    holder.collect_content.setVisibility(View.VISIBLE);
                    holder.tv_preview_collect.setText("" + context.getResources().getText(R.string.you_must_collect_private_pay) + price);
                }

                // Runs after the check above, so a paid order's collect row is hidden even when it
                // has payment methods. The collected summary is still written into its text view.
                if(orderList.get(position).isIs_payed()){
                    holder.collect_content.setVisibility(View.GONE);
                    holder.tv_preview_collect.setText("Collected" + " (" + orderList.get(position).getPayment_method_value() + ")" + " in amount of $" + price);
                }

                holder.tv_preview_date.setText(order_date);

                // Status 1 gets black text on a white preview, pickup address and time, and no
                // payment button.
                if(orderList.get(position).getStatus() == 1){

                    holder.tv_preview_name.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.tv_preview_date.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.tv_preview_order_info.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                    holder.order_preview.setBackgroundColor(context.getResources().getColor(android.R.color.white));

                    if(orderList.get(position).getAccount_detail() != null && orderList.get(position).getAccount_detail().getMobile_name() != null ){

                        holder.tv_order_acc_name.setText(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.black),context.getResources().getText(R.string.account_name).toString()));
                        holder.tv_order_acc_name.append(" ");
                        holder.tv_order_acc_name.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.black),orderList.get(position).getAccount_detail().getMobile_name()));
                    }else{
                        holder.tv_order_acc_name.setVisibility(View.GONE);
                    }

                    holder.tv_preview_order_info.setText(context.getResources().getText(R.string.pick_up));
                    holder.tv_preview_order_info.append(" ");
                    holder.tv_preview_order_info.append(orderList.get(position).getPick_up_address());
                    holder.tv_preview_order_info.append("\n");
                    holder.tv_preview_order_info.append(pu_time);

                    holder.btn_payment.setVisibility(View.GONE);
                }
                // Statuses 3 and 4 get the same styling as status 1. For status 4,
                // setIndependentLogic later turns the text white and makes the background brown.
                if(orderList.get(position).getStatus() == 3 || orderList.get(position).getStatus() == 4){

                    holder.tv_preview_name.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.tv_preview_date.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.tv_preview_order_info.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                    holder.order_preview.setBackgroundColor(context.getResources().getColor(android.R.color.white));

                    if(orderList.get(position).getAccount_detail() != null && orderList.get(position).getAccount_detail().getMobile_name() != null ){

                        holder.tv_order_acc_name.setText(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.black),context.getResources().getText(R.string.account_name).toString()));
                        holder.tv_order_acc_name.append(" ");
                        holder.tv_order_acc_name.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.black),orderList.get(position).getAccount_detail().getMobile_name()));
                    }else{
                        holder.tv_order_acc_name.setVisibility(View.GONE);
                    }

                    holder.tv_preview_order_info.setText(context.getResources().getText(R.string.pick_up));
                    holder.tv_preview_order_info.append(" ");
                    holder.tv_preview_order_info.append(orderList.get(position).getPick_up_address());
                    holder.tv_preview_order_info.append("\n");
                    holder.tv_preview_order_info.append(pu_time);

                    holder.btn_payment.setVisibility(View.GONE);
                }
                // Status 5 gets white text on a dark blue preview and the pickup address and time.
                if(orderList.get(position).getStatus() == 5){

                    holder.tv_preview_name.setTextColor(context.getResources().getColor(android.R.color.white));
                    holder.tv_preview_date.setTextColor(context.getResources().getColor(android.R.color.white));
                    holder.tv_preview_order_info.setTextColor(context.getResources().getColor(android.R.color.white));
                    holder.order_preview.setBackgroundColor(context.getResources().getColor(android.R.color.holo_blue_dark));

                    if(orderList.get(position).getAccount_detail() != null && orderList.get(position).getAccount_detail().getMobile_name() != null ){

                        holder.tv_order_acc_name.setText(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.white),context.getResources().getText(R.string.account_name).toString()));
                        holder.tv_order_acc_name.append(" ");
                        holder.tv_order_acc_name.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.white),orderList.get(position).getAccount_detail().getMobile_name()));
                    }else{
                        holder.tv_order_acc_name.setVisibility(View.GONE);
                    }

                    holder.tv_preview_order_info.setText(context.getResources().getText(R.string.pick_up));
                    holder.tv_preview_order_info.append(" ");
                    holder.tv_preview_order_info.append(orderList.get(position).getPick_up_address());
                    holder.tv_preview_order_info.append("\n");
                    holder.tv_preview_order_info.append(pu_time);

                    holder.btn_payment.setVisibility(View.GONE);
                }
                // Status 6 switches to the drop-off address and planned drop-off time on a green
                // preview. Payment is offered only when the order is unpaid and has payment
                // methods. For example, unpaid with no methods is first set VISIBLE, then set GONE
                // by the second check.
                if(orderList.get(position).getStatus() == 6){

                    holder.tv_preview_name.setTextColor(context.getResources().getColor(android.R.color.white));
                    holder.tv_preview_date.setTextColor(context.getResources().getColor(android.R.color.white));
                    holder.tv_preview_order_info.setTextColor(context.getResources().getColor(android.R.color.white));
                    holder.order_preview.setBackgroundColor(context.getResources().getColor(R.color.green1));

                    if(orderList.get(position).getAccount_detail() != null && orderList.get(position).getAccount_detail().getMobile_name() != null ){

                        holder.tv_order_acc_name.setText(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.white),context.getResources().getText(R.string.account_name).toString()));
                        holder.tv_order_acc_name.append(" ");
                        holder.tv_order_acc_name.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.white),orderList.get(position).getAccount_detail().getMobile_name()));
                    }else{
                        holder.tv_order_acc_name.setVisibility(View.GONE);
                    }

                    holder.tv_preview_order_info.setText(context.getResources().getText(R.string.drop_off));
                    holder.tv_preview_order_info.append(" ");
                    holder.tv_preview_order_info.append(orderList.get(position).getDrop_off_address());
                    holder.tv_preview_order_info.append("\n");
                    holder.tv_preview_order_info.append(context.getResources().getText(R.string.do_time));
                    holder.tv_preview_order_info.append(" ");
                    // With no planned drop-off, the line ends with the label and a space.
                    if(orderList.get(position).getPlanned_do() != null){
                        holder.tv_preview_order_info.append(ISIHelper.get12hTime(orderList.get(position).getPlanned_do()));
                    }

                    if(!orderList.get(position).isIs_payed()){
                        holder.btn_payment.setVisibility(View.VISIBLE);
                    }

                    if(orderList.get(position).isIs_payed() || orderList.get(position).getPayment_methods().isEmpty()){
                        holder.btn_payment.setVisibility(View.GONE);
                    }


                }

                // Runs after the real-status blocks, so a fake status of 5 or 6 overrides their
                // colours and texts. The buttons in setIndependentLogic still follow the real
                // status.
                if(orderList.get(position).getFake_status() != null){
                    if(orderList.get(position).getFake_status() == 5){


                        holder.tv_preview_name.setTextColor(context.getResources().getColor(android.R.color.white));
                        holder.tv_preview_date.setTextColor(context.getResources().getColor(android.R.color.white));
                        holder.tv_preview_order_info.setTextColor(context.getResources().getColor(android.R.color.white));
                        holder.order_preview.setBackgroundColor(context.getResources().getColor(android.R.color.holo_blue_dark));

                        if(orderList.get(position).getAccount_detail() != null && orderList.get(position).getAccount_detail().getMobile_name() != null ){

                            holder.tv_order_acc_name.setText(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.white),context.getResources().getText(R.string.account_name).toString()));
                            holder.tv_order_acc_name.append(" ");
                            holder.tv_order_acc_name.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.white),orderList.get(position).getAccount_detail().getMobile_name()));
                        }else{
                            holder.tv_order_acc_name.setVisibility(View.GONE);
                        }

                        holder.tv_preview_order_info.setText(context.getResources().getText(R.string.pick_up));
                        holder.tv_preview_order_info.append(" ");
                        holder.tv_preview_order_info.append(orderList.get(position).getPick_up_address());
                        holder.tv_preview_order_info.append("\n");
                        holder.tv_preview_order_info.append(pu_time);

                        holder.btn_payment.setVisibility(View.GONE);
                    }
                    if(orderList.get(position).getFake_status() == 6){

                        holder.tv_preview_name.setTextColor(context.getResources().getColor(android.R.color.white));
                        holder.tv_preview_date.setTextColor(context.getResources().getColor(android.R.color.white));
                        holder.tv_preview_order_info.setTextColor(context.getResources().getColor(android.R.color.white));
                        holder.order_preview.setBackgroundColor(context.getResources().getColor(R.color.green1));

                        if(orderList.get(position).getAccount_detail() != null && orderList.get(position).getAccount_detail().getMobile_name() != null ){

                            holder.tv_order_acc_name.setText(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.white),context.getResources().getText(R.string.account_name).toString()));
                            holder.tv_order_acc_name.append(" ");
                            holder.tv_order_acc_name.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.white),orderList.get(position).getAccount_detail().getMobile_name()));
                        }else{
                            holder.tv_order_acc_name.setVisibility(View.GONE);
                        }

                        holder.tv_preview_order_info.setText(context.getResources().getText(R.string.drop_off));
                        holder.tv_preview_order_info.append(" ");
                        holder.tv_preview_order_info.append(orderList.get(position).getDrop_off_address());
                        holder.tv_preview_order_info.append("\n");
                        holder.tv_preview_order_info.append(context.getResources().getText(R.string.do_time));
                        holder.tv_preview_order_info.append(" ");
                        // Fake status 6 takes the drop-off time from the last next point in
                        // NextPointSingleton, not from the order. If that point is null, this
                        // throws and the catch ends the binding.
                        if(NextPointSingleton.getInstance().getLastNextPoint().getEnd_time() != null){
                            holder.tv_preview_order_info.append(ISIHelper.get12hTime(NextPointSingleton.getInstance().getLastNextPoint().getEnd_time()));
                        }

                        if(!orderList.get(position).isIs_payed()){
                            holder.btn_payment.setVisibility(View.VISIBLE);
                        }

                        if(orderList.get(position).isIs_payed() || orderList.get(position).getPayment_methods().isEmpty()){
                            holder.btn_payment.setVisibility(View.GONE);
                        }
                    }
                }


                // Set visible first so a recycled row that had its divider hidden does not keep it
                // hidden.
                holder.divider_line_content.setVisibility(View.VISIBLE);

                // hide the date divider when the previous order falls on the same day
                if (position > 0) {

                    // pervious holds this row's date and last holds the previous row's date. Both
                    // use the initial time, even when the displayed time came from the perfect
                    // pickup time.
                    String pervious = ISIHelper.getDateOrder(orderList.get(position).getInitial_time());
                    String last = ISIHelper.getDateOrder(orderList.get(position - 1).getInitial_time());

                    // The divider is hidden only when both orders fall on the same date and
                    // neither has status 4. Two same-day rows where either one is status 4 both
                    // keep their dividers.
                    if (pervious.equals(last) && orderList.get(position).getStatus() != 4 && orderList.get(position-1).getStatus() != 4) {

                        holder.divider_line_content.setVisibility(View.GONE);

                    }else{
                        holder.divider_line_content.setVisibility(View.VISIBLE);
                    }

                }

                // If the user profile is null, this throws and the catch skips
                // setIndependentLogic. Its branch for a missing profile is then not reached from
                // this call.
                if(SharedPreferencesManager.getInstance().getUserProfile().getProfile().isCan_cancel_orders()){
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                }else{
                    holder.btn_cancel.setVisibility(View.GONE);
                }
                // Runs last so its visibility choices win over the ones above, for example hiding
                // cancel for status 6.
                setIndependentLogic(holder,orderList.get(position));

            } catch (Exception e) {
                e.printStackTrace();
            }


        // Gives each row a distinct transition name such as "3_order". That view is passed to
        // onSelectOrder, for example as a shared element.
        ViewCompat.setTransitionName(holder.order_preview_content, String.valueOf(position) + "_order");
        // Each handler uses the position captured at this bind and reads the order from orderList
        // when the tap arrives.
        RxView.clicks(holder.order_preview_content).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (iOrdersAdapter != null)
                    iOrdersAdapter.onSelectOrder(orderList.get(position), holder.order_preview_content);
            }
        });


        // Taps are ignored for an order already marked as no-show. setIndependentLogic also hides
        // this button for such orders.
        RxView.clicks(holder.btn_no_show).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if(iOrderAction != null && !orderList.get(position).isNo_show()){
                    iOrderAction.onNoShow(orderList.get(position));
                }

            }
        });

        // Shown by setIndependentLogic for statuses 3 and 5.
        RxView.clicks(holder.btn_loaded).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (iOrderAction != null)
                    iOrderAction.onLoaded(orderList.get(position));

            }
        });

        // throttleFirst lets the first tap through and drops the taps in the next 500 ms. Taps at
        // 0, 300 and 600 ms give two onComplete calls, at 0 and 600 ms.
        RxView.clicks(holder.btn_complete).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (iOrderAction != null)
                    iOrderAction.onComplete(orderList.get(position));

            }
        });

        // Shown for statuses 3, 5 and 6 when the profile is present and segments mode is off.
        RxView.clicks(holder.btn_navigate_to).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (iOrderAction != null)
                    iOrderAction.onNavigateTo(orderList.get(position));

            }
        });

        // setIndependentLogic shows this button only for status 4 orders while isDecline is true.
        RxView.clicks(holder.btn_decline).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (iOrderAction != null)
                    iOrderAction.onDecline(orderList.get(position));

            }
        });

        // Unlike the other action buttons, payment goes to iOrdersAdapter and not to iOrderAction.
        RxView.clicks(holder.btn_payment).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (iOrdersAdapter != null)
                    iOrdersAdapter.onOrderPayment(orderList.get(position));

            }
        });

        // Made visible only for status 7 orders that are will-call.
        RxView.clicks(holder.btn_dispatch).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (iOrderAction != null)
                    iOrderAction.onDispatch(orderList.get(position));

            }
        });

        // Made visible only for status 3 orders, and hidden again in segments mode.
        RxView.clicks(holder.btn_in_route).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (iOrderAction != null)
                    iOrderAction.onInRoute(orderList.get(position));

            }
        });

        // Visible when the profile allows cancelling. It is hidden for status 6, and for status 4
        // when isCancel is false.
        RxView.clicks(holder.btn_cancel).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (iOrderAction != null)
                    iOrderAction.onCancel(orderList.get(position));

            }
        });

        // Whether the icon shows is decided by setNavigateToGoogle, and it is hidden again for
        // status 4.
        RxView.clicks(holder.img_navigate_to_google).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (iOrderAction != null)
                    iOrderAction.onNavigateToGoogle(orderList.get(position));

            }
        });


    }


    @Override
    public int getItemCount() {
        // Reads the current list, so it reflects setData and the other list changes.
        return orderList.size();
    }

    /**
     * Sets the receiver of the order-action buttons. Passing null turns those taps off.
     */
    public void setOnScheduleOrders(IOrderAction listener) {
        iOrderAction = listener;
    }


    /**
     * Sets the receiver of row selection and payment taps.
     */
    public void setOnScheduleOrdersListener(IOrdersAdapter listener) {
        iOrdersAdapter = listener;
    }


    private void setNavigateToGoogle( @NonNull final ScheduleOrdersAdapter.ViewHolder holder){

        // Shows the icon only when the global settings allow Google Maps. It is applied only from
        // the status 3, 5 and 6 blocks, segments mode and the no-profile branch.
        if (ISISettings.getInstance().isMobile_can_use_google_maps()) {
            holder.img_navigate_to_google.setVisibility(View.VISIBLE);
        }else{
            holder.img_navigate_to_google.setVisibility(View.GONE);
        }

    }


    /**
     * Read at the next bind of a status 4 row. Call notifyDataSetChanged to apply it to rows
     * already shown.
     */
    public void setDecline(boolean show) {
        isDecline = show;
    }


    /**
     * false hides cancel on status 4 rows at their next bind. true leaves the visibility chosen
     * from the profile.
     */
    public void setCancel(boolean show) {
        isCancel = show;
    }

    /**
     * Its if-blocks run in order, so a later block overrides an earlier one, and the segments-mode
     * and no-show checks come after the status blocks. The status 4 block at the end runs whether
     * or not a profile exists.
     */
    private void setIndependentLogic(@NonNull final ScheduleOrdersAdapter.ViewHolder holder,Order order){

        if(SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile() != null ){

            // Status 4 gets a brown preview and hides the action area and in-route. Decline
            // follows isDecline, and cancel is hidden only when isCancel is false.
            if(order.getStatus() == 4){

                holder.order_preview.setBackgroundColor(context.getResources().getColor(R.color.brown));

                if(isDecline){
                    holder.btn_decline.setVisibility(View.VISIBLE);
                }else{
                    holder.btn_decline.setVisibility(View.GONE);
                }

                if(!isCancel){
                    holder.btn_cancel.setVisibility(View.GONE);
                }

                holder.independent_order_logic_content.setVisibility(View.GONE);
                holder.btn_in_route.setVisibility(View.GONE);
            }else{
                // For other statuses, every action control is hidden first so a recycled row drops
                // the previous order's buttons. The status blocks below then show the ones this
                // order needs.
                holder.btn_decline.setVisibility(View.GONE);
                holder.btn_in_route.setVisibility(View.GONE);
                holder.independent_order_logic_content.setVisibility(View.VISIBLE);
                // Hidden so that a recycled row does not keep the last order's actions; the
                // status blocks below show those of this order.
                holder.btn_complete.setVisibility(View.GONE);
                holder.btn_no_show.setVisibility(View.GONE);
                holder.btn_loaded.setVisibility(View.GONE);
                holder.btn_navigate_to.setVisibility(View.GONE);
                holder.btn_dispatch.setVisibility(View.GONE);
                holder.img_navigate_to_google.setVisibility(View.GONE);
            }

            // Status 2 hides the whole action area.
            if(order.getStatus() == 2){
                holder.main_layout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.independent_order_logic_content.setVisibility(View.GONE);
                holder.btn_in_route.setVisibility(View.GONE);
            }


            // Status 7 offers only dispatch. When the order is not will-call, the row gets the
            // future-orders look instead and dispatch is hidden again.
            if(order.getStatus() == 7){
                holder.btn_decline.setVisibility(View.GONE);
                holder.independent_order_logic_content.setVisibility(View.VISIBLE);
                holder.btn_dispatch.setVisibility(View.VISIBLE);
                holder.btn_complete.setVisibility(View.GONE);
                holder.btn_no_show.setVisibility(View.GONE);
                holder.btn_loaded.setVisibility(View.GONE);
                holder.btn_payment.setVisibility(View.GONE);
                holder.btn_navigate_to.setVisibility(View.GONE);
                holder.btn_in_route.setVisibility(View.GONE);
                holder.img_navigate_to_google.setVisibility(View.GONE);

                if(!order.isWillCall()){

                    holder.order_preview.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                    holder.card_view_order.setCardBackgroundColor(context.getResources().getColor(R.color.future_color1));
                    holder.title_layout.setBackgroundColor(context.getResources().getColor(R.color.future_color));
                    holder.divider_left.setVisibility(View.INVISIBLE);
                    holder.divider_right.setVisibility(View.INVISIBLE);
                    holder.tv_date.setTextColor(context.getResources().getColor(R.color.yellow2));
                    holder.tv_date.setText(context.getResources().getString(R.string.future_orders));
                    holder.main_layout.setBackgroundColor(context.getResources().getColor(R.color.yellow1));
                    holder.btn_dispatch.setVisibility(View.GONE);
                }
            }


            // Status 0 gets the future-orders card styling and heading and shows no actions.
            if(order.getStatus() == 0){

                holder.card_view_order.setCardBackgroundColor(context.getResources().getColor(R.color.future_color1));
                holder.title_layout.setBackgroundColor(context.getResources().getColor(R.color.future_color));
                holder.divider_left.setVisibility(View.INVISIBLE);
                holder.divider_right.setVisibility(View.INVISIBLE);
                holder.tv_date.setTextColor(context.getResources().getColor(R.color.yellow2));
                holder.tv_date.setText(context.getResources().getString(R.string.future_orders));
                holder.main_layout.setBackgroundColor(context.getResources().getColor(R.color.yellow1));

                holder.btn_decline.setVisibility(View.GONE);
                holder.independent_order_logic_content.setVisibility(View.GONE);
                holder.btn_in_route.setVisibility(View.GONE);
            }


            // Status 3 shows no-show, loaded, navigate and in-route; the Google icon follows the
            // settings flag.
            if(order.getStatus() == 3){

                holder.main_layout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                holder.btn_complete.setVisibility(View.GONE);
                holder.btn_no_show.setVisibility(View.VISIBLE);
                holder.btn_loaded.setVisibility(View.VISIBLE);
                holder.btn_navigate_to.setVisibility(View.VISIBLE);
                holder.btn_dispatch.setVisibility(View.GONE);
                holder.btn_in_route.setVisibility(View.VISIBLE);

                setNavigateToGoogle(holder);
            }
            // Status 5 shows the same buttons as status 3 except in-route.
            if(order.getStatus() == 5){

                holder.main_layout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                holder.btn_complete.setVisibility(View.GONE);
                holder.btn_no_show.setVisibility(View.VISIBLE);
                holder.btn_loaded.setVisibility(View.VISIBLE);
                holder.btn_navigate_to.setVisibility(View.VISIBLE);
                holder.btn_dispatch.setVisibility(View.GONE);
                holder.btn_in_route.setVisibility(View.GONE);

                setNavigateToGoogle(holder);
            }

            // Status 6 shows only complete and navigate, and also hides cancel.
            if(order.getStatus() == 6){

                holder.main_layout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                holder.btn_complete.setVisibility(View.VISIBLE);
                holder.btn_no_show.setVisibility(View.GONE);
                holder.btn_loaded.setVisibility(View.GONE);
                holder.btn_navigate_to.setVisibility(View.VISIBLE);
                holder.btn_dispatch.setVisibility(View.GONE);
                holder.btn_in_route.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);

                setNavigateToGoogle(holder);
            }


            // In segments mode the action area stays visible, but the listed buttons are hidden
            // whatever the status. Cancel and payment keep the visibility chosen earlier.
            if(SharedPreferencesManager.getInstance().getWithSegments()){

                holder.main_layout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                holder.independent_order_logic_content.setVisibility(View.VISIBLE);
                holder.btn_complete.setVisibility(View.GONE);
                holder.btn_no_show.setVisibility(View.GONE);
                holder.btn_loaded.setVisibility(View.GONE);
                holder.btn_navigate_to.setVisibility(View.GONE);
                holder.btn_dispatch.setVisibility(View.GONE);
                holder.btn_in_route.setVisibility(View.GONE);

                setNavigateToGoogle(holder);
            }

            // Checked after every status block, so no status can show the no-show button again for
            // an order that already has it.
            if(order.isNo_show()){
                holder.btn_no_show.setVisibility(View.GONE);
            }

        }else{

            holder.main_layout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            holder.independent_order_logic_content.setVisibility(View.VISIBLE);
            holder.btn_complete.setVisibility(View.GONE);
            holder.btn_no_show.setVisibility(View.GONE);
            holder.btn_loaded.setVisibility(View.GONE);
            holder.btn_navigate_to.setVisibility(View.GONE);
            holder.btn_dispatch.setVisibility(View.GONE);
            holder.btn_in_route.setVisibility(View.GONE);

            setNavigateToGoogle(holder);
        }


        // Applied in both branches. For a status 4 order this turns the black text set in
        // onBindViewHolder to white and hides the action area and Google icon. With a profile,
        // that white text sits on the brown background.
        if(order.getStatus() == 4){
            holder.independent_order_logic_content.setVisibility(View.GONE);
            holder.img_navigate_to_google.setVisibility(View.GONE);
            holder.tv_preview_name.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.tv_preview_date.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.tv_preview_order_info.setTextColor(context.getResources().getColor(android.R.color.white));
        }


    }


}
