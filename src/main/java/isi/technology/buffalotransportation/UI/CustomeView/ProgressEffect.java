/*
 * Wraps a DialogProgress created for the given context: startProgress shows it and stopProgress
 * dismisses it.
 */
package isi.technology.buffalotransportation.UI.CustomeView;

import android.content.Context;

import isi.technology.buffalotransportation.UI.Dialogs.DialogProgress;

public class ProgressEffect {
    private DialogProgress dialogProgress;

    public ProgressEffect(Context context) {
        dialogProgress = new DialogProgress(context);
    }

    public void startProgress() {
        if (dialogProgress != null)
            dialogProgress.show();
    }

    public void stopProgress() {
        if (dialogProgress != null)
            dialogProgress.dismiss();
    }
}
