/*
 * Hosts the password-recovery flow. It binds a back image whose clicks close the activity, and it
 * places a RecoveryPasswordFragment into fragment_content through the openFragment helper
 * inherited from BaseAppActivity. The other lifecycle and back-press overrides only call through
 * to the superclass.
 */
package isi.technology.buffalotransportation.UI.Activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Fragments.RecoveryPasswordFragment;

public class PasswordActivity extends BaseAppActivity {
    private final static String TAG = "ISI_PasswordActivity";
    //ui
    private ImageView img_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        Log.w(TAG,"onCreate");
        setUIContent();

        // setUIContent must run before this line, because RxView.clicks needs a bound img_back.
        RxView.clicks(img_back)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });

        // This runs on every onCreate, so each creation of the activity adds a new
        // RecoveryPasswordFragment to the container.
        openFragment(new RecoveryPasswordFragment(),null,R.id.fragment_content,false);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setUIContent() {
        img_back = findViewById(R.id.img_back);
    }
}
