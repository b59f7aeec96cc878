/*
 * Adapts a shared media3 Player to the VdoPlayer interface. It tracks a small lifecycle (CREATED,
 * UNPACKED, PACKED, RELEASED) and holds at most one Session per delegate. load or loadCurrentMedia
 * builds a Session whose LoadSpecPreparer resolves the media asynchronously and reports back
 * through onSpecReady, onError or onMetaLoaded. onSpecReady picks a playback engine by stream
 * type, binds it to the container's surface and hands it every registered listener. Until an
 * engine exists, the query methods return neutral defaults, and the public calls are checked by
 * threadGuard.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.ralronia.aegis.R;
import com.ralronia.aegis.core.threading.ThreadChecker;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.meta.ErrorCodes2;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.media.Posters;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.player.PlaybackState;
import com.ralronia.aegis.player.VdoInitParams;
import com.ralronia.aegis.player.VdoMediaMetadata;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.player.VdoPlayerView;
import com.ralronia.aegis.player.VdoTimeLine;
import com.ralronia.aegis.player.internal.subtitle.SubtitleSearchListener;
import com.ralronia.aegis.player.internal.util.AutoResumeCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;

public class PlayerDelegate implements VdoPlayer, LoadSpecPreparer.LoadListener {
    private final Context context;
    private final Player mediaPlayer;
    private final ThreadChecker threadGuard;
    /**
     * Copy-on-write, so listener callbacks can add or remove listeners while the set is being
     * iterated. It is also replayed onto each new engine in addListenersTo.
     */
    private final CopyOnWriteArraySet<VdoPlayer.PlaybackEventListener> listeners;
    /**
     * Carries load, error and loading reports. Entering PACKED clears this handler's queue, which
     * drops any such report not yet delivered.
     */
    private final Handler mainHandler;
    /**
     * Kept separate from mainHandler so the waiting-message timer can be cancelled without
     * touching queued reports, and the reverse. Each Handler only removes its own messages.
     */
    private final Handler delayedHandler;
    private Session session;
    /**
     * Set only when entering UNPACKED with a Pair and cleared on PACKED. loadSession dereferences
     * it without a null check, so loads require an unpacked, attached delegate.
     */
    private SecureSurfaceLayout container;
    private final WeakReference surfaceRef;
    private final WeakReference callbackRef;
    private final WeakReference viewRef;
    private LoadRequest.MetaListener metaListener;
    private PlayerState state = PlayerState.CREATED;
    private AutoResumeCallback autoResumeCallback;
    /**
     * Caches the last setPlayWhenReady value so getPlayWhenReady can answer before an engine
     * exists.
     */
    private boolean playWhenReady;
    private String selectedLanguage = null;
    private TextView waitingView;
    private MutableLiveData<Session2> resultLiveData = new MutableLiveData<>();
    /**
     * Passed as the token of every new Session. It is set only by loadCurrentMedia and stays null
     * until then.
     */
    private String url;
    /**
     * One-shot prepared callback from loadCurrentMedia. load clears it, so a plain load never
     * triggers onPrepared.
     */
    private VdoPlayerView.Callback callback;


    public PlayerDelegate(Context context,
                          Player mediaPlayer, SecureSurfaceLayout reference,
                          WeakReference surfaceRef,
                          WeakReference callbackRef,
                          WeakReference viewRef,
                          LoadRequest.MetaListener metaListener) {
        this.context = context;
        this.mediaPlayer = mediaPlayer;
        this.surfaceRef = surfaceRef;
        this.callbackRef = callbackRef;
        this.viewRef = viewRef;
        this.metaListener = metaListener;

        // The guard's check() is called at the top of most public methods to enforce the expected
        // calling thread.
        this.threadGuard = ThreadChecker.create(context);
        this.listeners = new CopyOnWriteArraySet<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.delayedHandler = new Handler(Looper.getMainLooper());

        try {
            // The Pair's second element is null, so enterState only records the container and
            // starts no session.
            transition(PlayerState.UNPACKED, Pair.create(reference, null));
        } catch (Exception e) {
            Log.e("PDelegate", Log.getStackTraceString(e));
        }

        autoResumeCallback = null;
        // show a waiting message if the idle player is still not loaded after 5 seconds
        if (mediaPlayer.getPlaybackState() == Player.STATE_IDLE) {
            delayedHandler.postDelayed(() -> {
                waitingView = new TextView(reference.getContext());
                // Falls back to the bundled string resource when no translation is found under the
                // given key.
                String text = PlayerUtils.INSTANCE.getTranslatedString(reference.getContext(), "VDO_WAITING_FOR_VIDEO", R.string.vdo_waiting_for_video);
                waitingView.setText(text);
                waitingView.setTextColor(Color.WHITE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                reference.addView(waitingView, params);
            }, 5000);
        }
    }

    @Override
    public void addPlaybackEventListener(PlaybackEventListener listener) {
        threadGuard.check();
        // The listener is stored for future engines and also attached to the current engine, so it
        // receives events from both.
        if (listener != null && listeners != null) {
            listeners.add(listener);
            if (session != null && session.engine != null) {
                session.engine.addPlaybackEventListener(listener);
            }
        }
    }

    /**
     * Snapshot used to restore playback. It returns null without a session, and the time stays 0
     * when no engine is attached yet.
     */
    public PlaybackState buildPlaybackState() {
        threadGuard.check();
        long timeMillis = 0L;
        Track[] tracks = null;
        if (session != null && session.engine != null) {
            timeMillis = session.engine.getCurrentTime();
            // Track selection is captured only for non-adaptive streams; adaptive ones leave
            // tracks null.
            if (!session.engine.isAdaptive()) {
                tracks = session.engine.getSelectedTracks();
            }
        }
        return session == null? null : new PlaybackState(session.params, timeMillis, selectedLanguage, tracks, getPlaybackSpeed(), getPlayWhenReady());
    }

    /** Told once the shared player's current media (if any) is handed to this delegate. */
    public interface ControllerListener extends VdoPlayerView.Callback {
        /**
         * Reached through the default onPrepared below, so implementers only need this method.
         */
        void onControllerReady();

        @Override
        default void onPrepared() {
            onControllerReady();
        }
    }

    public boolean isActive() {
        return state == PlayerState.UNPACKED;
    }

    public boolean isPacked() {
        return state == PlayerState.PACKED;
    }

    public boolean isReleased() {
        return state == PlayerState.RELEASED;
    }

    /** Disposes ui components for this player. */
    public void pack() {
        threadGuard.check();
        // Listeners are dropped first, so none of them hear about the teardown. Packing a released
        // delegate throws inside transition, and the error is only logged.
        listeners.clear();
        try {
            transition(PlayerState.PACKED, null);
        } catch (Exception exception) {
            Log.e("PDelegate", Log.getStackTraceString(exception));
        }
    }

    @Override
    public Track[] getAvailableTracks() {
        threadGuard.check();
        // This and the getters that follow share one pattern: without a session or an engine they
        // return a neutral default (empty array, 0, null, EMPTY, 1.0f, false, a fresh
        // PlayerOption); otherwise they forward to the engine.
        if (session == null) {
            return new Track[0];
        }
        if (session.engine == null) {
            return new Track[0];
        }
        return session.engine.getAvailableTracks();
    }

    @Override
    public long getBufferedTime() {
        threadGuard.check();
        if (session == null) {
            return 0L;
        }
        if (session.engine == null) {
            return 0L;
        } else {
            return session.engine.getBufferedTime();
        }
    }

    @Override
    public long getCurrentLiveOffset() {
        threadGuard.check();
        if (session == null) {
            return 0L;
        }
        if (session.engine == null) {
            return 0L;
        }
        return session.engine.getCurrentLiveOffset();
    }


    @Override
    public MediaInfo getCurrentMedia() {
        threadGuard.check();
        if (session == null) {
            return null;
        }
        if (session.engine == null) {
            return null;
        } else {
            return session.engine.getCurrentMedia();
        }
    }

    @Override
    public int getCurrentMediaItemIndex() {
        threadGuard.check();
        if (session == null) {
            return 0;
        }
        if (session.engine == null) {
            return 0;
        } else {
            return session.engine.getCurrentMediaItemIndex();
        }
    }

    @Override
    public long getCurrentTime() {
        threadGuard.check();
        if (session == null) {
            return 0L;
        }
        if (session.engine == null) {
            return 0L;
        } else {
            return session.engine.getCurrentTime();
        }
    }

    @Override
    public VdoTimeLine getCurrentTimeline() {
        threadGuard.check();
        if (session == null) {
            return VdoTimeLine.EMPTY;
        }
        if (session.engine == null) {
            return VdoTimeLine.EMPTY;
        } else {
            return session.engine.getCurrentTimeline();
        }
    }

    @Override
    public long getDuration() {
        threadGuard.check();
        if (session == null) {
            return 0L;
        }
        if (session.engine == null) {
            return 0L;
        } else {
            return session.engine.getDuration();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        threadGuard.check();
        if (session == null) {
            // Before an engine exists, this reports the cached request rather than the shared
            // player's own value.
            return playWhenReady;
        }
        if (session.engine == null) {
            return playWhenReady;
        }
        return session.engine.getPlayWhenReady();
    }

    @Override
    public Object getPlaybackProperty(String propertyName) {
        threadGuard.check();
        if (session == null) {
            return null;
        }
        if (session.engine == null) {
            return null;
        } else {
            return session.engine.getPlaybackProperty(propertyName);
        }
    }

    @Override
    public float getPlaybackSpeed() {
        threadGuard.check();
        if (session == null) {
            return 1.0f;
        }
        if (session.engine == null) {
            return 1.0f;
        }
        return session.engine.getPlaybackSpeed();
    }

    @Override
    public int getPlaybackState() {
        threadGuard.check();
        if (session != null && session.engine != null) {
            return session.engine.getPlaybackState();
        }
        return Player.STATE_IDLE;
    }

    @Override
    public PlayerOption getPlayerOptions() {
        threadGuard.check();
        if (session == null) {
            return new PlayerOption();
        }
        if (session.engine == null) {
            return new PlayerOption();
        } else {
            return session.engine.getPlayerOptions();
        }
    }

    @Override
    public Track[] getSelectedTracks() {
        threadGuard.check();
        if (session == null) {
            return new Track[0];
        }
        if (session.engine == null) {
            return new Track[0];
        }
        return session.engine.getSelectedTracks();
    }

    @Override
    public boolean isAdaptive() {
        threadGuard.check();
        if (session == null) {
            return false;
        }
        return session.engine != null && session.engine.isAdaptive();
    }

    @Override
    public boolean isCurrentMediaItemLive() {
        threadGuard.check();
        if (session == null) {
            return false;
        } else {
            if (session.engine == null) {
                return false;
            } else {
                return session.engine.isCurrentMediaItemLive();
            }
        }
    }

    @Override
    public boolean isCurrentMediaItemSeekable() {
        threadGuard.check();
        if (session == null) {
            return false;
        } else {
            if (session.engine == null) {
                return false;
            } else {
                return session.engine.isCurrentMediaItemSeekable();
            }
        }
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        threadGuard.check();
        if (session == null) {
            return false;
        } else {
            if (session.engine == null) {
                return false;
            } else {
                return session.engine.isCurrentWindowDynamic();
            }
        }
    }

    @Override
    public boolean isSpeedControlSupported() {
        threadGuard.check();
        return session != null && session.engine != null && session.engine.isSpeedControlSupported();
    }

    @Override
    public void load(final VdoInitParams initParams) {
        // Re-loading the same params is a no-op. This check runs before the thread check.
        if (session != null && session.params.equals(initParams)) {
            return;
        }
        threadGuard.check();
        // Any pending waiting-message timer is cancelled, because a load is now underway.
        delayedHandler.removeCallbacksAndMessages(null);

        callback = null;
        if (container != null) {
            // Lets the container react to the new params before the waiting view is removed.
            container.notifyVideoInit(initParams);
        }
        if (waitingView != null) {
            waitingView.setVisibility(View.GONE);
            if (container != null) {
                container.removeView(waitingView);
            }
        }
        // Only an unpacked delegate starts a session. PACKED, RELEASED and CREATED just log. The
        // session uses the url from any earlier loadCurrentMedia, and null otherwise.
        if (state == PlayerState.UNPACKED) {
            loadSession(new Session(url, initParams, mediaPlayer, null, context, this));
        } else if (state == PlayerState.PACKED) {
            VdoUtils.logDebugMessage("PDelegate", "Cannot load, player not ready");
        } else {
            if (state == PlayerState.RELEASED) {
                VdoUtils.logDebugMessage("PDelegate", "released, cannot load");
            }else {
                VdoUtils.logDebugMessage("PDelegate", "Error loading");
            }

        }
    }

    @Override
    public void release() {
        // Allowed from every state, including RELEASED again. Entering RELEASED releases the
        // session but leaves listeners and container untouched.
        try {
            transition(PlayerState.RELEASED, null);
        } catch (Exception exception) {
            Log.e("PDelegate", Log.getStackTraceString(exception));
        }
    }

    @Override
    public void removePlaybackEventListener(PlaybackEventListener listener) {
        threadGuard.check();
        if (listener != null && listeners != null) {
            listeners.remove(listener);
            if (session != null && session.engine != null) {
                session.engine.removePlaybackEventListener(listener);
            }
        }
    }

    @Override
    public void retry() {
        threadGuard.check();
        // With an engine, the engine retries itself. With only a session (spec not yet attached),
        // load runs with the same params, which returns early because the params are equal.
        if (session != null && session.engine != null) {
            session.engine.retry();
        } else if (session != null) {
            load(session.params);
        }
    }

    @Override
    public void searchInSelectedSubtitle(String query, SubtitleSearchListener searchListener) {
        threadGuard.check();
        if (session != null) {
            if (session.engine != null) {
                session.engine.searchInSelectedSubtitle(query, searchListener);
            }
        }
    }

    @Override
    public void seekTo(long timeMillis) {
        threadGuard.check();
        if (session != null && session.engine != null) {
            session.engine.seekTo(timeMillis);
        }
        // A seek also counts as activity, so the waiting message is cancelled or removed whether
        // or not an engine exists.
        delayedHandler.removeCallbacksAndMessages(null);
        if (waitingView != null) {
            waitingView.setVisibility(View.GONE);
            if (container != null) {
                container.removeView(waitingView);
            }
        }
    }

    @Override
    public void seekToDefaultPosition() {
        threadGuard.check();
        if (session != null && session.engine != null) {
            session.engine.seekToDefaultPosition();
        }
    }

    @Override
    public void setAutoResumeCallback(AutoResumeCallback callback) {
        threadGuard.check();
        // Stored for engines attached later. An already attached engine keeps the callback it
        // received in attachSession.
        autoResumeCallback = callback;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        threadGuard.check();
        playWhenReady = play;
        if (session != null && session.engine != null) {
            session.engine.setPlayWhenReady(play);
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        threadGuard.check();
        if (session != null && session.engine != null) {
            session.engine.setPlaybackSpeed(speed);
        }
    }

    @Override
    public void setSelectedTracks(Track[] tracks) {
        threadGuard.check();
        // tracks must be non-null. Only the first type-3 track updates selectedLanguage: "none"
        // for Track.DISABLE_CAPTIONS, otherwise that track's language. The remembered language
        // then goes into buildPlaybackState.
        for (Track track : tracks) {
            if (track.type == 3) {
                selectedLanguage = track == Track.DISABLE_CAPTIONS ? "none" : track.language;
                break;
            }
        }
        if (session != null && session.engine != null) {
            session.engine.setSelectedTracks(tracks);
        }
    }

    @Override
    public void stop() {
        // Unlike pack, this keeps the state, container and listeners, so a later load can start a
        // new session.
        if (session != null) {
            session.release();
        }
        session = null;
    }

    private void loadSession(Session newSession) {
        // Runs before any check, so container must be non-null here.
        container.notifyShutter();
        try {
            // Params may opt out of the library version check. A failure becomes error 1203,
            // posted to every listener, and no session is created.
            if (!newSession.params.skipMedia3VersionCheck) {
                VdoUtils.checkMedia3Version();
            }
        } catch (RuntimeException e) {
            String reason = e.getMessage();
            // When the exception carries no message, the log line uses a fixed fallback and the
            // listener message comes from ErrorCodes2 for 1203.
            Log.e("VdoPlayer", reason != null ? reason : "ExoPlayer not found");
            if (reason == null) {
                reason = ErrorCodes2.getErrorMessage(1203);
            }
            final ErrorDescription errorDescription = new ErrorDescription(
                    1203, reason, -1);
            mainHandler.post(() -> {
                if (listeners == null) return;
                for (VdoPlayer.PlaybackEventListener listener : listeners) {
                    listener.onLoadError(newSession.params, errorDescription);
                }
            });
            return;
        }
        if (state == PlayerState.RELEASED) {
            VdoUtils.logDebugMessage("PDelegate", "released, cannot load");
            return;
        }
        // The previous session is released only when its params differ from the new one. The field
        // is then replaced either way, and the new session starts preparing.
        if (session != null && !session.params.equals(newSession.params)) {
            session.release();
        }
        session = newSession;
        prepareSession(newSession);
    }

    private void prepareSession(Session session) {
        // The state is checked again because enterState can reach this path during a transition.
        if (state != PlayerState.UNPACKED) {
            VdoUtils.logDebugMessage("PDelegate", "abort handle");
            return;
        }
        mainHandler.post(() -> {
            // A silent loader suppresses onLoading. The check runs when the post executes, not
            // when it is queued.
            if (listeners != null && !session.loader.silent) {
                for (VdoPlayer.PlaybackEventListener listener : listeners) {
                    listener.onLoading(session.params);
                }
            }
        });
        try {
            // Results arrive later through onSpecReady or onError with this session as the
            // requester. Exceptions thrown synchronously are only logged.
            session.loader.startLoad(context, session);
        } catch (Exception e) {
            Log.e("PDelegate", Log.getStackTraceString(e));
        }
    }

    /**
     * Takes over whatever the shared player is already holding. The url and callback are stored
     * even if no session starts.
     */
    public void loadCurrentMedia(String url, VdoPlayerView.Callback callback) {
        this.url = url;
        this.callback = callback;
        MediaItem mediaItem = mediaPlayer.getCurrentMediaItem();
        if (mediaItem != null) {
            // Returns silently when the current item carries no recognisable params, leaving any
            // waiting timer running.
            VdoInitParams initParams = PlayerUtils.extractParams(mediaItem);
            if (initParams == null) {
                return;
            }
            delayedHandler.removeCallbacksAndMessages(null);
            loadSession(new Session(url, initParams, mediaPlayer, null, context, this));
        }

    }

    @Override
    public void onSpecReady(Object requester, LoadRequest.LoadParams sourceCallback, StreamType streamType,
                               Session2 sourceInfo) {
        threadGuard.check();
        // playback is only set up while unpacked and for the current session
        VdoUtils.logTrace("PDelegate", "prepared");
        // Late results are ignored unless the delegate is unpacked and the requester is the
        // current session. This identity check drops answers from sessions that have since been
        // replaced.
        if (state != PlayerState.UNPACKED) {
             return;
        }
        if (session == null || session != requester) {
            return;
        }
        session.sourceCallback = sourceCallback;
        session.streamType = streamType;
        session.sourceInfo = sourceInfo;
        // setValue is the main-thread LiveData write, so this callback is expected on the main
        // thread.
        resultLiveData.setValue(sourceInfo);
        attachSession(session);
        // If media was already ready
        if (mediaPlayer.getPlaybackState() == Player.STATE_READY
                || mediaPlayer.getPlaybackState() == Player.STATE_BUFFERING) {
            if (callback != null) callback.onPrepared();
        }
    }

    @Override
    public void onError(Object requester, ErrorDescription errorDescription) {
        threadGuard.check();
        // if player is packed or released no error is reported to registered listeners
        VdoUtils.logDebugMessage("PDelegate", "not prepared " + errorDescription.toString());
        if (state != PlayerState.UNPACKED) {
           return;
        }
        if (session == null || session != requester) {
            return;
        }
        // session here is the field read when the post runs. If a stop or repack has cleared it by
        // then, nothing is reported, and PACKED also removes the post entirely.
        mainHandler.post(() -> {
            if (listeners == null) return;
            if (session == null) return;
            for (VdoPlayer.PlaybackEventListener listener : listeners) {
                listener.onLoadError(session.params, errorDescription);
            }
        });
    }

    @Override
    public void onMetaLoaded(String meta) {
        // Runs without a thread check. Any parse or listener failure is caught and only logged.
        try {
            MetaParser parser = new MetaParser(meta);
            String apiUrl = "";
            HashMap<String, Object> configMap = new HashMap<>();
            // Without a session, the parser gets an empty config map and the initial apiUrl value.
            if (session != null) {
                configMap = session.params.configMap;
                apiUrl = session.params.mediaId;
            }
            Posters posters = new Posters();
            PlayerOption playerOption = null;
            VdoMediaMetadata vdoMediaMetadata = session != null ? session.params.vdoMediaMetadata : null;
            // A poster from the init metadata is copied into a Posters object and passed to the
            // parser. Otherwise the three-argument overload is used.
            if (vdoMediaMetadata != null && vdoMediaMetadata.getPoster() != null) {
                playerOption = parser.getPlayerOption(apiUrl, configMap, null, posters.copy(vdoMediaMetadata.getPoster().toString(), 0));
            } else {
                playerOption = parser.getPlayerOption(apiUrl, configMap, null);
            }
            // Delegate listeners are notified first, then the metaListener given at construction,
            // which must be non-null.
            for (PlaybackEventListener listener : listeners) {
                listener.onMetaDataLoaded(playerOption);
            }
            metaListener.onMetaParsed(playerOption);
        } catch (Exception exception) { // MetaParser throws JSONException unchecked
            VdoUtils.logDebugMessage("PDelegate", Log.getStackTraceString(exception));
        }
    }

    private enum PlayerState {
        CREATED,
        UNPACKED,
        PACKED,
        RELEASED
    }

    /**
     * Rules: from CREATED any target is allowed; from UNPACKED or PACKED anything except CREATED;
     * from RELEASED only RELEASED. Same-state moves are allowed and rerun enterState. For example,
     * PACKED to PACKED clears the surface and queue again, and RELEASED to UNPACKED throws.
     */
    private void transition(PlayerState toState, Pair info) {
        final String transishtana = state + " -> " + toState;
        switch (state) {
            case CREATED:
                break;
            case UNPACKED:
            case PACKED:
                if (toState == PlayerState.CREATED) {
                    throw new IllegalStateException("Transition not allowed: " + transishtana);
                }
                break;
            case RELEASED:
                if (toState != PlayerState.RELEASED) {
                    throw new IllegalStateException("Transition not allowed: " + transishtana);
                }
                break;
        }
        // The state is assigned before enterState so that loadSession and prepareSession see the
        // new state.
        state = toState;
        VdoUtils.logTrace("PDelegate", "Transition " + transishtana);
        enterState(info);
    }

    private void enterState(Pair info) {
        switch (state) {
            case UNPACKED:
                // Without a Pair, unpacking changes only the state. A non-null PlaybackState in
                // the Pair restores a session from it.
                if (info == null) break;
                container = (SecureSurfaceLayout) info.first;
                PlaybackState playbackState = (PlaybackState) info.second;
                if (playbackState != null) {
                    loadSession(new Session(url, playbackState.initParams, mediaPlayer, playbackState, context, this));
                }
                break;
            case PACKED:
                // detach the video surface
                if (mediaPlayer.getAvailableCommands().contains(Player.COMMAND_SET_VIDEO_SURFACE)) {
                    mediaPlayer.clearVideoSurface();
                }
                container = null;
                // clean up any reports of prepared and error
                mainHandler.removeCallbacksAndMessages(null);
                // release the current session
                if (session != null) {
                    session.release();
                }
                session = null;
                break;
            case RELEASED:
                if (session != null) {
                    session.release();
                }
                session = null;
                break;
            default:
                break;
        }

    }

    /**
     * Without a container, no engine is made, so the getters keep returning defaults. The engine
     * is chosen by stream type: DASH, HLSE and H6 each have their own class, and any other type
     * uses ExternalPlayer.
     */
    private void attachSession(Session session) {
        if (container == null) return;
        if (StreamType.DASH == session.streamType) {
            session.engine = new DashPlayback(context,
                    mediaPlayer, container.surfaceView, session.sourceInfo);
        } else if (StreamType.HLSE == session.streamType) {
            session.engine = new HlsSource(context,
                    mediaPlayer, container.surfaceView, session.sourceInfo);
        } else if (StreamType.H6 == session.streamType) {
            session.engine = new NonSecurePlayer(context,
                    mediaPlayer, container.surfaceView, session.sourceInfo);
        } else {
            session.engine = new ExternalPlayer(context,
                    mediaPlayer, container.surfaceView, session.sourceInfo);
        }
        // set callback, surface and view
        session.engine.setSizeListener(callbackRef);
        session.engine.setTextOutput(surfaceRef);
        session.engine.setTrackListener(viewRef);
        // add listeners
        addListenersTo(session.engine);
        // set params
        session.engine.attachSource(session.sourceCallback);
        // set auto resume callback
        session.engine.setAutoResumeCallback(autoResumeCallback);
    }

    private void addListenersTo(VdoPlayer player) {
        if (listeners == null) return;
        for (VdoPlayer.PlaybackEventListener listener : listeners) {
            player.addPlaybackEventListener(listener);
        }
    }

    /**
     * One load attempt. The params and the optional restore state are fixed at creation.
     * sourceCallback, streamType and sourceInfo are filled in by onSpecReady, and engine by
     * attachSession.
     */
    private static class Session {
        final VdoInitParams params;
        final PlaybackState state;
        LoadRequest.LoadParams sourceCallback;
        StreamType streamType;
        Session2 sourceInfo;
        LoadRequest engine;
        final LoadSpecPreparer loader;

        Session(String token, VdoInitParams params,
                Player playerSession, PlaybackState state,
                 Context context, LoadSpecPreparer.LoadListener listener) {
            this.params = params;
            this.state = state;
            // check if player is playing with same params
            boolean isPlayingWithSameParams = VdoUtils.isPlayingWithParams(playerSession, params);
            loader = new LoadSpecPreparer(context, token, params, state,
                    isPlayingWithSameParams, DbAdapter.getInstance(context), listener);
        }
        /**
         * The loader is released first so it stops reporting, then an attached engine is stopped,
         * released and disposed in that order.
         */
        void release() {
            loader.release();
            if (engine != null) {
                engine.stop();
                engine.release();
                engine.dispose();
            }
        }
    }

}
