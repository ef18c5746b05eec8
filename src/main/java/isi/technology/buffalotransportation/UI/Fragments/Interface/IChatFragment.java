/*
 * Declares the callback a chat screen uses to report closing.
 */
package isi.technology.buffalotransportation.UI.Fragments.Interface;

public interface IChatFragment {

    void onCloseChat();
}
