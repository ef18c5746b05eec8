/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (no registry serves
 * it). The stand-in player never fails to initialise, so no result is ever reported.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
