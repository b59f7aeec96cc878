/*
 * Persists player settings to private shared preferences and resolves the playback mode strings a
 * player view reads. applyPlayerSettings writes the requested mode and buffering goal to one
 * preferences file. It writes the secondary download path, when present, to a separate one. Static
 * getters read the requested and playing modes back as strings, defaulting to DEFAULT's string.
 * The playing mode is written only through setVdoPlayingPlaybackMode.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralronia.aegis.player.VdoPlayerSetting;

/**
 * Stores the player settings and resolves the playback mode a player view starts in.
 */
public abstract class PlaybackModeResolver {
    private static final String PREFS = "com_ralronia_aegis_setting";
    private static final String REQUESTED_MODE = "REQUESTED_PLAYBACK_MODE";
    private static final String PLAYING_MODE = "PLAYING_PLAYBACK_MODE";

    protected VdoPlayerSetting.VdoPlaybackMode vdoPlaybackMode;
    protected String downloadLocation;
    protected int maxBufferMs;

    protected PlaybackModeResolver(VdoPlayerSetting.Builder builder) {
    }

    protected void applyPlayerSettings(Context context) {
        // vdoPlaybackMode must be set by the subclass before this call, since its toString on null
        // throws. apply writes asynchronously, so the values may reach disk after this method
        // returns.
        prefs(context).edit()
                .putString(REQUESTED_MODE, vdoPlaybackMode.toString())
                .putInt("BUFFERING_GOAL_MS", maxBufferMs)
                .apply();
        // With no location set nothing is written, so a path saved by an earlier call stays in
        // place.
        if (downloadLocation != null) {
            context.getSharedPreferences("vdo_download", Context.MODE_PRIVATE).edit()
                    .putString("secondaryDownloadPath", downloadLocation).apply();
        }
    }

    public static String getVdoRequestedPlaybackMode(Context context) {
        // Modes are stored as enum toString values, so callers compare strings; with nothing
        // stored the DEFAULT string comes back.
        return prefs(context).getString(REQUESTED_MODE, VdoPlayerSetting.VdoPlaybackMode.DEFAULT.toString());
    }

    public static String getVdoPlayingPlaybackMode(Context context) {
        return prefs(context).getString(PLAYING_MODE, VdoPlayerSetting.VdoPlaybackMode.DEFAULT.toString());
    }

    public static void setVdoPlayingPlaybackMode(Context context, String mode) {
        prefs(context).edit().putString(PLAYING_MODE, mode).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
