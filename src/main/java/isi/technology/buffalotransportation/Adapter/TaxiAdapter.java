/*
 * Shows taxi orders as cards in a RecyclerView, each with pickup date and time, client name,
 * addresses, distances, price and an accept button. The adapter keeps the caller's list by
 * reference, so addData, clear and both removeOrder overloads change that same list, while setData
 * swaps in another one, and each of them then calls notifyDataSetChanged so every visible row is
 * rebound. onBindViewHolder fills a row from the order at its position. A click on the accept
 * button goes to the listener given to setOnTaxiAdapterListener, which is read at click time and
 * so may be set after rows are bound.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.ITaxiAdapter;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;

import java.util.List;

public class TaxiAdapter extends RecyclerView.Adapter<TaxiAdapter.ViewHolder> {

    private Context context;
    private List<Order> orderList;
    /**
     * Layout resource inflated for every row; it must contain every view id that ViewHolder looks
     * up.
     */
    private Integer layout;
    /**
     * Null until setOnTaxiAdapterListener is called, and accept clicks are ignored while it is
     * null.
     */
    private ITaxiAdapter iTaxiAdapter;

    public TaxiAdapter(Context context, Integer layout, List<Order> orders) {
        this.context = context;
        this.orderList = orders;
        this.layout = layout;
    }

    public void addData(Order order) {
        orderList.add(order);
        notifyDataSetChanged();
    }

    public void clear(){
        orderList.clear();
        notifyDataSetChanged();
    }

    public void setData(List<Order> orders) {
        this.orderList = orders;
        notifyDataSetChanged();
    }

    public void addData(List<Order> order) {
        this.orderList.addAll(order);
        notifyDataSetChanged();
    }

    /**
     * The int argument picks the List.remove(int) overload, so this removes by index, and a
     * position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void removeOrder(int position) {
        this.orderList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first order whose id matches, and notifies even when nothing matched.
     */
    public void removeOrder(Order order) {
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getId() == order.getId()) {
                orderList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Backgrounds are reset on every bind because holders are reused; these two lines run
        // outside the try, so a layout lacking these views fails here rather than being caught.
        holder.card_view_order.setCardBackgroundColor(context.getResources().getColor(android.R.color.white));
        holder.title_layout.setBackgroundColor(context.getResources().getColor(R.color.transparent_black4));

        // Any exception below is only printed and ends the bind early, so later fields and the
        // accept click are not set for this order.
        try {

            String previewDate;
            String preview_order_info;

            // The perfect pickup time is used when present, and otherwise the initial time; the
            // date line and the time text both come from the same value.
            if (orderList.get(position).getPerfect_pu_time() != null) {
                previewDate = ISIHelper.getDateOrder(orderList.get(position).getPerfect_pu_time());
                preview_order_info = ISIHelper.get12hTime(orderList.get(position).getPerfect_pu_time());
            } else {
                previewDate = ISIHelper.getDateOrder(orderList.get(position).getInitial_time());
                preview_order_info = ISIHelper.get12hTime(orderList.get(position).getInitial_time());
            }

            // The prefix goes on the time text, which becomes the first line of the info block
            // built below.
            if (orderList.get(position).isUse_appointment()) {
                preview_order_info = "Schedule PU at: " + preview_order_info;
            } else {
                preview_order_info = context.getResources().getText(R.string.pu_time) + " " + preview_order_info;
            }

            holder.tv_preview_date.setText(previewDate);

            // With no client detail the name is cleared, so a recycled holder does not keep the
            // previous row's name.
            if (orderList.get(position).getClient_detail() != null) {
                holder.tv_preview_name.setText(orderList.get(position).getClient_detail().getFirstName() + " " + orderList.get(position).getClient_detail().getLastName());
            } else {
                holder.tv_preview_name.setText("");
            }

            String pick_up = context.getResources().getString(R.string.pick_up);
            String pick_up_address = orderList.get(position).getPick_up_address();

            String drop_off = context.getResources().getString(R.string.drop_off);
            String drop_off_address = orderList.get(position).getDrop_off_address();

            String to_order = context.getResources().getString(R.string.to_order);
            String to_order_m = String.valueOf(orderList.get(position).getPu_distance());

            String order_mileage = context.getResources().getString(R.string.order_mileage);
            String order_mileage_m = String.valueOf(orderList.get(position).getDistance());

            // Five lines joined with \n: time, pick-up address, drop-off address, distance to the
            // order and order mileage, with " miles" after both distances.
            String info_message = preview_order_info + "\n" + pick_up + " " + pick_up_address + "\n" + drop_off + " " + drop_off_address + "\n" + to_order + " " + to_order_m + " miles" + "\n" + order_mileage + " " + order_mileage_m + " miles";
            holder.tv_preview_order_info.setText(info_message);

            // Held as a double, so a price of 12 prints as "Price $12.0" and 12.5 as "Price
            // $12.5".
            double collect = orderList.get(position).getDriver_price();

            // The price box is hidden only when the order has no payment methods and is not paid;
            // the paid check runs second so it can show the box again. While hidden, the price
            // text keeps its old value.
            if (orderList.get(position).getPayment_methods().isEmpty()) {
                holder.collect_content.setVisibility(View.GONE);
            } else {
                holder.collect_content.setVisibility(View.VISIBLE);
                holder.tv_preview_collect.setText("Price $" + collect);
            }

            if (orderList.get(position).isIs_payed()) {
                holder.collect_content.setVisibility(View.VISIBLE);
                holder.tv_preview_collect.setText("Price $" + collect);
            }

            // A new click subscription is made on every bind; the handler reads orderList at click
            // time with the position captured here, which stays current because every list change
            // in this adapter rebinds all rows.
            RxView.clicks(holder.btn_accept)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (iTaxiAdapter != null) {
                                iTaxiAdapter.onAcceptTaxiOrder(orderList.get(position));
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Finds the row's views once per inflated row, so binding only sets values on them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout order_preview_content;
        private LinearLayout order_preview;
        private LinearLayout collect_content;

        private CardView card_view_order;
        private LinearLayout title_layout;

        private TextView tv_preview_date;
        private TextView tv_preview_name;
        private TextView tv_preview_order_info;
        private TextView tv_preview_collect;
        private Button btn_accept;

        public ViewHolder(View itemView) {
            super(itemView);

            order_preview_content = (LinearLayout) itemView.findViewById(R.id.order_preview_content);
            order_preview = (LinearLayout) itemView.findViewById(R.id.order_preview);

            card_view_order = (CardView) itemView.findViewById(R.id.card_view_order);
            title_layout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            collect_content = (LinearLayout) itemView.findViewById(R.id.collect_content);

            tv_preview_name = (TextView) itemView.findViewById(R.id.tv_preview_name);
            tv_preview_date = (TextView) itemView.findViewById(R.id.tv_preview_date);
            tv_preview_order_info = (TextView) itemView.findViewById(R.id.tv_preview_order_info);
            tv_preview_collect = (TextView) itemView.findViewById(R.id.tv_preview_collect);

            btn_accept = (Button) itemView.findViewById(R.id.btn_accept);
        }
    }

    /**
     * Registers the single receiver of accept clicks; a later call replaces the earlier one, and
     * passing null turns clicks into no-ops.
     */
    public void setOnTaxiAdapterListener(ITaxiAdapter iTaxiAdapter) {
        this.iTaxiAdapter = iTaxiAdapter;
    }
}
