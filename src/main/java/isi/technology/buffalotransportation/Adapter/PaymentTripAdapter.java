/*
 * Lists orders as selectable trips for payment, each row showing a trip line, an amount and a
 * checkbox. The trip line defaults to pickup time and date plus drop-off address, is replaced by a
 * "Will Call" line for status 7, or by a pickup-only line for status 4. The amount shows "$" and
 * the price, or the vouchers when payment_type is 4, and setPayment_type rebinds every row to
 * switch between them. A row or checkbox click toggles the order's selected flag only when the
 * owning dialog is a NewPaymentDialog, then always reports the order to the listener set through
 * setOnPaymentTripAdapterListener.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.IPaymentTripAdapter;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.BaseDialog;
import isi.technology.buffalotransportation.UI.Dialogs.NewPaymentDialog;

import java.util.List;

public class PaymentTripAdapter extends RecyclerView.Adapter<PaymentTripAdapter.ViewHolder> {


    private Context context;
    private List<Order> orderList;
    private Integer layout;
    /**
     * Stays null until setOnPaymentTripAdapterListener is called; both click handlers call it
     * without a check, so it must be set before the first tap.
     */
    private IPaymentTripAdapter iPaymentTripAdapter;
    /**
     * Starts at 0, which shows prices; 4 is the only value that switches the amount column to
     * vouchers.
     */
    private int payment_type = 0;
    /**
     * Only its runtime type is checked: being a NewPaymentDialog turns on checkbox syncing and
     * selection toggling.
     */
    private BaseDialog baseDialog;



    public PaymentTripAdapter(Context context, Integer layout, List<Order> orderList,BaseDialog baseDialog) {
        this.context = context;
        this.orderList = orderList;
        this.layout = layout;
        this.baseDialog = baseDialog;
    }

    /**
     * Rebinds all rows because every amount text depends on this value.
     */
    public void setPayment_type(int payment_type){
        this.payment_type = payment_type;
        notifyDataSetChanged();
    }

    public void addData(Order orderList){
        this.orderList.add(orderList);
        notifyDataSetChanged();
    }

    public void clear(){
        this.orderList.clear();
        notifyDataSetChanged();
    }

    public void setData(List<Order> orderList){
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    /**
     * Appends all given orders after the current ones; the caller's list is not retained.
     */
    public void addData(List<Order> orderList){
        this.orderList.addAll(orderList);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so later orders shift down by one position.
     */
    public void removeDefect(int position){
        this.orderList.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public PaymentTripAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        PaymentTripAdapter.ViewHolder viewHolder = new PaymentTripAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PaymentTripAdapter.ViewHolder holder, int position) {

        try {

            // Only the first row shows the top divider; all others hide it, so a recycled row does
            // not keep it.
            if(position == 0){
                holder.divider_first.setVisibility(View.VISIBLE);
            }else{
                holder.divider_first.setVisibility(View.GONE);
            }

            // Default text, e.g. "PU: <12h time> <date>" on one line and "DO: <drop-off address>"
            // on the next.
            StringBuilder builder = new StringBuilder();
            builder.append("PU: ");
            builder.append(ISIHelper.get12hTime(orderList.get(position).getInitial_time()));
            builder.append(" ");
            builder.append(ISIHelper.getDateOrder(orderList.get(position).getInitial_time()));
            builder.append("\n");
            builder.append("DO: ");
            builder.append(orderList.get(position).getDrop_off_address());

            // Status 7 discards the default text and shows a "Will Call:" line with time and date
            // and no drop-off.
            if(orderList.get(position).getStatus() == 7){
                builder = new StringBuilder();
                builder.append("Will Call: ");
                builder.append(ISIHelper.get12hTime(orderList.get(position).getInitial_time()));
                builder.append(" ");
                builder.append(ISIHelper.getDateOrder(orderList.get(position).getInitial_time()));
            }

            // Status 4 keeps the pickup line but drops the DO line; only one of these two status
            // checks can match.
            if(orderList.get(position).getStatus() == 4){
                builder = new StringBuilder();
                builder.append("PU: ");
                builder.append(ISIHelper.get12hTime(orderList.get(position).getInitial_time()));
                builder.append(" ");
                builder.append(ISIHelper.getDateOrder(orderList.get(position).getInitial_time()));

            }

            holder.tv_payment_trip.setText(builder);

            StringBuilder txtTripPrice = new StringBuilder();

            // payment type 4 shows vouchers instead of a price
            if(payment_type != 4) txtTripPrice.append("$").append(orderList.get(position).getPrice());
            // With payment_type 4 the text is a space followed by the vouchers value; otherwise it
            // is "$" followed at once by the price.
            if(payment_type == 4) txtTripPrice.append(" ").append(orderList.get(position).getVouchers());
            holder.tv_payment_amount.setText(txtTripPrice);

            // The checkbox is set from the order's selected flag only for NewPaymentDialog; for
            // other dialogs setChecked is not called here.
            if(baseDialog instanceof NewPaymentDialog){
                if(orderList.get(position).isSelected()){
                    holder.cb_payment_trip.setChecked(true);
                }else{
                    holder.cb_payment_trip.setChecked(false);
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }



        // Subscribes again on each bind; the handler flips both the order's flag and the checkbox
        // so the two stay in step, then notifies the listener.
        RxView.clicks(holder.linear_trip).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(baseDialog instanceof NewPaymentDialog){
                    if(orderList.get(position).isSelected()){
                        holder.cb_payment_trip.setChecked(false);
                        orderList.get(position).setSelected(false);
                    }else{
                        holder.cb_payment_trip.setChecked(true);
                        orderList.get(position).setSelected(true);
                    }
                }

                iPaymentTripAdapter.onSelectTrip(orderList.get(position));
            }
        });


        // Clicking a CheckBox already toggles its checked state, so only the order's flag is
        // flipped here before notifying the listener.
        holder.cb_payment_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(baseDialog instanceof NewPaymentDialog){
                    if(orderList.get(position).isSelected()){
                        orderList.get(position).setSelected(false);
                    }else{
                        orderList.get(position).setSelected(true);
                    }
                }
                iPaymentTripAdapter.onSelectTrip(orderList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linear_trip;
        private CheckBox cb_payment_trip;
        private TextView tv_payment_trip;
        private TextView tv_payment_amount;
        private LinearLayout divider_first;
        private LinearLayout divider;


        public ViewHolder(View v) {
            super(v);

            linear_trip = (LinearLayout) v.findViewById(R.id.linear_trip);
            cb_payment_trip = (CheckBox) v.findViewById(R.id.cb_payment_trip);
            tv_payment_trip = (TextView) v.findViewById(R.id.tv_payment_trip);
            tv_payment_amount = (TextView) v.findViewById(R.id.tv_payment_amount);
            divider_first = (LinearLayout) v.findViewById(R.id.divider_first);
            divider = (LinearLayout) v.findViewById(R.id.divider);


        }
    }

    /**
     * Must be called before any row is clicked, since the click handlers use this listener
     * directly.
     */
    public void setOnPaymentTripAdapterListener(IPaymentTripAdapter iPaymentTripAdapter) {
        this.iPaymentTripAdapter = iPaymentTripAdapter;
    }

}
