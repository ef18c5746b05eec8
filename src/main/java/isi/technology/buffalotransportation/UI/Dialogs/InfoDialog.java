/*
 * Shows a text message in a centered, full-width dialog with an overlay window type, and closes it
 * when its button is pressed. The constructor sets the window type, binds the views through
 * setUIContent, posts the message text to the main thread, and wires the button click to dismiss
 * before setting the content view.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.R;

public class InfoDialog extends BaseDialog {
    private View mView;
    private Button btn_got_it;
    private TextView tv_info;

    public InfoDialog(Context context, String info) {
        super(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // On Android O and later the type is TYPE_APPLICATION_OVERLAY, earlier TYPE_PHONE; if
        // setType throws, the stack trace is printed and the dialog keeps its default window type.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        setCancelable(true);
        setOnCancelListener(null);
        mView = View.inflate(context, R.layout.dialog_info, null);
        // Must run before the subscriptions below, which read tv_info and btn_got_it.
        setUIContent(mView);

        // The text reaches tv_info through the main-thread scheduler, so it is set in a later
        // main-thread step rather than inside this call.
        Observable.just(info)
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        tv_info.setText(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        RxView.clicks(btn_got_it)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
        setContentView(mView);
        // Set after setContentView so the window spans the screen width and wraps its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        btn_got_it = view.findViewById(R.id.btn_got_it);
        tv_info = view.findViewById(R.id.tv_info);

    }

}
