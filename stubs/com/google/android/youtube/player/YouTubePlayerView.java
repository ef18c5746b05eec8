/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (no registry serves it). No
 * video is played and Google's service is not contacted: initialize checks no key and reports
 * success with a player whose loadVideo reports loading, loaded, started and ended in turn, posted
 * to the main looper, to the state change listener the caller set.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /**
     * Accepts any context, unlike the real view, which throws IllegalStateException unless its
     * context is a YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private static final class Player implements YouTubePlayer {

        private final Handler handler = new Handler(Looper.getMainLooper());

        private PlayerStateChangeListener listener;

        @Override
        public void loadVideo(final String videoId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoading();
                        listener.onLoaded(videoId);
                        listener.onVideoStarted();
                        listener.onVideoEnded();
                    }
                }
            });
        }

        /**
         * Empty body: fullscreen requests are ignored, while the real player switches to
         * fullscreen.
         */
        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }
    }
}
