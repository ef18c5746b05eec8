/*
 * Non-cancelable dialog where the user draws a signature on a DrawableView and sends it as a
 * bitmap. The send button lets clicks through only in offline mode or with internet. It rejects a
 * blank canvas with a toast and otherwise hands the bitmap built from file_dir and file_name to
 * the listener and closes. While the dialog is showing, it is registered on the default EventBus
 * so that a posted Configuration resizes and clears the canvas for the current orientation.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.OfflineMode.OfflineModeLogic;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.ISendSignatureDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import me.panavtec.drawableview.DrawableView;
import me.panavtec.drawableview.DrawableViewConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignatureDialog extends BaseDialog {

    private View mView;
    private ImageView img_back;
    private TextView tv_signature;
    private Button btn_signature_refresh, btn_signature;
    private DrawableView signature_view;
    private ISendSignatureDialog iSendSignatureDialog;
    private RelativeLayout signature_container;
    private ProgressBar pg_bar;

    public SignatureDialog(final Context context, final String file_dir, final String file_name) {
        super(context);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);
        this.setTitle(null);
        // Back press and outside touches do not close it; only the back icon or a successful send
        // does.
        this.setCancelable(false);
        this.setOnCancelListener(null);
        mView = View.inflate(context, R.layout.dialog_signature,null);
        setUIContent(mView);

        RxView.clicks(btn_signature).filter(new Predicate<Object>() {
            @Override
            public boolean test(Object o) throws Exception {
                if(OfflineModeLogic.isOfflineMode()){
                    return true;
                }
                if (ISIHelper.checkInternet(context)){
                    return true;
                }
                return false;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Bitmap bitmap = signature_view.obtainBitmap();
                // Blank reference: a new ARGB_8888 bitmap of the same size whose pixels are all
                // transparent, so sameAs returning true means nothing was drawn.
                Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                if(!mBitmap.sameAs(bitmap)) {
                    Log.w("signature", "isn't Empty");
                    // The progress bar is shown, but the dialog is dismissed right after the send
                    // call; stopProgress hides it again.
                    pg_bar.setVisibility(View.VISIBLE);
                    // The listener must be set through setOnSignatureSendListener before the first
                    // accepted click, since it is called without a null check.
                    iSendSignatureDialog.sendSignature(ISIHelper.obtainBitmap(context, signature_view, file_dir, file_name));
                    dismiss();
                }else{
                    Log.w("signature", "is Empty");
                    ISIUtils.showToast(getContext(), getContext().getResources().getString(R.string.signature_is_empty), Toast.LENGTH_SHORT);
                }
            }
        });

        RxView.clicks(btn_signature_refresh).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                signature_view.clear();
            }
        });

        RxView.clicks(img_back).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });

        this.setContentView(mView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        // The isRegistered guard keeps repeated show calls from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        // Unregisters before dismissing so no Configuration event reaches a closed dialog.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    @Subscribe
    public void onEvent(Configuration configration){
        initSignatureCanvas();
    }

    private void initSignatureCanvas(){
        int height ;
        // The canvas height depends on the current orientation, using different dimension
        // resources for portrait and landscape.
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            height = getContext().getResources().getDimensionPixelOffset(R.dimen.size_new_message_content);
        }else{
            height = getContext().getResources().getDimensionPixelOffset(R.dimen.signature_login_size);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        signature_container.setLayoutParams(params);

        DrawableViewConfig config = new DrawableViewConfig();
        config.setStrokeColor(getContext().getResources().getColor(android.R.color.holo_blue_dark));
        config.setStrokeWidth(3);
        // Equal min and max zoom of 1 lock the canvas at its drawn scale.
        config.setMaxZoom(1f);
        config.setMinZoom(1f);
        config.setCanvasHeight(height);
        // The canvas is as wide as the full display in pixels, whatever the dialog's own width.
        config.setCanvasWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        signature_view.setConfig(config);
        // Clearing after setConfig leaves the resized canvas empty.
        signature_view.clear();
    }

    public void setOnSignatureSendListener(ISendSignatureDialog iSendSignatureDialog){
        this.iSendSignatureDialog = iSendSignatureDialog;
    }

    public void stopProgress(){
        pg_bar.setVisibility(View.GONE);
    }

    @Override
    public void setUIContent(View view) {
        signature_view = (DrawableView) view.findViewById(R.id.signature_view);
        tv_signature = (TextView) view.findViewById(R.id.tv_signature);
        signature_container = (RelativeLayout) view.findViewById(R.id.signature_container);
        pg_bar = (ProgressBar) view.findViewById(R.id.pg_bar);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        // The back icon stays hidden until setButtonBack(true) is called.
        img_back.setVisibility(View.GONE);
        btn_signature_refresh = (Button)view.findViewById(R.id.btn_signature_refresh);
        btn_signature = (Button)view.findViewById(R.id.btn_signature);

        // Must come after the lookups above, because it uses signature_container and
        // signature_view.
        initSignatureCanvas();
    }

    public void setUITitle(String value) {
        tv_signature.setText(value);
    }

    public void setButtonBack(boolean flag){
        if(flag){
            img_back.setVisibility(View.VISIBLE);
        }else{
            // False makes the icon INVISIBLE, which keeps its space, unlike the GONE state it
            // starts in.
            img_back.setVisibility(View.INVISIBLE);
        }
    }
}
