/*
 * Single no-argument callback for hiding the pick-up/drop-off UI.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

public interface IPickUpDropOffUILogic {
    void onHide();
}
