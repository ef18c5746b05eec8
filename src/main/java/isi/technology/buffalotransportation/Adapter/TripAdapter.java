/*
 * Shows a driver's trip as a list of rows, each one MultiVehicleRoute whose first vehicle route
 * decides the row's kind: pick-up, drop-off, depot or home. onBindViewHolder colours the row by
 * position and kind, then checkTripType fills its texts, resolving each vehicle route's order id
 * through OrdersSingleton to get addresses, times and client names. The list is kept by reference:
 * addData appends to it, setData replaces it, and both rebind every row.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Route.MultiVehicleRoute;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;

import java.util.List;

public class TripAdapter extends RecyclerView.Adapter<TripAdapter.ViewHolder> {
    private Context context;
    private List<MultiVehicleRoute> multiVehicleRoutes;
    /**
     * Layout resource inflated per row; it must hold shift_content and the four text views.
     */
    private Integer layout;

    public TripAdapter(Context context, Integer layout, List<MultiVehicleRoute> multiVehicleRoutes) {
        this.context = context;
        this.multiVehicleRoutes = multiVehicleRoutes;
        this.layout = layout;
    }

    public void setData(List<MultiVehicleRoute> multiVehicleRoutes) {
        this.multiVehicleRoutes = multiVehicleRoutes;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list currently held, so the list passed to the constructor or to setData
     * grows as well.
     */
    public void addData(List<MultiVehicleRoute> multiVehicleRoutes) {
        this.multiVehicleRoutes.addAll(multiVehicleRoutes);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(this.layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The first stop is the current one and gets highlighted
        if (position == 0){
            // Blue with white text, switched to green when the first stop is a drop-off; an empty
            // first group gets no colour here. Every other row is reset to gray with black text
            // because holders are reused.
            if (!multiVehicleRoutes.get(position).getVehicleRouteList().isEmpty()) {
                holder.shift_content.setBackgroundColor(context.getResources().getColor(android.R.color.holo_blue_dark));
                holder.tv_kind.setTextColor(context.getResources().getColor(android.R.color.white));
                if (multiVehicleRoutes.get(position).getVehicleRouteList().get(0).getKind().equals("DO")) {
                    holder.shift_content.setBackgroundColor(context.getResources().getColor(R.color.green1));
                    holder.tv_kind.setTextColor(context.getResources().getColor(android.R.color.white));
                }
            }
        }else {
            holder.shift_content.setBackgroundColor(context.getResources().getColor(R.color.gray1));
            holder.tv_kind.setTextColor(context.getResources().getColor(android.R.color.black));
        }

        // Colours are set before the texts; checkTripType only changes text and visibility, so the
        // two steps do not overwrite each other.
        checkTripType(holder, multiVehicleRoutes.get(position));
    }

    @Override
    public int getItemCount() {
        return multiVehicleRoutes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout shift_content;

        private TextView tv_kind;
        private TextView tv_info;
        private TextView tv_count_customer;
        private TextView tv_client_name;

        private ViewHolder(View itemView) {
            super(itemView);

            shift_content = (LinearLayout) itemView.findViewById(R.id.shift_content);

            tv_kind = (TextView) itemView.findViewById(R.id.tv_kind);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            tv_count_customer = (TextView) itemView.findViewById(R.id.tv_count_customer);
            tv_client_name = (TextView) itemView.findViewById(R.id.tv_client_name);
        }
    }

    /**
     * Fills the row's texts from the group; an empty group leaves every text as the reused holder
     * had it, and any exception inside is only printed and stops the filling at that point.
     */
    private void checkTripType(ViewHolder holder, MultiVehicleRoute multiVehicleRoute) {


        try {

            if (!multiVehicleRoute.getVehicleRouteList().isEmpty()) {

                // The count is the number of vehicle routes in the group: 3 gives "3" followed by
                // the customers string, 1 gives "1" followed by customer_text.
                holder.tv_count_customer.setText(String.valueOf(multiVehicleRoute.getVehicleRouteList().size()));

                if (multiVehicleRoute.getVehicleRouteList().size() > 1) {
                    holder.tv_count_customer.append(" " + context.getResources().getString(R.string.customers));
                } else {
                    holder.tv_count_customer.append(" " + context.getResources().getString(R.string.customer_text));
                }

                // Only the first route's order supplies addresses and times; the loop below looks
                // up every route's order to build the names.
                Order order = OrdersSingleton.getInstance().findOrderById(multiVehicleRoute.getVehicleRouteList().get(0).getOrder());
                StringBuilder list_names_clients = new StringBuilder();


                // Routes whose order is not found in OrdersSingleton are skipped, so the name list
                // can be shorter than the count; each name ends with a newline, the last one
                // included.
                for (int i = 0; i < multiVehicleRoute.getVehicleRouteList().size(); i++) {
                    Order order_ = OrdersSingleton.getInstance().findOrderById(multiVehicleRoute.getVehicleRouteList().get(i).getOrder());
                    if (order_ != null) {
                        list_names_clients.append(order_.getClient_detail().getFirstName()).append(" ").append(order_.getClient_detail().getLastName()).append("\n");
                    }
                }

                holder.tv_client_name.setText(list_names_clients.toString());

                // Without the first order, PU and DO rows get no kind label or info text from this
                // method.
                if (order != null) {
                    // Pick-up info is the pick-up address on one line and the 12-hour time on the
                    // next, taken from the perfect pickup time or else the initial time.
                    if (multiVehicleRoute.getVehicleRouteList().get(0).getKind().equals("PU")) {
                        holder.tv_count_customer.setVisibility(View.VISIBLE);
                        holder.tv_kind.setText(context.getResources().getText(R.string.pick_up_text));
                        holder.tv_info.setText(order.getPick_up_address());
                        holder.tv_info.append("\n");
                        String time;

                        if (order.getPerfect_pu_time() != null) {
                            time = ISIHelper.get12hTime(order.getPerfect_pu_time());
                        } else {
                            time = ISIHelper.get12hTime(order.getInitial_time());
                        }

                        holder.tv_info.append(time);
                    }

                    // A drop-off row shows the planned drop-off time only when one is set;
                    // otherwise the info ends with the newline.
                    if (multiVehicleRoute.getVehicleRouteList().get(0).getKind().equals("DO")) {
                        holder.tv_count_customer.setVisibility(View.VISIBLE);
                        holder.tv_kind.setText(context.getResources().getText(R.string.drop_off_text));
                        holder.tv_info.setText(order.getDrop_off_address());
                        holder.tv_info.append("\n");

                        if (order.getPlanned_do() != null) {
                            String time = ISIHelper.get12hTime(order.getPlanned_do());
                            holder.tv_info.append(time);
                        }

                    }
                }

                // A DEPOT stop hides the customer count. The block below does the same for a HOME
                // stop.
                if (multiVehicleRoute.getVehicleRouteList().get(0).getKind().equals("DEPOT")) {
                    holder.tv_kind.setText(context.getResources().getText(R.string.depot));
                    holder.tv_info.setText(multiVehicleRoute.getVehicleRouteList().get(0).getAddress());
                    holder.tv_count_customer.setVisibility(View.GONE);
                }

                // Like the DEPOT branch, this uses the route's own address and needs no order from
                // OrdersSingleton.
                if (multiVehicleRoute.getVehicleRouteList().get(0).getKind().equals("HOME")){
                    holder.tv_kind.setText(context.getResources().getText(R.string.home));
                    holder.tv_info.setText(multiVehicleRoute.getVehicleRouteList().get(0).getAddress());
                    holder.tv_count_customer.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
