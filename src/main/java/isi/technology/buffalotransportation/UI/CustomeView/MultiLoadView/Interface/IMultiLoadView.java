package isi.technology.buffalotransportation.UI.CustomeView.MultiLoadView.Interface;

import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;

public interface IMultiLoadView {
    void onMultiView(MultiLoad multiLoad);
    void onMultiViewClose();
    void onMultiAccept(MultiLoad multiLoad);
}
