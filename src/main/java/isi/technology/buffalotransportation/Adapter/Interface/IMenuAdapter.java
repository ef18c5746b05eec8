/*
 * Menu selection callback passing the chosen item's position and an accompanying message string.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

public interface IMenuAdapter {
    void onSelectItem(int positionItem, String messageIfEnable);
}
