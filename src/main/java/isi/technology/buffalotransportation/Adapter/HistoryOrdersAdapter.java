/*
 * Shows past orders in a RecyclerView. Each row holds the client's full name, the drop-off
 * address, the status, the distance in miles and, when the stored user profile allows order
 * pricing, the driver price in dollars. The backing list is shared by reference with the caller
 * and changed through add, remove, clear and replace methods, each followed by a full redraw.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.List;

public class HistoryOrdersAdapter extends RecyclerView.Adapter<HistoryOrdersAdapter.ViewHolder> {
    private Context context;
    private List<Order> orderList;
    private Integer layout;

    public HistoryOrdersAdapter(@NonNull Context context, Integer layout, @NonNull List<Order> dataList) {
        this.context = context;
        this.orderList = dataList;
        this.layout = layout;
    }

    /**
     * Appends one order; the list overload below appends many, and both redraw everything.
     */
    public void addData(Order dataList){
        orderList.add(dataList);
        notifyDataSetChanged();
    }
    public void clear(){
        orderList.clear();
        notifyDataSetChanged();
    }
    public void setData(List<Order> dataList){
        orderList = dataList;
        notifyDataSetChanged();
    }
    public void addData(List<Order> dataList){
        orderList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Removes by position; an index outside 0 to size minus 1 makes the list throw
     * IndexOutOfBoundsException.
     */
    public void removeOrder(int index){
        orderList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so the caller must call a notify method after editing it directly.
     */
    public List<Order> getHistoryOrders(){
        return orderList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Any exception while filling a row is printed and swallowed. Fields already set keep
        // their values, and the rest keep what the recycled view showed before.
        try {
            viewHolder.tv_customer.setText(orderList.get(position).getClient_detail().getFirstName() + " " + orderList.get(position).getClient_detail().getLastName());
            // The text is the address label resource followed by a colon, a space and the drop-off
            // address.
            viewHolder.tv_address.setText(context.getResources().getText(R.string.address));
            viewHolder.tv_address.append(": " + orderList.get(position).getDrop_off_address());
            viewHolder.tv_status.setText(orderList.get(position).getStatus_value());
            viewHolder.tv_distance.setText(context.getResources().getText(R.string.distance));
            // A distance of 4.5, for example, appends " 4.5 mi" after the distance label.
            viewHolder.tv_distance.append(" " + orderList.get(position).getDistance() + " mi");

            // Price visibility comes from the signed-in user's profile rather than the order, so
            // every row gets the same choice. Both branches set visibility, so a recycled row
            // never keeps the state from its previous order.
            if (!SharedPreferencesManager.getInstance().getUserProfile().getProfile().isShow_orders_pricing()) {
                viewHolder.tv_price.setVisibility(View.GONE);
            } else {
                viewHolder.tv_price.setText(context.getResources().getText(R.string.price));
                viewHolder.tv_price.append(" " + orderList.get(position).getDriver_price() + " $");
                viewHolder.tv_price.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_customer;
        private TextView tv_address;
        private TextView tv_status;
        private TextView tv_distance;
        private TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_customer = itemView.findViewById(R.id.tv_customer);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

}
