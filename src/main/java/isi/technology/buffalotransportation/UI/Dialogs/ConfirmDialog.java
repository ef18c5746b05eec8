/*
 * Presents a cancelable yes/no dialog whose title and body are filled after construction through
 * setTitleValue and setContentValue. Yes calls onAgree and no calls onNotAgree on an optional
 * listener, and each then dismisses. Closing with back or an outside touch calls neither method.
 * Unlike the dialogs above, the window wraps its content in both width and height.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IConfirmDialog;

public class ConfirmDialog extends BaseDialog {

    private View mView;
    private TextView tv_title, tv_text;
    private Button btn_no, btn_yes;
    private IConfirmDialog iConfirmDialog;

    public ConfirmDialog(@NonNull Context context) {
        super(context);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(wmlp);
        setTitle(null);
        setCancelable(true);
        setOnCancelListener(null);

        mView = View.inflate(context, R.layout.dialog_confirm, null);
        setUIContent(mView);

        RxView.clicks(btn_no)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Without a listener, either button only closes the dialog.
                        if(iConfirmDialog != null){
                            iConfirmDialog.onNotAgree();
                        }
                        dismiss();
                    }
                });

        RxView.clicks(btn_yes)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(iConfirmDialog != null){
                            iConfirmDialog.onAgree();
                        }
                        dismiss();
                    }
                });

        setContentView(mView);
        // Uses WRAP_CONTENT for width as well, so the dialog is sized to its text rather than the
        // full screen width.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_text = view.findViewById(R.id.tv_text);

        btn_no = view.findViewById(R.id.btn_no);
        btn_yes = view.findViewById(R.id.btn_yes);
    }

    public void setOnConfirmDialogListener(IConfirmDialog iConfirmDialog) {
        this.iConfirmDialog = iConfirmDialog;
    }

    /**
     * A null or empty title hides the title view completely instead of leaving a blank line.
     */
    public void setTitleValue(String title){
        if(title != null && !title.isEmpty()){
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * The body text is set as given, and a null value is passed straight to the TextView.
     */
    public void setContentValue(String text){
        tv_text.setText(text);
    }
}
