/*
 * Tracks playback of one ExoPlayer for analytics and resume support, feeding a per-media Session2
 * and a DbAdapter. Player and analytics callbacks drive it: a media item transition swaps the
 * session, and reaching READY starts four loops posted on one main-looper Handler. These are a 500
 * ms coverage counter that broadcasts seconds played and covered, a 15 s heartbeat that records a
 * stats beat, a 5 s check that saves the resume position, and a 5 min PlaybackStats report. The
 * loops and callbacks share the session, media item, flags and counters. cleanup stops everything
 * and must run before release.
 */
package com.ralronia.aegis.core.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.PlaybackStats;
import androidx.media3.exoplayer.analytics.PlaybackStatsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.ralronia.aegis.core.license.LicenseRecord;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.session.SessionManager2;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class PlaybackTracker implements Player.Listener, AnalyticsListener, PlaybackStatsListener.Callback, Handler.Callback {

    private Context context;

    private final ExoPlayer player;

    private final PlaybackStatsListener statsListener;

    private final DbAdapter progressStore;

    private Session2 session = null;

    private MediaItem mediaItem = null;

    /**
     * totalPlayed counts every one-second forward step, repeats included; totalCovered counts
     * distinct seconds reached. Watching seconds 1 to 10, seeking back to 0 and watching them
     * again gives 20 and 10. Both reset only when updateSession switches sessions.
     */
    private long totalPlayed = 0;
    private long totalCovered = 0;

    // Used to track total playback with/without any skip/seek operation
    private long lastSecond = 0;

    /**
     * Per-second play counts indexed by whole second of position. startCoverageTracking sizes it;
     * length 0 for unknown or very long durations turns off coverage counting.
     */
    private int[] secondsCovered = new int[0];

    /**
     * Once READY is reached with a known duration, this stops startTracking from restarting the
     * loops and resetting secondsCovered on later READY transitions, such as after buffering. It
     * is cleared on item transitions and on IDLE.
     */
    private boolean durationKnown = false;

    private boolean ready = false;

    /**
     * -1 means no state seen yet, so the first IDLE does not reset flags and a first BUFFERING
     * counts as a buffering start.
     */
    int lastPlaybackState = -1;

    /**
     * All four loops are posted here; handleMessage returns false, so only posted runnables do
     * work.
     */
    final Handler handler;

    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (session != null) {
                    session.recordEvent(buildStatsJson());
                }
            } catch (Exception e) {
                VdoUtils.logDebugMessage("VdoServiceSM", Log.getStackTraceString(e));
            } finally {
                // Reposting in finally keeps the 15 s loop alive even when building or recording a
                // beat throws; only removeCallbacks stops it.
                handler.postDelayed(heartbeatRunnable, 15000);
            }
        }
    };

    private Runnable positionCheckRunnable = new Runnable() {

        @Override
        public void run() {

            // These early returns skip the repost at the end, which ends the 5 s loop until
            // startPositionCheck posts it again.
            if (player == null) return;
            if (mediaItem == null) return;

            LicenseRecord lp = VdoUtils.toPlaybackParams(mediaItem);
            if (lp == null) {
                // unlikely
                return;
            }

            long currentPosRelToMedia = player.getCurrentPosition();
            // With clipping, the player position is relative to the clip, so the clip start is
            // added to store a position in the full media: clip start 60000 ms with the player at
            // 5000 ms stores 65000.
            if (lp.getClipping().showClipping) {
                currentPosRelToMedia = lp.getClipping().startTimeMs + player.getCurrentPosition();
            }

            if (VdoUtils.isResumePositionValid(currentPosRelToMedia, player.getDuration())) {
                progressStore.updateAutoResumePosition(mediaItem.mediaId,
                        String.format("%s", currentPosRelToMedia));
            }

            // While an offline item plays, its deletion entry is cleared every 5 s.
            // markForDeletionIfOffline sets it again when playback moves away or cleanup runs.
            if (lp.isOffline()) {
                // when license is offline
                progressStore.updateDeletionEntry(lp.getId(),false);
            }

            handler.postDelayed(positionCheckRunnable, 5000);
        }
    };

    private Runnable coverageRunnable = new Runnable() {
        @Override
        public void run() {

            long curPos = player.getCurrentPosition();
            // Truncates to whole seconds, e.g. 5999 ms gives 5.
            int curSec = (int) TimeUnit.MILLISECONDS.toSeconds(curPos);

            try {

                // At 500 ms polling, normal play shows each second at least once, so a step of
                // exactly one counts as played. A pause leaves curSec unchanged and a seek jumps
                // by some other amount. Neither is counted; the finally only realigns lastSecond.
                // Example: lastSecond 4, position 5200 ms, curSec 5, counted.
                if (curSec == lastSecond + 1) {

                    totalPlayed++;

                    // Seconds beyond the array count as played but not covered: a 95500 ms
                    // duration gives 95 slots, 0 to 94, so second 95 is skipped here.
                    if (curSec < secondsCovered.length) {
                        if (secondsCovered[curSec] == 0) {
                            secondsCovered[curSec] = 1;
                            totalCovered++;
                        } else {
                            secondsCovered[curSec]++;
                        }

                        if (curSec > 0 && session != null )
                            session.recordBitrate(curSec);
                    }
                }
            } catch (RuntimeException e) {
                VdoUtils.logDebugMessage("VdoServiceSM", Log.getStackTraceString(e));
            } finally {
                // Done in finally so the next tick compares against the real last second even if
                // recording threw.
                lastSecond = curSec;
            }

            // Sent every tick, changed or not, as long extras.
            Intent i = new Intent("action_vdo_tc_tp");
            i.putExtra("vdo_total_played", totalPlayed);
            i.putExtra("vdo_total_covered", totalCovered);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);

            handler.postDelayed(coverageRunnable, 500);
        }
    };

    private boolean adaptivePlayback;
    private Set availableBitrates;

    /**
     * Each key updates its field only when present, so a broadcast carrying one key keeps the
     * other value. Both feed the quality label in the stats beat.
     */
    private final BroadcastReceiver dataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getExtras() == null)
                return;

            if (intent.getExtras().containsKey("is_adaptive_playback")) {
                adaptivePlayback = intent.getBooleanExtra("is_adaptive_playback", false);
            }

            if (intent.getExtras().containsKey("available_bitrate_set")) {
                availableBitrates = (Set) intent.getSerializableExtra("available_bitrate_set");
            }
        }
    };

    public PlaybackTracker(Context context, ExoPlayer player, DbAdapter adapter, PlaybackStatsListener statsListener) {
        this.context = context;
        this.player = player;
        this.statsListener = statsListener;
        this.progressStore = adapter;

        // The PlaybackStatsListener collects the stats that reportStop and statsRunnable read.
        if (player != null) {
            player.addAnalyticsListener(this.statsListener);
        }

        handler = new Handler(Looper.getMainLooper(), this);

        IntentFilter filter = new IntentFilter("action_playback_data");
        // Stays registered until cleanup unregisters it.
        LocalBroadcastManager.getInstance(context).registerReceiver(dataReceiver, filter);
    }

    @Override
    public void onAudioDecoderInitialized(@NonNull EventTime eventTime, @NonNull String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        if (session == null) return;

        try {
            PlaybackEvents.reportAcdc(session, decoderName);
            VdoUtils.logTrace("acdc", decoderName);
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoServiceSM", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDrmKeysLoaded(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysLoaded(eventTime);
        if (session == null) return;
        PlaybackEvents.reportDrmSession(session, "Key Loaded");
    }

    @Override
    public void onDrmKeysRemoved(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysRemoved(eventTime);
        if (session == null) return;
        PlaybackEvents.reportDrmSession(session, "Keys Removed");
    }

    @Override
    public void onDrmKeysRestored(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysRestored(eventTime);
        if (session == null) return;
        PlaybackEvents.reportDrmSession(session, "Key Restored");
    }

    @Override
    public void onDrmSessionAcquired(@NonNull EventTime eventTime, int state) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
        if (session == null) return;
        PlaybackEvents.reportDrmSession(session, "Session Acquired");
    }

    @Override
    public void onDrmSessionManagerError(@NonNull EventTime eventTime, @NonNull Exception e) {
        AnalyticsListener.super.onDrmSessionManagerError(eventTime, e);
        if (session == null) return;
        PlaybackEvents.reportDrmSession(session, "Session Manager Error");
    }

    @Override
    public void onDrmSessionReleased(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onDrmSessionReleased(eventTime);
        if (session == null) return;
        PlaybackEvents.reportDrmSession(session, "Session Released");
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);

        PlaybackEvents.reportEvent(session, isPlaying ? "play" : "pause");
    }

    @Override
    public void onLoadCanceled(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadCompleted(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);

    }

    @Override
    public void onLoadError(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData, @NonNull IOException error, boolean wasCanceled) {

    }

    @Override
    public void onLoadStarted(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);

    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {

        Player.Listener.super.onMediaItemTransition(mediaItem, reason);

        // A new item must relearn its duration, so the next READY restarts tracking sized for its
        // length.
        durationKnown = false;
        ready = false;

        // this.mediaItem is still the previous item here, so this must run before updateSession
        // replaces it.
        if (this.mediaItem != null && !this.mediaItem.mediaId.isEmpty())
            progressStore.removeMediaItemDetail(this.mediaItem.mediaId);

        // With no next item, the stop report goes to the outgoing session, which stays current
        // because updateSession returns early on null.
        if (mediaItem == null) {

            reportStop();
        }

        updateSession(mediaItem);
    }

    @Override
    public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

        Player.Listener.super.onPlaybackStateChanged(playbackState);

        // IDLE after any earlier state forces tracking to restart on the next READY.
        if (playbackState == Player.STATE_IDLE && lastPlaybackState != -1) {
            durationKnown = false;
            ready = false;
        } else if (playbackState == Player.STATE_ENDED) {
            // playback ended
            PlaybackEvents.reportEvent(session, "videoEnded");
        } else if (playbackState == Player.STATE_READY) {
            ready = true;
            startTracking();
        }

        // when buffering started
        if (lastPlaybackState != Player.STATE_BUFFERING && playbackState == Player.STATE_BUFFERING) {

            PlaybackEvents.reportBuffering(session, true);
        }

        // when buffering ended
        if (lastPlaybackState == Player.STATE_BUFFERING && playbackState != Player.STATE_BUFFERING) {

            PlaybackEvents.reportBuffering(session, false);
        }

        // Must stay last so the edge checks above see the previous state.
        lastPlaybackState = playbackState;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public void onPlaybackStatsReady(@NonNull EventTime eventTime, @NonNull PlaybackStats playbackStats) {
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        Player.Listener.super.onPlayerError(error);

        Intent intent = new Intent("action_vdo_playback_exception");
        // PlaybackException travels as a Serializable extra to local receivers.
        intent.putExtra("vdo_playback_exception", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onVideoDecoderInitialized(@NonNull EventTime eventTime, @NonNull String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        if (session == null) return;

        try {
            PlaybackEvents.reportVcdc(session, decoderName);
            VdoUtils.logTrace("vcdc", decoderName);
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoServiceSM", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {

        Player.Listener.super.onVideoSizeChanged(videoSize);

        VdoUtils.logTrace("VdoServiceSM", String.format(Locale.US, "size: %d x %d (pr %f)", videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio));

        try {
            PlaybackEvents.reportVideoSize(session, videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio);
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoServiceSM", Log.getStackTraceString(e));
        }
    }

    /**
     * Does not cancel posted runnables or unregister the receiver. cleanup does both through these
     * fields and context, so it must run first.
     */
    public void release() {
        coverageRunnable = null;
        heartbeatRunnable = null;
        positionCheckRunnable = null;
        context = null;
    }

    private void startTracking() {

        // When the duration was still C.TIME_UNSET, the flag stays false and each READY restarts
        // the loops, resizing the array once the duration appears.
        if (durationKnown)
            return;

        if (player.getDuration() != C.TIME_UNSET) {
            durationKnown = true;
        }

        startCoverageTracking();
        startHeartbeat();
        startPositionCheck();

        // Removing before posting leaves one pending stats report however often tracking restarts;
        // the first comes after 300000 ms.
        handler.removeCallbacks(statsRunnable);
        handler.postDelayed(statsRunnable, 1000 * 60 * 5);
    }

    private String buildStatsJson() throws JSONException {
        final Session2 session = this.session;
        final ExoPlayer player = this.player;

        // Buffered ahead is bufferedPosition minus currentPosition, clamped to 0: buffered 42000
        // with current 30500 gives 11500 ms, sent as 11 s.
        long bufferLength = player == null? 0
                : (player.getBufferedPosition() - player.getCurrentPosition());
        if(bufferLength < 0)
            bufferLength = 0;

        final int elapsedTime = session == null? 0 : session.getElapsedTime();
        final int position = player == null? 0 : (int) (player.getCurrentPosition()/1000);
        final int bufferLen = (int) (bufferLength/1000);
        final int playerState = player == null? Player.STATE_READY
                : PlaybackEvents.resolveState(ready, player.getPlaybackState(), player.getPlayWhenReady());
        final int totalPlayed = (int) this.totalPlayed;
        final int totalCovered = (int) this.totalCovered;
        final double playbackSpeed = 1.0;
        // Buffering is reported as seeking; the neighbouring fields are fixed constants.
        final boolean seeking = player != null && (player.getPlaybackState() == Player.STATE_BUFFERING);
        final boolean seekPending = false;
        final int seekTo = 0;
        final int seqNo = 0;

        final boolean isOnline = true;
        final boolean isFullscreen = true;
        final boolean isHD = true;
        final String videoQuality = VdoUtils.getQualityLabel(adaptivePlayback, availableBitrates, player.getVideoFormat());
        final int videoBitrate = player.getVideoFormat() != null ? player.getVideoFormat().bitrate : 0;

        final Tracks availableTracks = player.getCurrentTracks();
        final String textLanguage = VdoUtils.getSelectedTextLanguage(availableTracks);
        return Session2.buildBeatJson(elapsedTime, position, bufferLen, playerState, totalPlayed, totalCovered, playbackSpeed, seeking, seekPending, seekTo, seqNo, isOnline, isFullscreen, isHD, videoQuality, videoBitrate, textLanguage).toString();
    }

    private void startHeartbeat() {

        handler.removeCallbacks(heartbeatRunnable);
        handler.post(heartbeatRunnable);
    }

    private void startCoverageTracking() {

        long d = player.getDuration();
        // 3 hours is 10800000 ms. d > 0 also rejects C.TIME_UNSET, which is negative; e.g. 95500
        // ms gives 95 slots.
        int s = d > 0 && d < (3 * 60 * 60 * 1000) ?
                (int) TimeUnit.MILLISECONDS.toSeconds(d) : 0;

        secondsCovered = new int[s];
        Arrays.fill(secondsCovered, 0);

        // The first tick after a restart only realigns lastSecond, unless playback sits exactly at
        // second 1.
        lastSecond = 0;

        handler.removeCallbacks(coverageRunnable);
        handler.post(coverageRunnable);
    }

    /**
     * Sessions come from SessionManager2 by media id and offline flag. Switching happens only when
     * a different instance returns, so reselecting the same item keeps its counters. The old item
     * is marked and its session removed before the swap. secondsCovered is resized on the next
     * READY, not here.
     */
    void updateSession(final MediaItem mediaItem) {

        if (mediaItem == null) return;

        final LicenseRecord lp = VdoUtils.toPlaybackParams(mediaItem);
        final Session2 session =
                SessionManager2.getInstance().getSession(mediaItem.mediaId, lp != null && lp.isOffline());

        if (this.session != session) {

            // When moving from one video to other
            markForDeletionIfOffline(this.mediaItem);

            if (this.session != null) {
                SessionManager2.getInstance().removeSession(this.session);
            }

            this.session = session;
            this.mediaItem = mediaItem;
            totalPlayed = 0;
            totalCovered = 0;
        }
    }

    /**
     * Sends PlaybackStats, then a stop event, then a final beat. Any exception is logged and skips
     * the remaining steps; the session is not removed here.
     */
    public void reportStop() {

        try {
            if (session != null) {

                if (statsListener != null) {
                    PlaybackEvents.reportPlaybackStats(session, statsListener.getPlaybackStats());
                }

                PlaybackEvents.reportEvent(session, "stop");

                session.recordEvent(buildStatsJson());
            }
        } catch (Exception e) {

            VdoUtils.logDebugMessage("VdoServiceSM", Log.getStackTraceString(e));
        }

    }

    /**
     * Needs localConfiguration; it sets the deletion entry that the position check clears during
     * play.
     */
    private void markForDeletionIfOffline(MediaItem mediaItem) {

        if (mediaItem == null || mediaItem.localConfiguration == null) return;

        LicenseRecord lp = VdoUtils.toPlaybackParams(mediaItem);

        if (lp != null && lp.isOffline()) {

            progressStore.updateDeletionEntry(lp.getId(), true);
        }
    }

    /**
     * The final stop report goes out while the session is still set; only then is the session
     * dropped, the offline item marked and the loops cancelled.
     */
    public void cleanup() {

        LocalBroadcastManager.getInstance(context).unregisterReceiver(dataReceiver);

        handler.removeCallbacks(statsRunnable);

        if (this.session != null) {

            reportStop();

            SessionManager2.getInstance().removeSession(this.session);
            this.session = null;
        }

        markForDeletionIfOffline(mediaItem);

        handler.removeCallbacks(coverageRunnable);
        handler.removeCallbacks(heartbeatRunnable);
        handler.removeCallbacks(positionCheckRunnable);
    }

    private void startPositionCheck() {

        handler.removeCallbacks(positionCheckRunnable);
        // The first check runs 5 s after READY; removing first keeps one pending.
        handler.postDelayed(positionCheckRunnable, 5000);
    }

    /**
     * Reports aggregated PlaybackStats every 5 min and reposts itself after catching
     * JSONException.
     */
    private final Runnable statsRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                if (session != null) {
                    if (statsListener != null) {
                        PlaybackEvents.reportPlaybackStats(session, statsListener.getPlaybackStats());
                    }
                }
            } catch (JSONException e) {
                VdoUtils.logDebugMessage("VdoServiceSM", e.getMessage());
            }

            handler.postDelayed(statsRunnable, 1000 * 60 * 5);
        }
    };
}
