/*
 * Keeps one ExoPlayer shared by several clients, counted by client id. acquire creates the
 * singleton on its first call and registers each client; releaseClient removes an id and, once no
 * ids remain, cleans up the tracker, clears stored data on a background thread, releases the
 * player and clears the singleton. The constructor reads buffering preferences and wires in the
 * download data source, DrmSessionProvider, a retry policy and a PlaybackTracker.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.PlaybackStatsListener;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.ralronia.aegis.core.download.DownloadUtil;
import com.ralronia.aegis.core.language.ManifestWriter;
import com.ralronia.aegis.core.offline.DbAdapter;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Handles sharing the same ExoPlayer instance between VdoPlayer instances in case of multiple
 * players in one page. Each time a client sets up VdoPlayer, the client details are maintained
 * in {@link #clientIds} to manage the lifecycle of the {@link #player} instance.
 */
public class PlayerHolder {

    /*
     * singleton instance managed for use in the client session
     * */
    @Nullable
    private static PlayerHolder instance;

    /*
     * to store clientIds in case of multiple instances of VdoPlayer
     * so that exo instance is released on removal of all the instances from memory
     * */
    @NonNull
    private static final Set clientIds = new HashSet<>();

    /**
     * Set once in loadSettings from PlaybackModeResolver.
     */
    private String playbackMode;
    @Nullable
    private ExoPlayer player;

    @Nullable private PlaybackTracker playerEventListener;
    @Nullable private DbAdapter analyticsManager;

    /**
     * Read from preferences, defaulting to 50000 ms; the constructor turns it into the load
     * control's buffer sizes.
     */
    private int bufferingGoalMs;

    /**
     * Set after the final release so that the static release method ignores this holder from then
     * on.
     */
    private boolean released = false;

    private void loadSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com_ralronia_aegis_setting", Context.MODE_PRIVATE);
        playbackMode = PlaybackModeResolver.getVdoPlayingPlaybackMode(context);
        bufferingGoalMs = prefs.getInt(
                "BUFFERING_GOAL_MS",
                50000
        );
    }

    @Nullable
    public ExoPlayer getPlayer() {
        return player;
    }

    @Nullable
    public PlaybackTracker getPlayerEventListener() {
        return playerEventListener;
    }

    /** The player the playback service's session callback works with. */
    @Nullable
    public ExoPlayer getCallbackDelegate() {
        return player;
    }

    @NonNull
    public String getPlaybackMode() {
        return playbackMode;
    }


    @OptIn(markerClass = UnstableApi.class)
    private PlayerHolder(Context context) {
        // A new holder has no player yet, so this branch always runs on construction.
        if (player == null) {
            loadSettings(context);

            PlaybackStatsListener playbackStatsListener =
                    new PlaybackStatsListener(false, playerEventListener);

            @DefaultRenderersFactory.ExtensionRendererMode int extensionMode =
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context)
                    .forceEnableMediaCodecAsynchronousQueueing()
                    .setEnableDecoderFallback(true)
                    .setExtensionRendererMode(extensionMode);

            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();


            // Clamps the goal between the larger playback threshold and DEFAULT_MIN_BUFFER_MS.
            // With the library defaults of 50000, 2500 and 5000 ms, a goal of 20000 gives 20000, a
            // goal of 3000 gives 5000, and a goal of 80000 gives 50000.
            int minBuffer = Math.max(Math.min(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS, bufferingGoalMs),
                    Math.max(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                            DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)); // a smaller goal lowers both, down to the playback thresholds
            // Keeps the maximum at or above the minimum, which DefaultLoadControl requires; a goal
            // of 3000 gives a maximum of 5000, and a goal of 80000 gives 80000.
            int maxBuffer = Math.max(bufferingGoalMs, minBuffer);
            int playbackBuffer = DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS;
            int rebufferBuffer = DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS;

            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(minBuffer, maxBuffer, playbackBuffer, rebufferBuffer)
                    .build();

            // Each holder creates its own DrmSessionProvider, so its cached DRM manager lives as
            // long as this player.
            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(context)
                            .setDataSourceFactory(DownloadUtil.createDataSourceFactory(context))
                            .setDrmSessionManagerProvider(new DrmSessionProvider(context))
                            .setLoadErrorHandlingPolicy(new RetryLoadErrorPolicy());

            //build ExoPlayer passing specified RenderersFactory and mediaSourceFactory

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, adaptiveTrackSelectionFactory);

            player = new ExoPlayer.Builder(context, renderersFactory)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .build();

            analyticsManager = DbAdapter.getInstance(context);
            // The tracker is registered for both player events and analytics events.
            playerEventListener =
                    new PlaybackTracker(context, player, analyticsManager, playbackStatsListener);
            player.addListener(playerEventListener);
            player.addAnalyticsListener(playerEventListener);
        }
    }

    /**
     * Synchronized on the class so that concurrent first calls create only one holder; adding an
     * id that is already present counts it once.
     */
    public static synchronized PlayerHolder acquire(Context context, String clientId) {
        if (instance == null) {
            instance = new PlayerHolder(context);
        }
        clientIds.add(clientId);
        return instance;
    }

    /**
     * Returns null before the first acquire and after the last client is released.
     */
    public static synchronized PlayerHolder getInstance() {
        return instance;
    }

    public void releaseClient(Context context, String clientId) {
        //remove the given clientId from the set
        clientIds.remove(clientId);

        //if this is the last client id, release the player and set instance null
        if (clientIds.isEmpty()) {
            if (playerEventListener != null) {
                playerEventListener.cleanup();
                playerEventListener.release();
            }

            // Clearing is posted to its own thread, so it can finish after the player below is
            // released.
            clearData(context);

            if (player != null) {
                player.release();
            }
            player = null;
            playerEventListener = null;
            instance = null;
            released = true;
        }
    }

    public static void release(Context context, String clientId) {
        PlayerHolder playerHolder = PlayerHolder.getInstance();
        // Does nothing when no holder exists or when it has already been released.
        if (playerHolder != null && !playerHolder.released) {
            playerHolder.releaseClient(context, clientId);
        }
    }

    private void clearData(Context context) {
        //cleanup runs on a background thread
        String threadName = "ClrDataHandler";
        // A new HandlerThread is started for each call to run the cleanup work.
        HandlerThread backendThread = new HandlerThread(threadName);
        backendThread.start();
        Handler mBackendHandler = new Handler(Objects.requireNonNull(backendThread.getLooper()));
        mBackendHandler.post(() -> {
            ManifestWriter.deleteManifests(context);

            // The DbAdapter reference is dropped once its media item details are cleared.
            if (analyticsManager != null) {
                analyticsManager.clearMediaItemDetail();
                analyticsManager = null;
            }
        });
    }
}
