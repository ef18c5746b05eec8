/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (no registry serves it): a
 * plain Activity, since the stand-in YouTubePlayerView needs no help from its activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
