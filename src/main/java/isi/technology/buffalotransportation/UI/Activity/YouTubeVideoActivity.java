/*
 * Plays a training video in a YouTube player and offers a skip button that stays hidden until
 * playback ends. The video id comes from "TRAINING_VIDEO_LINK" in the "BUNDLE" extra, or a fixed
 * id when there is no bundle. When a video ends and the stored profile says the training video is
 * not yet seen, ApiRequest reports it. onSeenTrainingVideoResponseSuccess then sets that flag in
 * the profile kept by SharedPreferencesManager, and responseFail shows the server message as a
 * toast. From registration in onCreate until unregistration in onDestroy, the activity also
 * receives remote-logout events through EventBus and may stop ChatService and close itself.
 */
package isi.technology.buffalotransportation.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.ITrainingVideo;
import isi.technology.buffalotransportation.Model.Profile.UserProfile;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketRemoteLogout;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Service.ChatService;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YouTubeVideoActivity extends YouTubeBaseActivity implements ITrainingVideo{

    private static String TAG="ISI_VIDEO_ACTIVITY";

    //youtube
    private YouTubePlayerView youtube_view;

    //ui
    private LinearLayout btn_skip;
    private TextView tv_skip;

    //getapi
    private ApiRequest apiRequest;

    //youtube link
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // The listener is attached before the player is initialized, so it is already in place
        // when onVideoEnded sends the seen request.
        apiRequest = new ApiRequest(YouTubeVideoActivity.this);
        apiRequest.setOnTrainingVideoListener(this);
        Log.w(TAG,"onCreate");
        //EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setUIContent();


        //GET BUNDLE's RESOURECE VIDEO LINK
        try {
            // When the "BUNDLE" extra is absent the bundle stays null, and a fixed default video
            // id is loaded instead.
            bundle = getIntent().getBundleExtra("BUNDLE");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The API key comes from a string resource. Initialization reports back asynchronously
        // through this listener, so the player setup and loadVideo happen later, after onCreate
        // has returned.
        youtube_view.initialize(getResources().getString(R.string.youtube_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                youTubePlayer.setFullscreen(false);
                youTubePlayer.setShowFullscreenButton(true);
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoaded(String s) {

                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {
                        // Hides the skip button whenever playback starts, including on a replay,
                        // so it shows only after an ending.
                        btn_skip.setVisibility(View.GONE);
                    }

                    @Override
                    public void onVideoEnded() {
                        Log.w(TAG,"video finish");
                        // The report is sent at most once per stored flag state: after a success
                        // the flag is true, and later endings skip the request. The skip button is
                        // shown whether or not the request is sent or succeeds.
                        if(!SharedPreferencesManager.getInstance().getUserProfile().getProfile().isTraining_video_seen())
                        apiRequest.setRequestSeenTrainingVideo(SharedPreferencesManager.getInstance().getToken());
                        btn_skip.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {

                    }
                });

                // When the player restores its own state, wasRestored is true and no video is
                // loaded, so the restored playback continues instead of restarting.
                if (!wasRestored) {

                    if (bundle != null)
                        youTubePlayer.loadVideo(bundle.getString("TRAINING_VIDEO_LINK"));
                    else
                        youTubePlayer.loadVideo("xq5Dcq_AYdE");

                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });


        RxView.clicks(btn_skip)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });


    }

    private void setUIContent() {
        youtube_view = findViewById(R.id.youtube_view);
        btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setVisibility(View.GONE);
        tv_skip = findViewById(R.id.tv_skip);

    }

    @Subscribe
    public void onEvent(WebSocketRemoteLogout webSocketRemoteLogout) {
        // The map yields isAccepted only for kind "delay" or "force", and false for any other
        // kind. For example, kind "force" with accepted false gives false, while kind "delay" with
        // accepted true gives true. The map runs on the thread that posted the event, and
        // observeOn moves the result to the main thread before the UI is touched.
        Observable.just(webSocketRemoteLogout)
                .map(new Function<WebSocketRemoteLogout, Boolean>() {
                    @Override
                    public Boolean apply(WebSocketRemoteLogout remoteLogout) throws Exception {
                        boolean isChecker = false;
                        isChecker = remoteLogout.getRemoteLogout().getKind().equals("delay") ?
                                remoteLogout.getRemoteLogout().isAccepted() : false;
                        isChecker = remoteLogout.getRemoteLogout().getKind().equals("force") ?
                                remoteLogout.getRemoteLogout().isAccepted() : isChecker;
                        return isChecker;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A false result stops ChatService and then closes this screen. A true
                        // result leaves both running.
                        if (!aBoolean) {
                            //STOP SERVICE
                            stopService(new Intent(YouTubeVideoActivity.this, ChatService.class));
                            finish();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Matches the guarded register in onCreate, so the destroyed activity no longer receives
        // logout events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSeenTrainingVideoResponseSuccess() {
        // Only the stored profile's flag changes here. It is what onVideoEnded checks before
        // reporting again.
        UserProfile userProfile = SharedPreferencesManager.getInstance().getUserProfile();
        // The profile is read, changed and written back as a whole through
        // SharedPreferencesManager.
        userProfile.getProfile().setTraining_video_seen(true);
        SharedPreferencesManager.getInstance().setUserProfile(userProfile);
    }

    @Override
    public void responseFail(int errorCode, String error) {
        // A null message shows no toast, and errorCode is not used here.
        if(error!=null){
            Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
        }
    }
}
