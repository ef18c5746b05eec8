/*
 * Single-method callback interface that hands a signature File to its implementer.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

import java.io.File;

public interface ISendSignatureDialog {
    void sendSignature(File file);
}
