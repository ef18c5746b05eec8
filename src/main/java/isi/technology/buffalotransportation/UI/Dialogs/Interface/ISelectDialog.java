/*
 * Single-method callback interface that reports a selected item as an int position.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface ISelectDialog {
    void onSelectItem(int position);
}
