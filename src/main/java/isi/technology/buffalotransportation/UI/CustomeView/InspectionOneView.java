package isi.technology.buffalotransportation.UI.CustomeView;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.IMaintenanceAdapter;
import isi.technology.buffalotransportation.Adapter.MaintenanceAdapter;
import isi.technology.buffalotransportation.Model.Maintenance.Maintenance;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.CustomeView.Interface.IInspection;
import isi.technology.buffalotransportation.UI.IUIContent;

import java.util.ArrayList;
import java.util.List;

/**
 * First inspection step. It lists defects with paging, and its button either skips or sends the
 * checked defects.
 */
public class InspectionOneView implements IUIContent {

    private Context context;

    private MaintenanceAdapter maintenanceAdapter;

    private View view;
    private IInspection iInspection;

    //ui
    private RecyclerView recycler_defects;
    private Button btn_next;
    private LinearLayoutManager mLayoutManager;

    //offset
    private String offset = "0";

    public InspectionOneView(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.inspection_one_layout, null);
        setUIContent(view);

        maintenanceAdapter = new MaintenanceAdapter(context, R.layout.defect_item, new ArrayList<>());
        maintenanceAdapter.setOnMaintenanceAdapterListener(new IMaintenanceAdapter() {
            @Override
            public void onUpdateMaintenanceList() {
                // The button says "submit" when no defect is checked and "report an issue"
                // otherwise. Its click handler below follows the same rule.
                if(getMaintenance().isEmpty())
                    btn_next.setText(context.getResources().getText(R.string.submit));
                else
                    btn_next.setText(context.getResources().getText(R.string.report_an_issue_s));

            }
        });


        recycler_defects.setAdapter(maintenanceAdapter);

        RxView.clicks(btn_next)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        if(getMaintenance().isEmpty()){
                            if(iInspection!=null)
                                iInspection.onSkip();

                        }else{
                            if(iInspection!=null) {
                                iInspection.onSendMaintenance(getMaintenance());
                            }
                        }
                    }
                });



        recycler_defects.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This fires on every scroll event while the last item is fully visible, so it can
                // request the same offset more than once. Integer.valueOf throws if the offset is
                // not numeric.
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                    if (offset != null) {
                        if (iInspection != null)
                            iInspection.onLoadMoreMaintenance(Integer.valueOf(offset));
                    }
                }
            }
        });

    }

    public View getInspectionView() {
        return view;
    }

    public void setOnInspectionListener(IInspection iInspection) {
        this.iInspection = iInspection;
    }

    @Override
    public void setUIContent(View view) {
        btn_next = view.findViewById(R.id.btn_next);
        // The button stays hidden until maintenanceLogic receives a page that is not empty.
        btn_next.setVisibility(View.GONE);


        // The layout manager must exist before the scroll listener queries it, and context must
        // already be set in the constructor.
        mLayoutManager = new LinearLayoutManager(context);
        recycler_defects = view.findViewById(R.id.recycler_defects);
        recycler_defects.setHasFixedSize(false);
        recycler_defects.setNestedScrollingEnabled(false);
        recycler_defects.setLayoutManager(mLayoutManager);
    }

    @Override
    public void setUIContent() {

    }


    public List<Maintenance> getMaintenance() {
        return maintenanceAdapter.getCheckMaintenance();
    }

    public void maintenanceLogic(MaintenanceResponse maintenanceResponse) {

        if (!maintenanceResponse.getMaintenance().isEmpty()) {
            btn_next.setVisibility(View.VISIBLE);
            // A null previous link marks the first page, which goes through setData. Later
            // pages go through addData.
            if (maintenanceResponse.getPrevious() == null)
                maintenanceAdapter.setData(maintenanceResponse.getMaintenance());
            else
                maintenanceAdapter.addData(maintenanceResponse.getMaintenance());
            // For example, a next URL ending in "?limit=10&offset=20" sets offset to "20".
            if (maintenanceResponse.getNext() != null)
                offset = Uri.parse(maintenanceResponse.getNext()).getQueryParameter("offset");
            else
                offset = null;
        }

        // If nothing has been loaded even after this response, the step is skipped through onSkip.
        if (maintenanceAdapter.getMaintenanceList().isEmpty()) {
            if(iInspection!=null) {
                iInspection.onSkip();

            }
        }
    }
}
