/*
 * Shows a splash screen: it binds the logo view, starts the logo drawable's animation and arms a
 * five-second RxJava timer. When the timer completes, it opens LoginActivity and finishes this
 * screen. The timer's Disposable is kept so that onDestroy can cancel the timer if the activity
 * goes away first. Back presses are swallowed while it waits.
 */
package isi.technology.buffalotransportation.UI.Activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.IUIContent;

import java.util.concurrent.TimeUnit;

public class LaunchActivity extends AppCompatActivity implements IUIContent {

    //ui components
    private ImageView img_logo;

    /**
     * Set in onSubscribe before the timer fires. Disposing it in onDestroy stops onComplete from
     * launching the login screen after this activity is gone.
     */
    private Disposable timerDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        setUIContent();
        //animate logo
        ((Animatable) img_logo.getDrawable()).start();
        //5sec
        Observable.timer(5, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        //open intent
                        openActivity();
                        // Finishing removes the splash from the back stack, so pressing back on
                        // the login screen does not return here.
                        finish();
                    }
                });

    }

    @Override
    public void setUIContent(View view) {
        //not use
    }

    @Override
    public void setUIContent() {
        img_logo = findViewById(R.id.img_logo);
    }

    public void openActivity() {
        Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        //disable back press
    }
}
