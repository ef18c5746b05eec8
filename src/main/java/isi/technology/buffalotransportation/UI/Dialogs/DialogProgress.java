/*
 * Shows a centered, non-cancelable dialog holding the dialog_progress layout, sized from the
 * dialog_width and dialog_height dimensions. The layout is added with addContentView, so
 * setUIContent stays empty and is never called here.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import isi.technology.buffalotransportation.R;

public class DialogProgress extends BaseDialog{
    private View mView;

    public DialogProgress(Context context){
        super(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        // Back press and outside touch cannot close it; only a dismiss call by the code that
        // showed it does.
        setCancelable(false);
        setOnCancelListener(null);
        mView = View.inflate(context, R.layout.dialog_progress, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.dialog_width)
                ,context.getResources().getDimensionPixelOffset(R.dimen.dialog_height));
        lp.gravity = Gravity.CENTER;
        addContentView(mView, lp);
    }

    @Override
    public void setUIContent(View view) {

    }
}
