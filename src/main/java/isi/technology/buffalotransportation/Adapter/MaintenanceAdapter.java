/*
 * Shows maintenance items as rows that toggle on tap. Tapping an enabled row flips its checked
 * flag, tells the optional listener through onUpdateMaintenanceList, and redraws the list. Checked
 * rows show a red icon on a translucent red background, unchecked rows a plain icon on white, and
 * disabled rows a red icon on gray with the row disabled. getCheckMaintenance collects the checked
 * items for the caller. The list is shared by reference and changed through the add, remove, clear
 * and replace methods.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.IMaintenanceAdapter;
import isi.technology.buffalotransportation.Model.Maintenance.Maintenance;
import isi.technology.buffalotransportation.R;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceAdapter extends RecyclerView.Adapter<MaintenanceAdapter.ViewHolder> {
    private Context context;
    private List<Maintenance> maintenanceList;
    private Integer layout;

    //Interface
    private IMaintenanceAdapter iMaintenanceAdapter;

    public MaintenanceAdapter(@NonNull Context context, Integer layout, @NonNull List<Maintenance> dataList) {
        this.context = context;
        this.maintenanceList = dataList;
        this.layout = layout;
    }

    /**
     * Appends one item; the list overload below appends several, and both redraw all rows.
     */
    public void addData(Maintenance dataList){
        maintenanceList.add(dataList);
        notifyDataSetChanged();
    }
    public void clear(){
        maintenanceList.clear();
        notifyDataSetChanged();
    }
    public void setData(List<Maintenance> dataList){
        maintenanceList = dataList;
        notifyDataSetChanged();
    }
    public void addData(List<Maintenance> dataList){
        maintenanceList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Removes by position; an index outside 0 to size minus 1 makes the list throw
     * IndexOutOfBoundsException.
     */
    public void removeDefect(int index){
        maintenanceList.remove(index);
        notifyDataSetChanged();
    }

    public List<Maintenance> getMaintenanceList(){
        return maintenanceList;
    }

    /**
     * Builds a new list on each call, keeping list order. For items A unchecked, B checked and C
     * checked, it returns [B, C]; when nothing is checked, it returns an empty list.
     */
    public List<Maintenance> getCheckMaintenance(){
        List<Maintenance> maintenanceCheck = new ArrayList<>();
        for (int i = 0; i < maintenanceList.size();i++){
            if (maintenanceList.get(i).isCheck()){
                maintenanceCheck.add(maintenanceList.get(i));
            }
        }
        return maintenanceCheck;
    }

    /**
     * Setting a listener is optional: taps still toggle and redraw without one, because the call
     * is null-checked.
     */
    public void setOnMaintenanceAdapterListener(IMaintenanceAdapter iMaintenanceAdapter) {
        this.iMaintenanceAdapter = iMaintenanceAdapter;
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
        try {
            viewHolder.tv_defect.setText(maintenanceList.get(position).getName());

            // First pass: the look is chosen from the checked flag alone.
            if (!maintenanceList.get(position).isCheck()){
                viewHolder.img_defect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_info));
                viewHolder.item_defect.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            }
            else {
                viewHolder.img_defect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_info_red));
                viewHolder.item_defect.setBackgroundColor(context.getResources().getColor(R.color.transparent_red));
            }

            // Every row starts enabled; rows that are neither disabled nor checked also get the
            // plain look.
            viewHolder.itemView.setEnabled(true);
            if (!maintenanceList.get(position).isDisable() && !maintenanceList.get(position).isCheck()){
                viewHolder.img_defect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_info));
                viewHolder.item_defect.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                viewHolder.itemView.setEnabled(true);
            }

            // This test runs last, so a disabled item gets the gray look and a disabled row
            // whether or not it is checked. A disabled view does not deliver click events, so its
            // flag cannot be toggled by tapping.
            if (maintenanceList.get(position).isDisable()){
                viewHolder.img_defect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_info_red));
                viewHolder.item_defect.setBackgroundColor(context.getResources().getColor(R.color.gray3));
                viewHolder.itemView.setEnabled(false);
            }

            // The flag is flipped before the listener is called, so a getCheckMaintenance call
            // from the listener already includes the change. The redraw that follows rebinds every
            // row from the updated flags.
            RxView.clicks(viewHolder.itemView).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (maintenanceList.get(position).isCheck())
                        maintenanceList.get(position).setCheck(false);
                    else
                        maintenanceList.get(position).setCheck(true);
                    if (iMaintenanceAdapter != null)
                        iMaintenanceAdapter.onUpdateMaintenanceList();
                    notifyDataSetChanged();
                }
            });
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return maintenanceList.size();
    }

    /**
     * Looks up the row container, label and icon once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_defect;
        private TextView tv_defect;
        private ImageView img_defect;

        public ViewHolder(View itemView) {
            super(itemView);
            item_defect = itemView.findViewById(R.id.item_defect);
            tv_defect = itemView.findViewById(R.id.tv_defect);
            img_defect = itemView.findViewById(R.id.img_defect);
        }
    }

}
