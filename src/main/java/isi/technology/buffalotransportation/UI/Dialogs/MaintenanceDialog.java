/*
 * Runs a non-cancelable maintenance inspection step: it shows an InspectionOneView, loads
 * maintenance tickets for the stored vehicle, and sends new tickets through MaintenanceLogic. The
 * dialog sits between the two and listens to both: inspection view events become step changes or
 * MaintenanceLogic requests, and MaintenanceLogic results are pushed back into the view or close
 * the dialog. Within this class it closes only from onSkip or onAddNewMaintenanceTicket, and both
 * first set the inspection flag in SharedPreferencesManager.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import isi.technology.buffalotransportation.DataLogic.Interface.IMaintenanceLogic;
import isi.technology.buffalotransportation.DataLogic.MaintenanceLogic;
import isi.technology.buffalotransportation.Model.Maintenance.Maintenance;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;
import isi.technology.buffalotransportation.Model.Vehicle.Mileage;
import isi.technology.buffalotransportation.Model.Vehicle.Odometer;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.CustomeView.InspectionOneView;
import isi.technology.buffalotransportation.UI.CustomeView.Interface.IInspection;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IMaintenanceDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.List;

public class MaintenanceDialog extends BaseDialog implements IInspection, IMaintenanceLogic{
    private View mView;
    private LinearLayout content_inspection;
    private InspectionOneView inspectionOneView;
    private IMaintenanceDialog iMaintenanceDialog;
    private MaintenanceLogic maintenanceLogic;

    public MaintenanceDialog(Context context) {
        super(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        // The logic object and its listener are set up before any request, so results come back to
        // this dialog.
        maintenanceLogic = new MaintenanceLogic(getContext());
        maintenanceLogic.setOnIMaintenanceLogicListener(this);
        mView = View.inflate(context, R.layout.dialog_inspection, null);
        setUIContent(mView);
        inspectionOneView = new InspectionOneView(getContext());
        inspectionOneView.setOnInspectionListener(this);
        // The inspection view is placed now so it shows even before tickets arrive.
        content_inspection.removeAllViews();
        content_inspection.addView(inspectionOneView.getInspectionView());
        setContentView(mView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // With no stored vehicle ID no tickets are requested, and the view stays as first built.
        if(SharedPreferencesManager.getInstance().getVehicleID()!=null)
            maintenanceLogic.requestGetMaintenanceTickets(Integer.valueOf(SharedPreferencesManager.getInstance().getVehicleID()), 100, 0, false);

    }

    public void setOnInspectionDialogListener(IMaintenanceDialog iMaintenanceDialog){
        this.iMaintenanceDialog = iMaintenanceDialog;
    }

    @Override
    public void setUIContent(View view) {
        content_inspection = view.findViewById(R.id.content_inspection);
    }


    @Override
    public void onNext(int step) {
        content_inspection.removeAllViews();
        if(step==1){
            content_inspection.addView(inspectionOneView.getInspectionView());
        }
    }

    @Override
    public void onSendMaintenance(List<Maintenance> list) {
        maintenanceLogic.requestAddMaintenanceTicket(list);
    }

    @Override
    public void onLoadMoreMaintenance(int offset) {
        maintenanceLogic.requestGetMaintenance(offset);
    }

    @Override
    public void onSkip() {
        SharedPreferencesManager.getInstance().setIsInspection(true);
        dismiss();
    }


    @Override
    public void onShowProgress() {

    }

    @Override
    public void onHideProgress() {

    }

    @Override
    public void onGetMaintenance(MaintenanceResponse maintenanceResponse) {
        // Loaded tickets are handed back to the same inspection view that asked for them.
        inspectionOneView.maintenanceLogic(maintenanceResponse);
    }

    @Override
    public void onAddMileage(Mileage mileage) {

    }

    @Override
    public void onAddOdometer(Odometer odometer) {

    }

    @Override
    public void onAddNewMaintenanceTicket() {
        // Marks the inspection done, then tells the listener, if one is set, to collect a
        // signature before closing.
        SharedPreferencesManager.getInstance().setIsInspection(true);
        if(iMaintenanceDialog!=null) iMaintenanceDialog.onSendSignatureForMaintenanceTicket();
        dismiss();
    }

    @Override
    public void onRequestFail(String message) {
        // A failed request only shows a short toast; the dialog stays open.
        ISIUtils.showToast(getContext(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onRequestFailNoInternet(String message) {
        ISIUtils.showToast(getContext(), message, Toast.LENGTH_SHORT);
    }
}
