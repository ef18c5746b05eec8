package isi.technology.buffalotransportation.UI.CustomeView.MultiLoadView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.CustomeView.MultiLoadView.Interface.IMultiLoadView;

public class BaseMultiOrderView extends LinearLayout {

    protected View view;
    private Context context;
    protected static final String TAG = "ISI_Multi_View";
    protected LinearLayoutManager mLayoutManager;
    protected RecyclerView recycler_orders;
    protected Button btn_view;

    protected IMultiLoadView iMultiLoadView;

    public BaseMultiOrderView(Context context) {
        this(context, null);
    }

    public BaseMultiOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if(SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile() != null){
            // driver type 0: office driver
            if(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 0){
                view =  View.inflate(context, R.layout.event_multi_view_item,null);
                setUIContentForOffice(view);
            }
            // driver type 1: independent driver
            if(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 1){
                view =  View.inflate(context,R.layout.event_multi_independent_view_item,null);
                setUIContentForIndependent(view);
            }
        }
     }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (view != null) {
            addView(view,0);
        }
    }

    public View getMultiOrderView(){

        return  view;
    }

    private void setUIContentForOffice(View view){
        btn_view = (Button)view.findViewById(R.id.btn_view);
        mLayoutManager = new LinearLayoutManager(context);
        recycler_orders = (RecyclerView) view.findViewById(R.id.recycler_orders);
        recycler_orders.setHasFixedSize(true);
        recycler_orders.setLayoutManager(mLayoutManager);
    }

    private void setUIContentForIndependent(View view){
        mLayoutManager = new LinearLayoutManager(context);
        recycler_orders = (RecyclerView) view.findViewById(R.id.recycler_orders);
        recycler_orders.setHasFixedSize(true);
        recycler_orders.setLayoutManager(mLayoutManager);
    }

    public  void  setOnMultiLoadViewListener(IMultiLoadView iMultiLoadView){
        this.iMultiLoadView  = iMultiLoadView;
    }



}
