/*
 * Shows a list of strings as RecyclerView rows, each inflated from the layout id given to the
 * constructor with its text in tv_menu. A click on a row goes to the listener set through
 * setOnMenuAdapterListener, with the row position and its string. With no listener set, clicks are
 * ignored.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.IMenuAdapter;
import isi.technology.buffalotransportation.R;

import java.util.Arrays;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {


    private IMenuAdapter iMenuAdapter;
    private Context context;
    private Integer layout;
    private List<String> menu;


    public MenuAdapter(Context context, Integer layout, String[] menu) {
        this.context = context;
        this.layout = layout;
        // Arrays.asList gives a fixed-size list backed by the array, so this menu cannot grow or
        // shrink after construction.
        this.menu = Arrays.asList(menu);
    }

    public MenuAdapter(Context context, Integer layout, List<String> menu) {
        this.context = context;
        this.layout = layout;
        this.menu = menu;
    }



    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent without attaching, so the RecyclerView adds it
        // itself; the layout must contain a view with id tv_menu or the holder's text view is
        // null.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.layout,viewGroup,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        try {
            viewHolder.tv_menu.setText(menu.get(position));

            // The handler uses the position captured at this bind, not the holder's current
            // adapter position.
            RxView.clicks(viewHolder.itemView)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if(iMenuAdapter!=null){
                                iMenuAdapter.onSelectItem(position,menu.get(position));
                            }
                        }
                    });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return menu.size();
    }

    /**
     * Can be set or replaced at any time; handlers read the field on each click, so a later
     * listener also serves rows bound earlier.
     */
    public void setOnMenuAdapterListener(IMenuAdapter iMenuAdapter){
        this.iMenuAdapter = iMenuAdapter;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_menu;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_menu = itemView.findViewById(R.id.tv_menu);

        }
    }
}
