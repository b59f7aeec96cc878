/*
 * Runs a media library service that owns one player session. onCreate acquires a PlayerHolder
 * under a fresh random session id and wraps its ExoPlayer in a MediaLibrarySession whose callback
 * comes from the holder's delegate. onGetSession then hands that same session to every controller.
 * releasePlayback returns the holder under the same id and releases the session.
 */
package com.ralronia.aegis.player.internal;

import android.content.Intent;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSession;

import com.ralronia.aegis.core.playback.PlayerHolder;
import com.ralronia.aegis.core.playback.SessionCallback;
import com.ralronia.aegis.player.VdoPlayerSetting;

import java.util.UUID;

public class VdoPlaybackService extends MediaLibraryService implements MediaLibraryService.MediaLibrarySession.Callback {

    private PlayerHolder playbackCore;
    private MediaLibrarySession mediaSession = null;
    private String sessionId;

    /**
     * Both fields are nulled after release, so a second call (onTaskRemoved followed by onDestroy)
     * does nothing.
     */
    private void releasePlayback() {
        if (playbackCore != null) {
            playbackCore.release(getBaseContext(), sessionId);
        }
        playbackCore = null;
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sessionId = UUID.randomUUID().toString();
        playbackCore = PlayerHolder.acquire(getBaseContext(), sessionId);

        ExoPlayer player = playbackCore.getPlayer();

        SessionCallback sessionCallback = new SessionCallback(playbackCore.getCallbackDelegate());

        mediaSession = new MediaLibrarySession.Builder(this, player, sessionCallback).build();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        releasePlayback();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Removing the task stops the service and releases playback only when the holder's mode
        // string equals this mode's toString.
        if (playbackCore.getPlaybackMode().equals(VdoPlayerSetting.VdoPlaybackMode.CONTINUE_PLAYBACK_ON_BACK_PRESS.toString())) {
            stopSelf();
            releasePlayback();
        }
    }

    @Override
    public MediaLibrarySession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return mediaSession;
    }
}
