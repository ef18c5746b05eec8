package isi.technology.buffalotransportation.UI.CustomeView.Interface;

import isi.technology.buffalotransportation.Model.Maintenance.Maintenance;

import java.util.List;

public interface IInspection {
    void onSkip();
    void onNext(int check_box_selected_count);
    void onLoadMoreMaintenance(int page_number);
    void onSendMaintenance(List<Maintenance> maintenanceList);
}
