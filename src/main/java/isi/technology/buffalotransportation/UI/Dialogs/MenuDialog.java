/*
 * Shows a menu anchored to the top right of the screen, built from the menu_array string resource,
 * and forwards a chosen item to an IMenuDialog listener. Which entries appear depends on the
 * stored user profile, read once in the constructor.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.Adapter.Interface.IMenuAdapter;
import isi.technology.buffalotransportation.Adapter.MenuAdapter;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends BaseDialog implements IMenuAdapter {
    private View mView;
    private MenuAdapter menuAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recycler_menu;
    private IMenuDialog iMenuDialog;

    public MenuDialog(Context context) {
        super(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        setCancelable(true);
        setOnCancelListener(null);
        mView = View.inflate(context, R.layout.dialog_menu, null);
        setUIContent(mView);

        // Stays true, which drops menu entry 2, unless the profile exists with driver type 1 and
        // getWithSegments returns false; a missing user profile or profile also keeps it true.
        boolean is_all_orders = true;
        if(SharedPreferencesManager.getInstance().getUserProfile()!=null)
            if(SharedPreferencesManager.getInstance().getUserProfile().getProfile()!=null)
                if(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type()==1) {
                    if(!SharedPreferencesManager.getInstance().getWithSegments())
                        is_all_orders = false;
                }

        List menu_item_list = new ArrayList();
        String[] menu_array = context.getResources().getStringArray(R.array.menu_array);
        for (int i = 0; i < menu_array.length; i++) {
            // Skips index 2 when is_all_orders holds, so later array entries move up one place:
            // with four entries the list holds entries 0, 1 and 3, and entry 3 sits at position 2.
            if(is_all_orders && i == 2){

            }else {
                menu_item_list.add(menu_array[i]);
            }
        }
        menuAdapter = new MenuAdapter(context, R.layout.menu_item, menu_item_list);
        menuAdapter.setOnMenuAdapterListener(this);
        recycler_menu.setAdapter(menuAdapter);
        setContentView(mView);
        // Wraps both width and height so the menu takes only the room its items need.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void setUIContent(View view) {
        // The layout manager is set here, so the RecyclerView is ready before the constructor
        // attaches the adapter.
        linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_menu = view.findViewById(R.id.recycler_menu);
        recycler_menu.setHasFixedSize(true);
        recycler_menu.setLayoutManager(linearLayoutManager);
    }

    public void setOnMenuDialogListener(IMenuDialog iMenuDialog){
        this.iMenuDialog = iMenuDialog;
    }

    @Override
    public void onSelectItem(int poss, String menu) {
        // Positions are checked one by one; position 2 also closes the menu while 0 and 1 leave it
        // open, and any other position does nothing.
        if(poss == 0){
            if(iMenuDialog!=null) iMenuDialog.onTrainingVideo();
        }
        if(poss == 1){
            if(iMenuDialog!=null) iMenuDialog.onDownloadMap();
        }
        if(poss == 2){
            if(iMenuDialog!=null) iMenuDialog.onTodayOrders();
            dismiss();
        }

    }
}
