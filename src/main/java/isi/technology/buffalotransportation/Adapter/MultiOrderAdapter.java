/*
 * Shows groups of orders as RecyclerView rows, one per MultiOrders entry, with the group's first
 * pick-up address and one client entry per order. The profile's driver type, read from
 * SharedPreferencesManager both when a holder is built and when it binds, picks the mode: type 0
 * only shows text, type 1 also wires accept and decline buttons and records each answer. Answers
 * live in answeredGroups keyed by group identity and are set on every order of the group before
 * the listener is told. Row count and binding come only from multiOrdersList; the orderList
 * methods change, return and refresh the separate order list.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import isi.technology.buffalotransportation.Adapter.Interface.IMultiOrderAdapter;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiOrders;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MultiOrderAdapter  extends RecyclerView.Adapter<MultiOrderAdapter.ViewHolder> {

    private static final String TAG = "ISI_MultiOrderAdapter";

    private IMultiOrderAdapter iMultiOrderAdapter;
    private Context context;
    private List<MultiOrders> multiOrdersList;
    private List<Order> orderList;
    private Integer layout;
    /**
     * IdentityHashMap matches groups by reference, not equals, so after setData with new
     * MultiOrders objects no answer is found and rows show the buttons again. True means accepted,
     * false declined, no entry unanswered.
     */
    private Map<MultiOrders, Boolean> answeredGroups = new IdentityHashMap<>();

    public MultiOrderAdapter(Context context, Integer layout, List<Order> orderList, List<MultiOrders> multiOrdersList) {
        this.context = context;
        this.orderList = orderList;
        this.multiOrdersList = multiOrdersList;
        this.layout = layout;
    }

    /**
     * Adds to orderList only; the number of rows, taken from multiOrdersList, does not change.
     */
    public void addData(Order order){
        this.orderList.add(order);
        this.notifyDataSetChanged();
    }

    public void clear(){
        this.orderList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Both lists are replaced by reference while answeredGroups is kept, so groups passed again as
     * the same objects keep their answers.
     */
    public void setData(List<Order> order, List<MultiOrders> multiOrders){
        this.multiOrdersList = multiOrders;
        this.orderList = order;

        this.notifyDataSetChanged();
    }

    public void addData(List<Order> orders){
        this.orderList.addAll(orders);
        this.notifyDataSetChanged();
    }

    /**
     * Removes only the first order whose getId matches, then stops; with no match the list stays
     * the same but the adapter still refreshes.
     */
    public void removeOrder(Order order){
        for(int i = 0; i<orderList.size(); i++){
            if(this.orderList.get(i).getId()==order.getId()){
                this.orderList.remove(i);
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * index must lie within orderList, or List.remove throws IndexOutOfBoundsException before any
     * refresh.
     */
    public void removeOrder(int index){
        this.orderList.remove(index);
        this.notifyDataSetChanged();
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.layout,viewGroup,false);

        return new MultiOrderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder viewHolder, final int position) {

        // Any exception while filling the row is printed and the row may stay partly filled, yet
        // the click handler below is still attached.
        try {

            // driver type 0: office driver
            if(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type()==0){
                setOfficeData(viewHolder,position);
            }

            // driver type 1: independent driver
            if(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type()==1){
                setIndependentData(viewHolder,position);
            }

            // Only the last group hides its divider, so no line draws below the end of the list.
            if(position==multiOrdersList.size()-1){
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // Uses the position captured at this bind; a group with an empty order list makes get(0)
        // throw on click.
        RxView.clicks(viewHolder.itemView)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A row is a group of multiOrdersList, reported by its first order.
                        // The listener must be set before any click.
                        iMultiOrderAdapter.onMultiOrderSelect(multiOrdersList.get(position).getOrderList().get(0),position);
                    }
                });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Log.w(TAG,"onAttachedToRecyclerView");
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Log.w(TAG,"onDetachedFromRecyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        return multiOrdersList.size();
    }

    public void setOnMultiOrderAdapterListener(IMultiOrderAdapter iMultiOrderAdapter){
        this.iMultiOrderAdapter = iMultiOrderAdapter;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_order_address;
        private TextView tv_order_client;
        private LinearLayout divider;

        private LinearLayout order_content;
        private LinearLayout btn_content;

        private Button btn_decline;
        private Button btn_accept;

        private LinearLayout cancel_accept_content;
        private LinearLayout result_content;
        private TextView tv_result;
        /**
         * Background of btn_content as inflated, kept so a recycled holder can be reset when it
         * binds an unanswered group.
         */
        private Drawable btn_content_background;
        /**
         * Visibility of result_content as inflated, restored for the same reason.
         */
        private int result_visibility;


        /**
         * Holders built while the driver type is anything but 1 leave the button and result fields
         * null; only setIndependentData reads them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
                tv_order_address = itemView.findViewById(R.id.tv_order_address);
                tv_order_client = itemView.findViewById(R.id.tv_order_client);
                divider = itemView.findViewById(R.id.divider);

            // accept/decline buttons only for independent drivers
            if(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type()==1) {
                order_content = itemView.findViewById(R.id.order_content);
                btn_content = itemView.findViewById(R.id.btn_content);
                btn_content_background = btn_content.getBackground();
                btn_content.setVisibility(View.VISIBLE);
                btn_decline = itemView.findViewById(R.id.btn_decline);
                btn_accept = itemView.findViewById(R.id.btn_accept);
                cancel_accept_content = itemView.findViewById(R.id.cancel_accept_content);
                result_content = itemView.findViewById(R.id.result_content);
                tv_result = itemView.findViewById(R.id.tv_result);
                result_visibility = result_content.getVisibility();
            }

        }
    }

    /**
     * Builds the row from the group at position: the first order's pick-up address, then one entry
     * per order. Example: an order with no pending private payment, trip type value T and no
     * account detail appends First Last (T) and a blank line; with neither trip type nor account
     * mobile name the parentheses stay empty.
     */
    private void setOfficeData(ViewHolder viewHolder, int position){
        viewHolder.tv_order_address.setText(multiOrdersList.get(position).getOrderList().get(0).getPick_up_address());

        // Cleared first because the text is built by append and the holder may be recycled.
        viewHolder.tv_order_client.setText("");

        for(int i = 0; i<multiOrdersList.get(position).getOrderList().size(); i++){

            // The colored Private Pay prefix appears only when the order has payment methods and
            // is not yet paid.
            if (!multiOrdersList.get(position).getOrderList().get(i).getPayment_methods().isEmpty() && !multiOrdersList.get(position).getOrderList().get(i).isIs_payed()){
                viewHolder.tv_order_client.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.holo_blue_dark),"Private Pay "));
            }
            viewHolder.tv_order_client.append(multiOrdersList.get(position).getOrderList().get(i).getClient_detail().getFirstName());
            viewHolder.tv_order_client.append(" ");
            viewHolder.tv_order_client.append(multiOrdersList.get(position).getOrderList().get(i).getClient_detail().getLastName());
            viewHolder.tv_order_client.append(" (");
            if(multiOrdersList.get(position).getOrderList().get(i).getCustom_trip_type_value()!=null){
                viewHolder.tv_order_client.append(multiOrdersList.get(position).getOrderList().get(i).getCustom_trip_type_value());
            }
            // The comma and account part are added only when the account and its mobile name are
            // both present.
            if(multiOrdersList.get(position).getOrderList().get(i).getAccount_detail()!=null && multiOrdersList.get(position).getOrderList().get(i).getAccount_detail().getMobile_name()!=null){
                viewHolder.tv_order_client.append(",");
                viewHolder.tv_order_client.append(" Acc. ");
                viewHolder.tv_order_client.append(multiOrdersList.get(position).getOrderList().get(i).getAccount_detail().getMobile_name());
            }
            viewHolder.tv_order_client.append(")");
            viewHolder.tv_order_client.append("\n\n");

        }
    }

    /**
     * Fills the same text as setOfficeData, then shows the group's answer state and wires the
     * accept and decline buttons.
     */
    private void setIndependentData(ViewHolder viewHolder, int position){
        viewHolder.tv_order_address.setText(multiOrdersList.get(position).getOrderList().get(0).getPick_up_address());

        viewHolder.tv_order_client.setText("");

        for(int i = 0; i<multiOrdersList.get(position).getOrderList().size(); i++){

            if (!multiOrdersList.get(position).getOrderList().get(i).getPayment_methods().isEmpty() && !multiOrdersList.get(position).getOrderList().get(i).isIs_payed()){
                viewHolder.tv_order_client.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.holo_blue_dark),"Private Pay "));
            }
            viewHolder.tv_order_client.append(multiOrdersList.get(position).getOrderList().get(i).getClient_detail().getFirstName());
            viewHolder.tv_order_client.append(" ");
            viewHolder.tv_order_client.append(multiOrdersList.get(position).getOrderList().get(i).getClient_detail().getLastName());
            viewHolder.tv_order_client.append(" (");
            if(multiOrdersList.get(position).getOrderList().get(i).getCustom_trip_type_value()!=null){
                viewHolder.tv_order_client.append(multiOrdersList.get(position).getOrderList().get(i).getCustom_trip_type_value());
            }
            if(multiOrdersList.get(position).getOrderList().get(i).getAccount_detail()!=null && multiOrdersList.get(position).getOrderList().get(i).getAccount_detail().getMobile_name()!=null){
                viewHolder.tv_order_client.append(",");
                viewHolder.tv_order_client.append(" Acc. ");
                viewHolder.tv_order_client.append(multiOrdersList.get(position).getOrderList().get(i).getAccount_detail().getMobile_name());
            }
            viewHolder.tv_order_client.append(")");
            viewHolder.tv_order_client.append("\n\n");

        }

        // An unanswered group gets the inflated look back, since a recycled holder may still show
        // another group's answer; an answered one shows the drawable and text matching the stored
        // answer.
        Boolean answered = answeredGroups.get(multiOrdersList.get(position));
        if(answered == null){
            viewHolder.cancel_accept_content.setVisibility(View.VISIBLE);
            viewHolder.btn_content.setBackground(viewHolder.btn_content_background);
            viewHolder.result_content.setVisibility(viewHolder.result_visibility);
        } else {
            viewHolder.cancel_accept_content.setVisibility(View.INVISIBLE);
            viewHolder.btn_content.setBackground(context.getResources().getDrawable(answered ? R.drawable.btn_bg_corner : R.drawable.btn_bg_corner_gray));
            viewHolder.result_content.setVisibility(View.VISIBLE);
            viewHolder.tv_result.setText(context.getResources().getText(answered ? R.string.accepted : R.string.canceled));
        }

        // A click updates the row at once, sets accept on every order of the group, stores the
        // answer by group identity so rebinding shows it, and reports the whole group with its
        // position; the listener must be set before any click.
        RxView.clicks(viewHolder.btn_accept)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        viewHolder.cancel_accept_content.setVisibility(View.INVISIBLE);
                        viewHolder.btn_content.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_corner));
                        viewHolder.result_content.setVisibility(View.VISIBLE);
                        viewHolder.tv_result.setText(context.getResources().getText(R.string.accepted));

                        for(int i = 0; i<multiOrdersList.get(position).getOrderList().size(); i++){
                            multiOrdersList.get(position).getOrderList().get(i).setAccept(true);
                        }
                        answeredGroups.put(multiOrdersList.get(position), true);
                        iMultiOrderAdapter.onOrdersAccept(multiOrdersList.get(position),position);

                    }
                });

        // Same steps as accept but with false, the gray drawable and the canceled text; the
        // listener gets the same onOrdersAccept call, so it tells the answers apart by the orders'
        // accept flag.
        RxView.clicks(viewHolder.btn_decline)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        viewHolder.cancel_accept_content.setVisibility(View.INVISIBLE);
                        viewHolder.btn_content.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_corner_gray));
                        viewHolder.result_content.setVisibility(View.VISIBLE);
                        viewHolder.tv_result.setText(context.getResources().getText(R.string.canceled));

                        for(int i = 0; i<multiOrdersList.get(position).getOrderList().size(); i++){
                            multiOrdersList.get(position).getOrderList().get(i).setAccept(false);
                        }
                        answeredGroups.put(multiOrdersList.get(position), false);
                        iMultiOrderAdapter.onOrdersAccept(multiOrdersList.get(position),position);
                    }
                });
    }
}
