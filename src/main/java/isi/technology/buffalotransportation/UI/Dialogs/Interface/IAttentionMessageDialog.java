/*
 * Callback interface in which one method takes an AttentionRead and the other only an int id.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

import isi.technology.buffalotransportation.Model.Attention.AttentionRead;

public interface IAttentionMessageDialog {
    void onAttentionView(AttentionRead attention);

    void onAttentionSign(int id);
}
