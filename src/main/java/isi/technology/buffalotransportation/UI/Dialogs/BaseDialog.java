/*
 * Common base for the app's dialogs: it hides the soft keyboard on request and makes every
 * subclass supply setUIContent to bind views from an inflated layout.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base for the app's dialogs. Subclasses inflate their layout and bind its views in setUIContent.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * Hides the keyboard attached to v's window. A null v or a missing input service throws inside
     * the try, and the exception is only logged.
     */
    public void closeKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public abstract void setUIContent(View view);
}
