/*
 * Shows one AttentionMessage in a dialog that cannot be cancelled. A URL containing ".pdf" or
 * ".doc" is loaded into a WebView through the Google Docs viewer. Any other URL hides the WebView
 * and loads the URL as an image. Message text is shown when present. When confirmation is
 * required, only the sign button appears; otherwise only the view button does. Both buttons report
 * an AttentionRead holding the message id to an optional listener, the sign button also reports
 * the id through onAttentionSign, and each button then dismisses the dialog.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Attention.AttentionMessage;
import isi.technology.buffalotransportation.Model.Attention.AttentionRead;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IAttentionMessageDialog;

public class AttentionMessageDialog extends BaseDialog {

    private View mView;
    private IAttentionMessageDialog iAttentionMessageDialog;
    private ImageView img_doc;
    private TextView tv_text;
    private Button btn_view;
    private Button btn_sing;
    private WebView web_doc;


    public AttentionMessageDialog(@NonNull Context context, final AttentionMessage message) {
        super(context);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(wmlp);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);

        mView = View.inflate(context, R.layout.dialog_attention_message, null);
        setUIContent(mView);

        if(message.getUrl() != null){
            // This is a substring check, so "report.pdf?v=2" and "file.docx" both go to the
            // WebView.
            if (message.getUrl().contains(".pdf") || message.getUrl().contains(".doc")){
                // Uri.encode escapes the whole document URL, so its own "?" and "&" stay inside
                // the viewer's url parameter.
                web_doc.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(message.getUrl()));
            } else {
                web_doc.setVisibility(View.GONE);
                ISIHelper.setImageSimple(context, img_doc, message.getUrl());
            }
        } else {
            // With no URL, the WebView is hidden and no image is loaded, leaving only the text.
            web_doc.setVisibility(View.GONE);
        }

        if(message.getText() != null){
            tv_text.setText(message.getText());
        }

        // Exactly one of the two buttons is visible, so the user either just reads the message or
        // must sign it.
        if(message.isNeed_confirm()){
            btn_view.setVisibility(View.GONE);
            btn_sing.setVisibility(View.VISIBLE);
        } else {
            btn_view.setVisibility(View.VISIBLE);
            btn_sing.setVisibility(View.GONE);
        }

        // Built once with this message's id and shared by both buttons.
        final AttentionRead attentionRead = new AttentionRead();
        attentionRead.addMessage(message.getId());

        RxView.clicks(btn_view)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Without a listener, either button simply closes the dialog.
                        if(iAttentionMessageDialog != null){
                            iAttentionMessageDialog.onAttentionView(attentionRead);
                        }
                        dismiss();
                    }
                });
        RxView.clicks(btn_sing)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(iAttentionMessageDialog != null){
                            // The read report goes out before the sign report.
                            iAttentionMessageDialog.onAttentionView(attentionRead);
                            iAttentionMessageDialog.onAttentionSign(message.getId());
                        }
                        dismiss();
                    }
                });

        setContentView(mView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        img_doc = view.findViewById(R.id.img_doc);
        tv_text = view.findViewById(R.id.tv_text);
        btn_view = view.findViewById(R.id.btn_view);
        btn_sing = view.findViewById(R.id.btn_sing);
        web_doc = view.findViewById(R.id.web_doc);
        // JavaScript is enabled for pages loaded in the WebView, while universal access from file
        // URLs stays off.
        web_doc.getSettings().setAllowContentAccess(true);
        web_doc.getSettings().setAllowUniversalAccessFromFileURLs(false);
        web_doc.getSettings().setJavaScriptEnabled(true);
        web_doc.setWebChromeClient(new WebChromeClient());
    }


    public void setOnIAttentionMessageDialogListener(IAttentionMessageDialog iAttentionMessageDialog) {
        this.iAttentionMessageDialog = iAttentionMessageDialog;
    }
}
