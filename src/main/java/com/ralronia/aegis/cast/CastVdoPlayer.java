/*
 * Connects the player interface to a Google Cast receiver. A load fetches metadata for the video,
 * picks a DASH or HLS stream, builds a Cast media item with caption tracks and sends it through
 * the remote media client. One inner listener object follows session start, resume, suspend and
 * end to attach or detach that client, and it also gets the status and progress callbacks that
 * update the cached state and notify playback listeners. The current request acts as a token: a
 * metadata reply is used only while its sender is still that request. The playbackInfo and meta
 * strings are stored in the item's custom data, which lets joinSession and
 * refreshPlaybackInfoMatch recognise the same media later.
 */
package com.ralronia.aegis.cast;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.ralronia.aegis.core.playback2.MetaLoader;
import com.ralronia.aegis.core.playback2.PlaybackTokens;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.core.threading.ThreadChecker;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.player.VdoInitParams;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.player.VdoTimeLine;
import com.ralronia.aegis.player.internal.subtitle.SubtitleSearchListener;
import com.ralronia.aegis.player.internal.util.AutoResumeCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class CastVdoPlayer implements VdoPlayer {
    private static final String TAG = "CastVdoPlayer";

    /**
     * Must equal the entries that MetaParser.getTech returns, because chooseDeliveryFormat and
     * buildDeliveryPair compare these strings against them exactly.
     */
    private static final String FMT_DASH = "dash";
    private static final String FMT_HLS = "hlse";

    // playback states reported to listeners
    private static final int STATE_IDLE = 1;
    /**
     * Only updateInternalState and mapPlayerState produce BUFFERING and READY. ENDED appears only
     * when an active state falls back to idle.
     */
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;

    private final CastContext castContext;
    private SessionListener sessionListener;
    /**
     * A set, so adding the same listener twice has no effect. Copy-on-write iteration runs over a
     * snapshot, so a listener may remove itself from inside a callback without breaking the loop.
     */
    private final CopyOnWriteArraySet<PlaybackEventListener> playbackListeners;
    /**
     * Error callbacks are posted here, so listeners get them on the main looper after the current
     * call returns.
     */
    private final Handler mainHandler;
    private final ThreadChecker lifecycleGuard;

    /**
     * Non-null only while a Cast session is started or resumed. setRemoteClient is the only place
     * that changes it, so the callback registration always moves with it.
     */
    private RemoteMediaClient remoteClient;
    /**
     * Replaced by each load or successful join. The metadata callback compares the sender against
     * this field, so a reply for an older request is dropped.
     */
    private MediaRequest request; // currently playing media (or null)
    /**
     * Cached from the receiver's pause flag in updateInternalState, not from setPlayWhenReady.
     */
    private boolean playWhenReady;
    private int playbackState;
    private PlayerOption playerOptions = new PlayerOption(); // holds latest PlayerOption for the ongoing media
    private MetaLoader metaRequest;

    private WeakReference<CastSessionAvailabilityListener> sessionAvailabilityRef;

    public CastVdoPlayer(CastContext castContext) {
        this.castContext = castContext;
        this.sessionListener = new SessionListener();
        this.playbackListeners = new CopyOnWriteArraySet<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.lifecycleGuard = ThreadChecker.create(null);
        final SessionManager sessionManager = castContext.getSessionManager();
        // The listener is registered before the current session is read, so a session that starts
        // between the two steps still reaches setRemoteClient.
        sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        final CastSession castSession = sessionManager.getCurrentCastSession();
        final RemoteMediaClient remoteClient = castSession != null ? castSession.getRemoteMediaClient() : null;
        // No availability listener can exist yet, so attaching an existing session here only
        // registers callbacks and syncs the state.
        setRemoteClient(remoteClient);
        // The first sync inside setRemoteClient ran while playbackState was still 0, so the ended
        // remapping could not fire. This reset and the second sync derive the state again from the
        // receiver.
        playbackState = STATE_IDLE;
        updateInternalState();
    }

    @Override
    public void addPlaybackEventListener(@NonNull PlaybackEventListener playbackListener) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        playbackListeners.add(playbackListener);
    }

    @Override
    public Track[] getAvailableTracks() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return new Track[0];
    }

    @Override
    public long getBufferedTime() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        // Buffered position is not tracked for the receiver, so the playhead position is reported
        // instead.
        return getCurrentTime();
    }

    /**
     * These return fixed answers because the media item is always sent as one buffered stream and
     * no timeline is built.
     */
    @Override
    public long getCurrentLiveOffset() {
        return 0L;
    }

    @Override
    @Nullable
    public MediaInfo getCurrentMedia() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return request != null ? request.requestMi : null;
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return 0;
    }

    @Override
    public VdoTimeLine getCurrentTimeline() {
        return null;
    }

    @Override
    public boolean isCurrentMediaItemLive() {
        return false;
    }

    @Override
    public boolean isCurrentMediaItemSeekable() {
        return false;
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return false;
    }

    @Override
    public void setAutoResumeCallback(AutoResumeCallback callback) {

    }

    @Override
    public void retry() {

    }

    @Override
    public void searchInSelectedSubtitle(String query, SubtitleSearchListener listener) {

    }

    @Override
    public void seekToDefaultPosition() {

    }


    @Override
    public long getCurrentTime() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        if (remoteClient != null) {
            return remoteClient.getApproximateStreamPosition();
        } else { // keep progress info even after disconnect
            // request.streamPosition is refreshed by onProgressUpdated about once a second, so
            // after a disconnect this is the last position the receiver reported.
            if (request != null) {
                return request.streamPosition;
            } else {
                return 0L;
            }
        }
    }

    @Override
    public long getDuration() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        if (remoteClient != null) {
            return remoteClient.getStreamDuration();
        } else { // keep progress info even after disconnect
            if (request != null) {
                return request.streamDuration;
            } else {
                return 0L;
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return playWhenReady;
    }

    @Override
    public @Nullable Object getPlaybackProperty(String name) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return null;
    }

    @Override
    public float getPlaybackSpeed() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return 1f;
    }

    @Override
    public int getPlaybackState() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return playbackState;
    }

    @Override
    @NonNull
    public PlayerOption getPlayerOptions() {
        return playerOptions;
    }

    @Override
    public Track[] getSelectedTracks() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return new Track[0];
    }

    @NonNull
    MutableLiveData<String> title = new MutableLiveData<>();

    @NonNull
    public MutableLiveData<String> getTitle() {
        return title;
    }

    @Override
    public boolean isAdaptive() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return false;
    }

    /**
     * Check if a cast session is available.
     *
     * @return true if a cast session is available, false otherwise
     */
    public boolean isCastSessionAvailable() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return remoteClient != null;
    }

    @Override
    public boolean isSpeedControlSupported() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        return false;
    }

    /**
     * True while a media session exists and the receiver is not idle because the media finished.
     * Idle for any other reason, such as an interrupted load, still counts as playing.
     */
    public boolean isVideoPlaying() {
        return remoteClient != null && remoteClient.hasMediaSession() &&
                (remoteClient.getMediaStatus().getPlayerState() != MediaStatus.PLAYER_STATE_IDLE ||
                        remoteClient.getMediaStatus().getIdleReason() != MediaStatus.IDLE_REASON_FINISHED);
    }

    /**
     * Join an ongoing cast session if it is playing the same media item.
     *
     * @param vdoInitParams init params for the media item
     * @return true if joining an ongoing cast session, false otherwise
     */
    public boolean joinSession(@NonNull VdoInitParams vdoInitParams) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        String sessionMeta = null;
        boolean playbackTokenMatch = false;
        // Both keys are the ones buildMediaInfo writes. A receiver playing media that this class
        // did not load yields optString defaults, which never match a real playbackInfo.
        if (remoteClient != null && remoteClient.hasMediaSession()) {
            final com.google.android.gms.cast.MediaInfo sessionMi = remoteClient.getMediaInfo();
            if (sessionMi != null) {
                final JSONObject mediaCustomData = sessionMi.getCustomData();
                final String sessionPbInfo = mediaCustomData != null ? mediaCustomData.optString("playbackInfo") : null;
                sessionMeta = mediaCustomData != null ? mediaCustomData.optString("meta") : null;
                playbackTokenMatch = vdoInitParams.playbackInfo.equals(sessionPbInfo);
            }
        }
        // A match is only possible when remoteClient was non-null, so restoreSessionMeta may use
        // it without checking again.
        if (playbackTokenMatch) {
            // media match
            restoreSessionMeta(vdoInitParams, sessionMeta);
        }
        return playbackTokenMatch;
    }

    @Override
    public void load(@NonNull VdoInitParams vdoInitParams) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        if (remoteClient != null) {
            // Replacing request first makes any metadata reply still pending for the old request a
            // stale sender, which the callback then ignores.
            request = new MediaRequest(vdoInitParams);
            requestMetaData(request);
        } else {
            Log.w(TAG, "Cannot load, cast session not available");
        }
    }

    @Override
    public void release() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        castContext.getSessionManager().removeSessionManagerListener(sessionListener,
                CastSession.class);
        if (remoteClient != null) {
            remoteClient.unregisterCallback(sessionListener);
            remoteClient.removeProgressListener(sessionListener);
        }
        if (metaRequest != null) {
            metaRequest.release();
            metaRequest = null;
        }
        // The listener is cleared only after both unregister calls, which need the same instance
        // that was registered.
        sessionListener = null;
        sessionAvailabilityRef = null;
    }

    @Override
    public void removePlaybackEventListener(@NonNull PlaybackEventListener playbackListener) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        playbackListeners.remove(playbackListener);
    }

    @Override
    public void seekTo(long position) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        // A non-null media status implies a non-null remoteClient, so this guard also covers the
        // seek call.
        if (currentMediaStatus() != null) {
            remoteClient.seek(
                    new MediaSeekOptions.Builder()
                            .setPosition(position)
                            .build()
            );
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        // The cached playWhenReady does not change here. It follows later, when the receiver's
        // status update reaches updateInternalState.
        if (remoteClient != null) {
            if (playWhenReady) {
                remoteClient.play();
            } else {
                remoteClient.pause();
            }
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
    }


    @Override
    public void setSelectedTracks(Track[] selected) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
    }

    /**
     * Set the listener for cast session availability.
     *
     * Reference to the {@link CastSessionAvailabilityListener} is stored as a {@link WeakReference} and the reference
     * is forgotten when this {@code CastVdoPlayer} object is released. To receive callbacks, clients
     * are expected to keep the {@link CastSessionAvailabilityListener} object reachable.
     *
     * @param listener the interface through which session availability updates would be received
     */
    public void setSessionAvailabilityListenerWeakRef(@Nullable CastSessionAvailabilityListener listener) {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        // Passing null stores an empty reference, and that turns the availability callbacks off.
        sessionAvailabilityRef = new WeakReference<>(listener);
    }

    @Override
    public void stop() {
        if (lifecycleGuard != null) lifecycleGuard.checkThread();
        // Setting IDLE before stopping matters: the receiver's next idle status then arrives while
        // the state is already IDLE, so updateInternalState does not turn it into ENDED or fire
        // onMediaEnded.
        playbackState = STATE_IDLE;
        if (remoteClient != null) {
            remoteClient.stop();
        }
    }

    /**
     * One object is the session-manager listener, the media status callback and the progress
     * listener. release and setRemoteClient depend on this single identity for unregistering. The
     * casts to CastSession hold because it is registered for CastSession.class only.
     */
    private final class SessionListener extends RemoteMediaClient.Callback implements SessionManagerListener, RemoteMediaClient.ProgressListener {

        @Override
        public void onSessionEnded(Session session, int error) {
            handleSessionEnded((CastSession) session, error);
        }
        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            handleSessionResumed((CastSession) session, wasSuspended);
        }
        @Override
        public void onSessionResumeFailed(Session session, int error) {
            logResumeFailed((CastSession) session, error);
        }
        @Override
        public void onSessionStarted(Session session, String sessionId) {
            handleSessionStarted((CastSession) session, sessionId);
        }
        @Override
        public void onSessionStarting(Session session) {
            handleSessionStarting((CastSession) session);
        }
        @Override
        public void onSessionStartFailed(Session session, int error) {
            logStartFailed((CastSession) session, error);
        }
        @Override
        public void onSessionEnding(Session session) {
            logSessionEnded((CastSession) session);
        }
        @Override
        public void onSessionResuming(Session session, String sessionId){
            handleSessionResuming((CastSession) session, sessionId);
        }
        @Override
        public void onSessionSuspended(Session session, int reason) {
            handleSessionSuspended((CastSession) session, reason);
        }

        /**
         * A suspended session loses its client. handleSessionResumed attaches the new one, and
         * request with its cached position stays as it was.
         */
        public void handleSessionSuspended(CastSession session, int reason) {
            setRemoteClient(null);
        }

        public void handleSessionResuming(CastSession session, String sessionId) { }
        public void handleSessionStarting(CastSession castSession) { }


        public void logSessionEnded(CastSession castSession) {
            Log.e(TAG, "Session Ended " + castSession.getSessionId());
        }

        public void logResumeFailed(CastSession castSession, int error) {
            Log.e(TAG, "Session resume failed. Error code " + error);
        }
        public void handleSessionResumed(CastSession castSession, boolean wasSuspended) {
            setRemoteClient(castSession.getRemoteMediaClient());
        }

        public void logStartFailed(CastSession castSession, int error) {
            Log.e(TAG, "Session start failed. Error code " + error);
        }

        public void handleSessionStarted(CastSession castSession, String sessionId) {
            setRemoteClient(castSession.getRemoteMediaClient());
        }

        public void handleSessionEnded(CastSession castSession, int error) {
            Log.e(TAG, "Session Ended " + castSession.getSessionId());
            setRemoteClient(null);
        }


        /**
         * Progress is only recorded while a request exists. The cached values feed getCurrentTime
         * and getDuration after the client is detached.
         */
        @Override
        public void onProgressUpdated(long progress, long duration) {
            if (request != null) {
                request.streamPosition = progress;
                request.streamDuration = duration;
                for (PlaybackEventListener listener : playbackListeners) {
                    listener.onProgress(progress);
                }
            }
        }

        @Override
        public void onStatusUpdated() {
            updateInternalState();
        }
    }

    /**
     * Public so the status callback and the constructor can sync the state. It does nothing
     * without a client, so the state last seen stays after a disconnect.
     */
    public void updateInternalState() {
        if (remoteClient == null) {
            return;
        }

        final int rcPlayerState = remoteClient.getPlayerState();
        // loadNotified makes onLoaded fire at most once per request, on the first status that
        // shows the media playing or paused.
        if (request != null && !request.loadNotified) {
            if (rcPlayerState == MediaStatus.PLAYER_STATE_PLAYING || rcPlayerState == MediaStatus.PLAYER_STATE_PAUSED) {
                for (PlaybackEventListener listener : playbackListeners) {
                    listener.onLoaded(request.requestInitParams);
                }
                request.loadNotified = true;
            }
        }
        int updatedPlaybackState = mapPlayerState(remoteClient);
        // A fall from buffering or ready to idle counts as the end of playback. For example, READY
        // then an idle status gives ENDED. A later idle status is then compared with ENDED, maps
        // to plain IDLE, and onMediaEnded does not fire again.
        if ((playbackState == STATE_BUFFERING || playbackState == STATE_READY) && updatedPlaybackState == STATE_IDLE) {
            updatedPlaybackState = STATE_ENDED;
        }
        if (request != null && updatedPlaybackState == STATE_ENDED) {
            for (PlaybackEventListener listener : playbackListeners) {
                listener.onMediaEnded(request.requestInitParams);
            }
        }
        final boolean playWhenReadyUpdated = !remoteClient.isPaused();
        // Listeners hear only real changes, either in the state or in the play flag.
        if (playbackState != updatedPlaybackState || playWhenReady != playWhenReadyUpdated) {
            playbackState = updatedPlaybackState;
            playWhenReady = playWhenReadyUpdated;
            for (PlaybackEventListener listener : playbackListeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
        // Runs on every status update, so the match flag follows whatever the receiver is playing,
        // including media loaded by another sender.
        refreshPlaybackInfoMatch();
    }

    private MediaStatus currentMediaStatus() {
        return remoteClient != null ? remoteClient.getMediaStatus() : null;
    }

    /**
     * True when the receiver's stored playbackInfo equals the current request's. It is left
     * unchanged when there is no request or no remote media info.
     */
    MutableLiveData<Boolean> playbackInfoMatch = new MutableLiveData<>();

    void refreshPlaybackInfoMatch() {
        if (remoteClient != null && remoteClient.hasMediaSession()) {
            final com.google.android.gms.cast.MediaInfo remoteMediaInfo = remoteClient.getMediaInfo();
            if (remoteMediaInfo != null) {
                final JSONObject mediaCustomData = remoteMediaInfo.getCustomData();
                final String pbInfoOnCastSession = mediaCustomData != null ? mediaCustomData.optString("playbackInfo") : null;
                if (request != null)
                    playbackInfoMatch.setValue(request.requestInitParams.playbackInfo.equals(pbInfoOnCastSession));
            }
        }
    }

    private void setRemoteClient(RemoteMediaClient remoteClient) {
        // The identity check stops the same client from being registered twice when start and
        // resume both report it.
        if (this.remoteClient == remoteClient) {
            return;
        }

        if (this.remoteClient != null) {
            this.remoteClient.unregisterCallback(sessionListener);
            this.remoteClient.removeProgressListener(sessionListener);
        }
        this.remoteClient = remoteClient;
        if (this.remoteClient != null) {
            this.remoteClient.registerCallback(sessionListener);
            // The interval is in milliseconds, so onProgressUpdated arrives about once per second.
            remoteClient.addProgressListener(sessionListener, 1000);
            // The state is synced before listeners hear that the session is available, so they
            // read current values.
            updateInternalState();
            if (sessionAvailabilityRef != null && sessionAvailabilityRef.get() != null) {
                sessionAvailabilityRef.get().onCastSessionAvailable();
            }
        } else {
            if (sessionAvailabilityRef != null && sessionAvailabilityRef.get() != null) {
                sessionAvailabilityRef.get().onCastSessionUnavailable();
            }
        }
    }

    private void requestMetaData(final MediaRequest request) {

        // The video id comes out of the playbackInfo token. Any parse failure is reported as
        // invalid init params and nothing is fetched.
        final String videoId;
        try {
            videoId = PlaybackTokens.extractVideoId(request.requestInitParams.playbackInfo);
        } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            mainHandler.post(() -> {
                for (PlaybackEventListener listener : playbackListeners) {
                    listener.onLoadError(request.requestInitParams, new ErrorDescription(4101, "init params invalid", -1));
                }
            });
            return;
        }

        final String metaUrl = "https://meta.example/api/meta/" + videoId;

        final MetaLoader.Callback metaCallback = this.metaCallback;
        // Only one metadata fetch is kept. The previous loader is released before the new one
        // starts.
        if (metaRequest != null) metaRequest.release();
        metaRequest = new MetaLoader();
        metaRequest.load(metaUrl, request, metaCallback);
    }

    private MetaLoader.Callback metaCallback = new MetaLoader.Callback() {
        @Override
        public void onSuccess(Object sender, int statusCode, String json) {
            // The reply is dropped if a newer load replaced the request or the session went away
            // while it was in flight.
            if (request == sender && remoteClient != null) {
                loadMediaFromMeta(json);
            }
        }

        @Override
        public void onFailure(Object sender, int statusCode, String errorResponseBody, Throwable throwable) {
            if (request == sender) {
                Log.e(TAG, "not received " + (throwable != null ? throwable.toString() : ""));
                final VdoInitParams vdoInitParams = ((MediaRequest) sender).requestInitParams;
                final int errorType;
                // The HTTP status range is checked before the exception type. For example, 404
                // gives 5122 and 503 gives 5123, while a status outside 400 to 599 with an
                // IOException gives 5124.
                if (statusCode >= 400 && statusCode < 500) {
                    // client error status
                    errorType = 5122;
                } else if (statusCode >= 500 && statusCode < 600) {
                    // server error status
                    errorType = 5123;
                } else if (throwable instanceof IOException) {
                    errorType = 5124;
                } else {
                    errorType = 5120;
                }
                final ErrorDescription errorDescription = new ErrorDescription(errorType, "error getting meta data", statusCode);
                mainHandler.post(() -> {
                    for (PlaybackEventListener listener : playbackListeners) {
                        listener.onLoadError(vdoInitParams, errorDescription);
                    }
                });
            }
        }
    };

    /**
     * Rebuilds the media info from the meta JSON the receiver already holds, so joining needs no
     * new fetch and sends no new load to the receiver.
     */
    private void restoreSessionMeta(@NonNull VdoInitParams vdoInitParams, String meta) {
        this.request = new MediaRequest(vdoInitParams);

        try {
            request.requestMi = PlaybackTokens.createMediaInfo(meta, request.requestInitParams);
        } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            ErrorDescription errorDescription = toErrorDescription(e, 3103);
            mainHandler.post(() -> {
                if (request != null) {
                    for (PlaybackEventListener listener : playbackListeners) {
                        listener.onLoadError(request.requestInitParams, errorDescription);
                    }
                }
            });
            return;
        }

        // Asks the receiver for a fresh status. The resulting status callback runs
        // updateInternalState, which fires onLoaded for the restored request if the media is
        // playing or paused.
        remoteClient.requestStatus();
    }

    /**
     * Returns null when no listed format qualifies. DASH qualifies only when a Widevine license
     * server parses and is non-null, and HLS always qualifies. For example, tech ["dash","hlse"]
     * without a license server skips dash and returns hlse.
     */
    private static @Nullable String chooseDeliveryFormat(String metaJson) {
        String deliveryFormat = null;
        final MetaParser metaParser = new MetaParser(metaJson);
        final String[] techArray = metaParser.getTech();
        Log.d(TAG, Arrays.toString(techArray));
        // the first supported delivery format listed in the meta json is chosen
        for (String deliveryFormatCandidate : techArray) {
            if (FMT_DASH.equals(deliveryFormatCandidate)) {
                try {
                    if (metaParser.getWidevineLicenseServer() != null) {
                        deliveryFormat = FMT_DASH;
                        break;
                    }
                } catch (JSONException e) {
                    // widevine server key missing or non-parsable
                }
            } else if (FMT_HLS.equals(deliveryFormatCandidate)) {
                deliveryFormat = FMT_HLS;
                break;
            }
        }
        return deliveryFormat;
    }

    private void loadMediaFromMeta(String metaJson) {

        // The request can be null if no load has happened yet.
        if (request == null) {
            return;
        }

        final String deliveryFormat;
        try {
            deliveryFormat = chooseDeliveryFormat(metaJson);
            // The media info is built right after the format is chosen, so getCurrentMedia has it
            // even if a later step fails.
            request.requestMi = PlaybackTokens.createMediaInfo(metaJson, request.requestInitParams);
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            ErrorDescription errorDescription = toErrorDescription(e, 3104);
            mainHandler.post(() -> {
                if (request != null) {
                    for (PlaybackEventListener listener : playbackListeners) {
                        listener.onLoadError(request.requestInitParams, errorDescription);
                    }
                }
            });
            return;
        }

        if (deliveryFormat == null) {
            Log.e(TAG, "not supported");
            mainHandler.post(() -> {
                if (request != null) {
                    for (PlaybackEventListener listener : playbackListeners) {
                        listener.onLoadError(request.requestInitParams, new ErrorDescription(1220, "no supported media delivery format available", -1));
                    }
                }
            });
            return;
        }

        final String manifestUrl;
        final String licenseServer;
        final String posterUrl[];
        final String title;

        try {
            final Pair<String, String> pair = buildDeliveryPair(metaJson, deliveryFormat, request.requestInitParams);
            manifestUrl = pair.first;
            licenseServer = pair.second;
            // A fresh parser is made for each field. The three parses fail together through the
            // single catch that follows.
            title = new MetaParser(metaJson).getTitle();
            posterUrl = new MetaParser(metaJson).getPosterUrls();
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            ErrorDescription errorDescription = toErrorDescription(e, 3105);
            mainHandler.post(() -> {
                if (request != null) {
                    for (PlaybackEventListener listener : playbackListeners) {
                        listener.onLoadError(request.requestInitParams, errorDescription);
                    }
                }
            });
            return;
        }

        // A one-element array holding 0 means nothing is selected yet. Track ids start at 1 and go
        // up by 2, so 0 is never a real id.
        long[] activeTrackIds = new long[1];
        ArrayList<MediaTrack> mediaTracks = new ArrayList<>();
        try {

            final ArrayList<Caption> captionsList = new ArrayList<>();
            final MetaParser metaParser = new MetaParser(metaJson);
            // Player options are replaced for every loaded item, and the catch resets them to
            // defaults if parsing fails.
            playerOptions = metaParser.getPlayerOption(request.requestInitParams.mediaId, request.requestInitParams.configMap);
            metaParser.loadCaptions(captionsList);

            final String preferredCaptionsLanguage = request.requestInitParams.preferredCaptionsLanguage;
            // A preferred language turns off the default-caption fallback. If that language
            // matches no caption, no track becomes active.
            final Caption defaultCaption = preferredCaptionsLanguage != null ? null :
                    VdoUtils.findDefaultCaption((Context) null, captionsList);
            int defaultCaptionTrackId = -1;
            // Ids are 1, 3, 5 and so on. With captions en, fr, de and preferred "fr", the active
            // id is 3. If several captions share the preferred language, the last one wins.
            for (int i = 0, trackId = 1; i < captionsList.size(); i++, trackId += 2) {

                final Caption caption = captionsList.get(i);
                if (preferredCaptionsLanguage != null && preferredCaptionsLanguage.equals(caption.getLang())) {
                    activeTrackIds[0] = trackId;
                } else if (caption.equals(defaultCaption)) {
                    defaultCaptionTrackId = trackId;
                }

                mediaTracks.add(new MediaTrack.Builder(trackId, MediaTrack.TYPE_TEXT)
                        .setName(caption.getLabel())
                        .setSubtype(MediaTrack.SUBTYPE_CAPTIONS)
                        .setContentId(caption.getUrl())
                        .setLanguage(caption.getLang())
                        .build());
            }

            // no preferred caption matched: fall back to the default caption, else no active track
            if (activeTrackIds[0] == 0) {
                if (defaultCaptionTrackId != -1) {
                    activeTrackIds[0] = defaultCaptionTrackId;
                } else {
                    activeTrackIds = null;
                }
            }
        } catch (Exception e) {
            // Any caption or option failure is logged and the load still goes ahead, with whatever
            // tracks were built before the failure.
            VdoUtils.log(TAG, Log.getStackTraceString(e));
            // meta json parsing for captions failed - let load continue
            playerOptions = new PlayerOption();
        }

        // The local title shadows the LiveData field, which this line publishes.
        this.title.setValue(title);
        final com.google.android.gms.cast.MediaInfo mediaInfo = buildMediaInfo(manifestUrl, licenseServer, deliveryFormat, title, posterUrl, request.requestInitParams.playbackInfo, metaJson, mediaTracks);
        final MediaLoadRequestData mediaLoadRequestDataJson = new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setActiveTrackIds(activeTrackIds)
                .setCurrentTime(request.requestInitParams.resumeTimeMs)
                .setAutoplay(request.requestInitParams.autoplay)
                .build();

        remoteClient.load(mediaLoadRequestDataJson);
    }

    /**
     * Playing and paused both map to READY, and the pause is carried by the play flag instead.
     * Every other player state, unknown ones included, becomes IDLE.
     */
    private static int mapPlayerState(RemoteMediaClient remoteClient) {
        final int playerState = remoteClient.getPlayerState();
        switch (playerState) {
            case MediaStatus.PLAYER_STATE_PLAYING:
            case MediaStatus.PLAYER_STATE_PAUSED:
                return STATE_READY;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                return STATE_BUFFERING;
        }
        return STATE_IDLE;
    }

    private static final class MediaRequest {
        MediaInfo requestMi;
        final VdoInitParams requestInitParams;
        /**
         * The last values from onProgressUpdated. They serve as the fallback for position and
         * duration while there is no client.
         */
        long streamPosition;
        long streamDuration;
        /**
         * Set once onLoaded has fired for this request.
         */
        boolean loadNotified;
        MediaRequest(VdoInitParams params) {
            this.requestInitParams = params;
        }
    }

    private static Pair<String, String> buildDeliveryPair(String metaJson, String deliveryFormat, VdoInitParams params) throws UnsupportedEncodingException, JSONException {
        final MetaParser metaParser = new MetaParser(metaJson);
        if (FMT_DASH.equals(deliveryFormat)) {
            // For DASH, the auth token in the license server URL is replaced with one built from
            // the init params. HLS gets no license URL.
            final String licenseUrl = PlaybackTokens.replaceAuthToken(metaParser.getWidevineLicenseServer(),
                    PlaybackTokens.buildInitToken(params));
            return Pair.create(metaParser.getManifest(deliveryFormat), licenseUrl);
        } else if (FMT_HLS.equals(deliveryFormat)) {
            return Pair.create(metaParser.getManifest(deliveryFormat), null);
        } else {
            // Only the two formats that chooseDeliveryFormat can return are accepted.
            throw new IllegalArgumentException();
        }
    }

    private static com.google.android.gms.cast.MediaInfo buildMediaInfo(String manifest, String licenseUrl, String deliveryFormat, String title, String[] poster, String playbackInfo, String metaJson, List<MediaTrack> mediaTracks) {
        final JSONObject mediaCustomData = new JSONObject();
        try {
            // The receiver keeps this custom data, and joinSession and refreshPlaybackInfoMatch
            // read playbackInfo and meta back from it. Keep these keys in step with theirs.
            mediaCustomData.put("playbackInfo", playbackInfo);
            mediaCustomData.put("meta", metaJson);
            if (licenseUrl != null) {
                mediaCustomData.put("licenseUrl", licenseUrl);
            }
        } catch (JSONException e) {
            // not possible
        }

        final String mime;
        if (FMT_DASH.equals(deliveryFormat)) {
            mime = "application/dash+xml";
        } else if (FMT_HLS.equals(deliveryFormat)) {
            mime = "application/x-mpegURL";
        } else {
            throw new IllegalArgumentException();
        }
        final MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        // Only the first poster URL becomes the cast image.
        if (poster != null && poster.length > 0)
            mediaMetadata.addImage(new WebImage(Uri.parse(poster[0])));
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, title);
        // custom data for remote device to process
        return new com.google.android.gms.cast.MediaInfo.Builder(manifest)
                .setStreamType(com.google.android.gms.cast.MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mime)
                .setMediaTracks(mediaTracks)
                .setMetadata(mediaMetadata)
                .setCustomData(mediaCustomData)
                .build();
    }

    private static ErrorDescription toErrorDescription(Exception e, int errorType) {
        final ErrorDescription errorDescription;
        final String message = e.getMessage();
        // A null or empty exception message falls back to a fixed text, so listeners always get a
        // readable message.
        final String errorMessage =
                message == null || message.length() == 0 ? "meta data in bad format" : message;
        errorDescription = new ErrorDescription(errorType, errorMessage, -1);

        return errorDescription;
    }
}
