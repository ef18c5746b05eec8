/*
 * Cancelable dialog that lists strings through a MenuAdapter; tapping one reports its position to
 * the listener and closes the dialog. The dialog registers itself as the adapter's listener, so
 * adapter taps arrive in onSelectItem.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.Adapter.Interface.IMenuAdapter;
import isi.technology.buffalotransportation.Adapter.MenuAdapter;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.ISelectDialog;

import java.util.List;

public class SelectDialog extends BaseDialog implements IMenuAdapter{
    private View mView;
    private TextView tv_title;
    private RecyclerView recycler_menu;
    private LinearLayoutManager linearLayoutManager;
    private MenuAdapter menuAdapter;
    private ISelectDialog iSelectDialog;

    public SelectDialog(Context context, List<String> items){
        super(context);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);
        this.setTitle(null);
        this.setCancelable(true);
        this.setOnCancelListener(null);
        mView = View.inflate(context, R.layout.dialog_select,null);
        setUIContent(mView);
        // Items are handed to the adapter as given; the dialog keeps no copy of its own.
        menuAdapter = new MenuAdapter(context, R.layout.menu_item, items);
        menuAdapter.setOnMenuAdapterListener(this);
        recycler_menu.setAdapter(menuAdapter);
        this.setContentView(mView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_menu = (RecyclerView) view.findViewById(R.id.recycler_menu);
        recycler_menu.setHasFixedSize(true);
        recycler_menu.setLayoutManager(linearLayoutManager);
    }

    /**
     * Usable right after construction, because setUIContent has already found tv_title.
     */
    public void setTitleText(String title) {
        tv_title.setText(title);
    }


    public void setOnSelectDialogListener(ISelectDialog iSelectDialog){
        this.iSelectDialog = iSelectDialog;
    }

    @Override
    public void onSelectItem(int itemPosition, String item) {
        if(iSelectDialog != null){
            iSelectDialog.onSelectItem(itemPosition);
        }
        this.dismiss();
    }
}
