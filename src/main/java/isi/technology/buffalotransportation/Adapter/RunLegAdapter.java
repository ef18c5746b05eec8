/*
 * Lists the orders of a run, each row showing the pickup address and one client line. The client
 * line is built by appending to a cleared text view: an optional colored "Private Pay " prefix,
 * the client's name, and in parentheses the trip type and the account's mobile name when present.
 * The list is held by reference and exposed by getOrderList; orders are removed by id or by
 * position, each followed by a full rebind. The ViewHolder reads the stored user profile when it
 * is created and binds extra controls only for driver type 1.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.List;

public class RunLegAdapter extends RecyclerView.Adapter<RunLegAdapter.ViewHolder> {

    /**
     * Log tag for the attach and detach messages.
     */
    private static final String TAG = "ISI_RunLegAdapter";

    private Context context;
    private List<Order> orderList;
    private Integer layout;


    /**
     * The list is kept by reference, so changes made here show up in the caller's list and the
     * other way round.
     */
    public RunLegAdapter(Context context, Integer layout, List<Order> orderList) {
        this.context = context;
        this.orderList = orderList;
        this.layout = layout;
    }

    public void addData(Order orderList){
        this.orderList.add(orderList);
        notifyDataSetChanged();
    }

    public void clear(){
        this.orderList.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps the list reference; the private setData(holder, order) overload below is the per-row
     * binder.
     */
    public void setData(List<Order> orderList){
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    public void addData(List<Order> orderList){
        this.orderList.addAll(orderList);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first order whose id matches and then stops; with no match the list is
     * unchanged, but all rows are still rebound.
     */
    public void removeOrder(Order order){

        for(int i = 0; i < orderList.size(); i++){
            if(orderList.get(i).getId() == order.getId()){
                orderList.remove(i);
                break;
            }

        }

        notifyDataSetChanged();
    }


    public void removeOrder(int position){
        this.orderList.remove(position);
        notifyDataSetChanged();
    }


    /**
     * Returns the live list rather than a copy, so outside changes reach the adapter only after
     * the next notify call.
     */
    public List<Order> getOrderList() {
        return orderList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is delegated to the private overload with the order at this position.
        setData(holder, orderList.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Log.w(TAG, "onAttachedToRecyclerView");
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Log.w(TAG, "onDetachedFromRecyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }


    private void setData(final ViewHolder holder, final Order order) {


        holder.tv_order_address.setText(order.getPick_up_address());

        // Cleared first because everything after it appends; without this a recycled row would
        // keep its old text.
        holder.tv_order_client.setText("");
        // The blue "Private Pay " prefix appears only when the order has payment methods and is
        // not marked paid.
        if(!order.getPayment_methods().isEmpty() && !order.isIs_payed()){
            holder.tv_order_client.append(ISIHelper.setDifferentColor(context.getResources().getColor(android.R.color.holo_blue_dark),"Private Pay "));
        }

        // Client detail is dereferenced with no null check and no try block, so every order bound
        // here must have one.
        holder.tv_order_client.append(order.getClient_detail().getFirstName());
        holder.tv_order_client.append(" ");
        holder.tv_order_client.append(order.getClient_detail().getLastName());
        // E.g. "<first> <last> (<trip type>, Acc. <mobile name>)"; with no trip type and no
        // account it becomes "<first> <last> ()".
        holder.tv_order_client.append(" (");
        if(order.getCustom_trip_type_value() != null) holder.tv_order_client.append(order.getCustom_trip_type_value());
        if(order.getAccount_detail() != null && order.getAccount_detail().getMobile_name() != null)  {
            holder.tv_order_client.append(",");
            holder.tv_order_client.append(" Acc. ");
            holder.tv_order_client.append(order.getAccount_detail().getMobile_name());
        }
        holder.tv_order_client.append(")");
        // Two trailing newlines end the client text.
        holder.tv_order_client.append("\n\n");


    }



    /**
     * Always looks up the address, client and divider views, and the order controls only for one
     * driver type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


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





        public ViewHolder(View v) {
            super(v);


            tv_order_address = (TextView) v.findViewById(R.id.tv_order_address);
            tv_order_client = (TextView) v.findViewById(R.id.tv_order_client);
            divider = (LinearLayout) v.findViewById(R.id.divider);



            // the extra order controls are only bound for driver type 1
            if(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 1){
                // For any other driver type these fields stay null; the stored profile must
                // already be loaded when holders are created.
                order_content = (LinearLayout) v.findViewById(R.id.order_content);
                btn_content = (LinearLayout) v.findViewById(R.id.btn_content);
                btn_decline = (Button) v.findViewById(R.id.btn_decline);
                btn_accept = (Button) v.findViewById(R.id.btn_accept);
                cancel_accept_content = (LinearLayout) v.findViewById(R.id.cancel_accept_content);
                result_content = (LinearLayout) v.findViewById(R.id.result_content);
                tv_result = (TextView) v.findViewById(R.id.tv_result);
            }


        }
    }
}
