/*
 * Renders a list of orders as detail rows showing client name, drop-off address, wheelchair need,
 * floor, room, bed and notes. The adapter keeps the caller's list by reference: addData and clear
 * change that same list, while setData swaps in a new one, and each triggers a full rebind.
 * onBindViewHolder reads the order at the given position and fills the cached views of the
 * ViewHolder. It hands general notes to NoteUILogic, and when the order has a client with a
 * nonzero id and content types are loaded, it also asks NoteUILogic to load that client's personal
 * notes.
 */
package isi.technology.buffalotransportation.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.DataLogic.NoteUILogic;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.ViewHolder> {


    /**
     * Used both to resolve string and color resources and as the argument for each new
     * NoteUILogic.
     */
    private Activity activity;
    private List<Order> orderList;
    /**
     * Layout resource inflated for every row; it must contain the view ids that ViewHolder looks
     * up.
     */
    private Integer layout;

    /**
     * The list is stored as given, not copied, so addData and clear below modify the caller's own
     * list.
     */
    public OrderInfoAdapter(Activity activity, Integer layout, List<Order> orderList) {
        this.activity = activity;
        this.orderList = orderList;
        this.layout = layout;
    }

    /**
     * Appends one order to the end and rebinds every row rather than notifying a single insertion.
     */
    public void addData(Order orderList){
        this.orderList.add(orderList);
        notifyDataSetChanged();
    }

    public void clear(){
        this.orderList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference, so later addData and clear act on this new list; the logged size
     * needs the list to be non-null.
     */
    public void setData(List<Order> orderList){
        this.orderList = orderList;
        Log.w("ISI_ORDER_ADAPTER", "Size: " + this.orderList.size());

        notifyDataSetChanged();
    }


    @Override
    public OrderInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new OrderInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderInfoAdapter.ViewHolder holder, int position) {

        // Every step sits in one try block, so a failure at any point leaves the rest of a
        // recycled row showing the previous order's values.
        try {

            // A missing client detail yields an empty name; otherwise the text is first name, a
            // space, then last name.
            holder.tv_name.setText(orderList.get(position).getClient_detail() == null ? "" : orderList.get(position).getClient_detail().getFirstName() + " " + orderList.get(position).getClient_detail().getLastName());
            // setText resets the view before the appends, so a recycled row does not keep the
            // previous address.
            holder.tv_drop_off_address.setText(activity.getResources().getText(R.string.drop_off));
            holder.tv_drop_off_address.append(" ");
            holder.tv_drop_off_address.append(orderList.get(position).getDrop_off_address());

            // The wheelchair line is visible only when the custom trip type base is 2, but its
            // text is still rebuilt below in either case.
            if(orderList.get(position).getCustom_trip_type_base() == 2){
                holder.tv_need_wheelchairs.setVisibility(View.VISIBLE);
            }else{
                holder.tv_need_wheelchairs.setVisibility(View.GONE);
            }

            holder.tv_need_wheelchairs.setText(activity.getResources().getString(R.string.need_wc));

            // Both branches append a space and a Yes or No word colored holo_blue_dark through
            // ISIHelper.setDifferentColor.
            if (orderList.get(position).isNeed_wheelchair()){
                holder.tv_need_wheelchairs.append(" ");
                holder.tv_need_wheelchairs.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), activity.getResources().getString(R.string.Yes)));
            }else{
                holder.tv_need_wheelchairs.append(" ");
                holder.tv_need_wheelchairs.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), activity.getResources().getString(R.string.No)));
            }

            // Floor is hidden when it is null or the literal "N/A"; text is rewritten only in the
            // visible branch. Room and bed below follow the same rule.
            if(orderList.get(position).getFloor() == null || orderList.get(position).getFloor().equals("N/A")){
                holder.tv_floor.setVisibility(View.GONE);
            }else{
                holder.tv_floor.setVisibility(View.VISIBLE);
                holder.tv_floor.setText(activity.getResources().getText(R.string.floor));
                holder.tv_floor.append(" ");
                holder.tv_floor.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), orderList.get(position).getFloor()));
            }

            if(orderList.get(position).getRoom() == null || orderList.get(position).getRoom().equals("N/A")){
                holder.tv_room.setVisibility(View.GONE);
            }else{
                holder.tv_room.setVisibility(View.VISIBLE);
                holder.tv_room.setText(activity.getResources().getText(R.string.room));
                holder.tv_room.append(" ");
                holder.tv_room.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), orderList.get(position).getRoom()));
            }

            if(orderList.get(position).getBed() == null || orderList.get(position).getBed().equals("N/A")){
                holder.tv_bed.setVisibility(View.GONE);
            }else{
                holder.tv_bed.setVisibility(View.VISIBLE);
                holder.tv_bed.setText(activity.getResources().getText(R.string.bed));
                holder.tv_bed.append(" ");
                holder.tv_bed.append(ISIHelper.setDifferentColor(activity.getResources().getColor(android.R.color.holo_blue_dark), orderList.get(position).getBed()));
            }

            // A fresh NoteUILogic is made on every bind and renders into this holder's notes
            // containers.
            NoteUILogic noteUILogic = new NoteUILogic(activity);
            // When the order has no notes, startLogic receives the whole order; otherwise the
            // existing notes are passed straight to setAllNotes.
            if (orderList.get(position).getNotes().isEmpty()){
                noteUILogic.startLogic(orderList.get(position), holder.notes_layout, 0);
            }else{
                noteUILogic.setAllNotes(holder.notes_layout, orderList.get(position).getNotes(),0);
            }
            
            // Personal notes need a client whose id is not 0, plus content types held in
            // SharedPreferencesManager; if either is missing, nothing is requested.
            if (orderList.get(position).getClient_detail() != null && orderList.get(position).getClient_detail().getId() != 0){
                if(SharedPreferencesManager.getInstance().getContentTypes() != null){
                    // Request filter: first page of 10 active notes for the client's content type
                    // and id, tagged with this order's id.
                    Map<String, String> data = new HashMap<>();
                    data.put("limit", String.valueOf(10));
                    data.put("offset", String.valueOf(0));
                    data.put("ct", String.valueOf(SharedPreferencesManager.getInstance().getContentTypes().getClient()));
                    data.put("object", String.valueOf(orderList.get(position).getClient_detail().getId()));
                    data.put("is_active", "yes");
                    data.put("order_id", String.valueOf(orderList.get(position).getId()));
                    noteUILogic.requestPersonalNotes(data, holder.personal_notes_layout, 0);
                }
            }


        }catch (Exception e){
            // The error is only printed; the row stays as far as it was filled.
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        // The count follows whatever list is current after setData, addData or clear.
        return orderList.size();
    }



    /**
     * Looks up the row's views once per inflated layout so that each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_drop_off_address;

        private TextView tv_need_wheelchairs;

        private TextView tv_floor;
        private TextView tv_room;
        private TextView tv_bed;


        private TextView tv_notes;

        private LinearLayout notes_layout;
        private LinearLayout personal_notes_layout;





        public ViewHolder(View v) {
            super(v);

            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_drop_off_address = (TextView) v.findViewById(R.id.tv_drop_off_address);

            tv_need_wheelchairs = (TextView) v.findViewById(R.id.tv_need_wheelchairs);

            tv_floor = (TextView) v.findViewById(R.id.tv_floor);
            tv_room = (TextView) v.findViewById(R.id.tv_room);
            tv_bed = (TextView) v.findViewById(R.id.tv_bed);

            tv_notes = (TextView) v.findViewById(R.id.tv_notes);

            notes_layout = (LinearLayout) v.findViewById(R.id.notes_layout);
            personal_notes_layout = (LinearLayout) v.findViewById(R.id.personal_notes_layout);



        }
    }

}
