/*
 * Hosts video playback inside a layered frame: a video container (secure surface, then watermark,
 * then black shutter), an album-art layer above it, and a caption layer on top. A player starts
 * only once two things have both happened: a request (initialize, restore or resume) and a created
 * surface. Whichever comes second calls initPlayer. Default mode takes a local player from
 * PlayerHolder keyed by this view's random id; any other mode first checks the media-playback
 * foreground-service permission, then binds a MediaController to VdoPlaybackService
 * asynchronously. Both paths end in startPlayer, which wraps the player in PlayerDelegate and
 * notifies the initialization listeners. Views share one local broadcast of the active view id:
 * the view that is named, or that is already packed up, shows its surface, and every other view
 * deinitializes and packs up.
 */
package com.ralronia.aegis.player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;

import com.google.android.gms.cast.framework.CastContext;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.ralronia.aegis.R;
import com.ralronia.aegis.core.meta.CaptionStyle;
import com.ralronia.aegis.core.playback.AspectRatioLayout;
import com.ralronia.aegis.core.playback.PlayerFrameLayout;
import com.ralronia.aegis.core.playback.SecureSurfaceLayout;
import com.ralronia.aegis.core.playback.PlayerDelegate;
import com.ralronia.aegis.core.playback.CaptionView;
import com.ralronia.aegis.core.playback.PlayerHolder;
import com.ralronia.aegis.core.playback.LoadRequest;
import com.ralronia.aegis.core.playback.PlaybackModeResolver;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.overlay.AlbumArtView;
import com.ralronia.aegis.core.overlay.BlackOverlayView;
import com.ralronia.aegis.core.threading.ThreadChecker;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.core.watermark.TextWatermark;
import com.ralronia.aegis.core.watermark.WatermarkView;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.media.Posters;
import com.ralronia.aegis.player.internal.VdoPlaybackService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;

/**
 * A view that hosts a {@link VdoPlayer} and manages its lifecycle.
 */
public class VdoPlayerView extends PlayerFrameLayout implements PlayerHost {

    /**
     * Id of the view most recently announced as active. It is set to this view's own id by
     * initialize and overwritten by every state broadcast; the annotation receiver drops intents
     * whose view id differs from it.
     */
    private String activeViewId; //Keep track of active view id

    public interface Callback {
        /**
         * Callback when player is being prepared.
         */
        void onPrepared();
    }

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Constants">
    //---------------------------------------------------------------------------------------------
    private static final String TAG = "VdoPlayerView";

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Intent extras and filters for broadcast receivers">
    //---------------------------------------------------------------------------------------------
    public static final String VDO_PLAYER_ANNOTATION = "vdo_player_annotation";
    /**
     * Action for annotation intents. Each intent carries Base64-encoded JSON watermarks under
     * VDO_PLAYER_ANNOTATION and the target view under VDO_PLAYER_VIEW_ID.
     */
    public static final String VDO_PLAYER_ANNOTATION_FILTER = "vdo_player_annotation_filter";
    public static final String VDO_PLAYER_VIEW_ID = "vdo_player_view_id";
    //</editor-fold>

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Threads and handlers">
    //---------------------------------------------------------------------------------------------
    private final ThreadChecker threadChecker;
    /**
     * Used by startPlayer to post the fallback initialization notice, so that it runs on a later
     * main-loop turn rather than inside the current call.
     */
    private final Handler mainHandler;
    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Player hosting elements">
    //---------------------------------------------------------------------------------------------
    private PlayerHolder playbackSession;
    /**
     * Delegate handed out by getPlayer. It is null until startPlayer runs, and getPlayer throws
     * while it is null.
     */
    private PlayerDelegate vdoPlayer;
    /**
     * The raw Player that playerListener is attached to. It is either the local player from
     * PlayerHolder or a MediaController bound to the playback service.
     */
    private Player activePlayer;
    /**
     * Copy-on-write, so a listener may add or remove listeners while the notify loops iterate over
     * the set; as a set it ignores duplicate adds.
     */
    private final CopyOnWriteArraySet<InitializationListener> initializationListeners;
    /**
     * Last positive ratio passed to setAspectRatio, defaulting to 16/9.
     */
    private float aspectRatio2 = 1.7777778f;
    /**
     * Legacy mode. With 1, applyAspectRatioMode locks the containers to the content ratios; with
     * 2, it clears them to -1. setVideoStretchMode maps 1 to RESIZE_MODE_FILL and 2 to
     * RESIZE_MODE_FIT.
     */
    private int stretchMode = 1;
    /**
     * Stays 0 until a positive video size is reported; applyAspectRatioMode does nothing while it
     * is 0.
     */
    private float videoAspectRatio = 0.0f;
    /**
     * Stays 0 until the album-art loader reports an image ratio; mode 1 skips the album-art layer
     * while it is 0.
     */
    private float albumArtAspectRatio = 0.0f;
    /**
     * Params of the media last seen. The first-frame callback compares against them to decide how
     * soon to hide the shutter; they are cleared on deinitialization so the next frame counts as
     * new media.
     */
    private VdoInitParams initParams;
    /**
     * True from packUp until the next initialize, restore or resume. Late callbacks check it and
     * drop their work.
     */
    private boolean packedUp = false;

    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="SDK control variables">
    //---------------------------------------------------------------------------------------------
    private boolean surfaceReady = false;
    /**
     * Set by initialize, restore and resume, and cleared by startPlayer. Together with
     * surfaceReady it gates initPlayer.
     */
    private boolean initRequested = false;
    /**
     * Lets surfaceCreated re-register both receivers if they are not currently registered.
     */
    private boolean stateReceiverRegistered = false;
    /**
     * Set when another view became active. While set, it blocks size, watermark and album-art
     * updates as well as surface-driven init; showSurface clears it.
     */
    private boolean deinitialized = false;
    /**
     * Set by the surface's onVideoInit and cleared in notifyInitialized. While set, a first frame
     * of changed media does not schedule a shutter hide.
     */
    private boolean pendingInit = false;
    /**
     * Set only when the view detaches while a player exists, so onAttachedToWindow re-adds the
     * listener only after a detach removed it.
     */
    private boolean detachedFromWindow = false;
    //</editor-fold>

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="UI controls">
    //---------------------------------------------------------------------------------------------
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Other field declarations">
    //---------------------------------------------------------------------------------------------
    private ListenableFuture mediaControllerFuture;
    /**
     * Config delivered through configListener. It decides whether hideShutter hides album art and
     * supplies the poster for showAlbumArt.
     */
    private PlayerOption playerOption;
    /**
     * Key for PlayerHolder acquire and release and for loadCurrentMedia. It is also broadcast to
     * claim the active-view role.
     */
    private final String viewId = UUID.randomUUID().toString(); //each view has a different ID
    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    public VdoPlayerView(Context context) {
        // Delegates through the two-argument constructor to the master constructor with no
        // attributes and style 0.
        this(context, null);
    }


    /**
     * Must run on the thread ThreadChecker accepts. A null listener is ignored, and adding the
     * same listener twice keeps a single entry.
     */
    @Override
    public void addInitializationListener(InitializationListener listener) {
        threadChecker.verifyThread();
        if (listener != null) {
            initializationListeners.add(listener);
        }
    }

    /**
     * Hides the album-art layer. hideShutter calls it for content that is not audio-only.
     */
    public void disableAlbumArt() {
        albumArtView.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh snapshot from the delegate each call, or returns null before any player has
     * started.
     */
    public PlaybackState getLastPlaybackState() {
        threadChecker.verifyThread();
        if (vdoPlayer != null) {
            return vdoPlayer.buildPlaybackState();
        } else {
            return null;
        }
    }

    /**
     * Throws until startPlayer has created the delegate, so callers must wait for
     * onInitializationSuccess or catch the exception.
     */
    @Override
    public VdoPlayer getPlayer() throws PlayerHostNotReadyException {
        threadChecker.verifyThread();
        if (vdoPlayer == null) {
            throw new PlayerHostNotReadyException();
        }
        return vdoPlayer;
    }

    /**
     * Returns the container's default mode captured in the constructor, or the last value passed
     * to setResizeMode.
     */
    public int getResizeMode() {
        threadChecker.verifyThread();
        return resizeMode;
    }

    /**
     * @deprecated use {@link #getResizeMode()} instead
     */
    @Deprecated
    public int getVideoStretchMode() {
        // Only setVideoStretchMode changes this value; setResizeMode does not update it.
        threadChecker.verifyThread();
        return stretchMode;
    }

    /**
     * Initialize the player host.
     * @param listener if you want to be notified.
     */
    @Override
    public void initialize(InitializationListener listener) {
        // Clears packedUp first, so receivers and callbacks that check it resume work for this
        // session.
        threadChecker.verifyThread();
        packedUp = false;
        registerReceivers();
        // Claims the active role: every registered view receives this broadcast, this one shows
        // its surface, and the others deinitialize and pack up. Receivers are registered first so
        // this view hears its own broadcast.
        activeViewId = viewId;
        Intent intent = new Intent("vdo_player_state_filter");
        intent.putExtra("vdo_active_player_view_id", activeViewId);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        Log.i("VdoPlayer", "Init VdoPlayer/1.28.10 [" + Build.DEVICE + ", "
            + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT + "]");
        // The listener is added before initPlayer, so a notification fired while starting still
        // reaches it.
        addInitializationListener(listener);
        initRequested = true;
        // Returns early if the surface does not exist yet; surfaceCreated then completes the start
        // because initRequested stays true.
        initPlayer(false);
    }

    @Override
    protected void onAttachedToWindow() {
        // startPlayer already added the listener, so it is re-added only after an earlier detach
        // removed it.
        super.onAttachedToWindow();

        if(activePlayer!=null && detachedFromWindow){
            activePlayer.addListener(playerListener);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener while detached so first-frame callbacks do not act on an off-screen
        // view.
        if(activePlayer!=null){
            detachedFromWindow = true;
            activePlayer.removeListener(playerListener);
        }
    }

    /**
     * Tears down this view's use of the player. Receivers go first so no broadcast acts
     * mid-teardown. Playback is paused only in default mode, so service-backed modes keep playing.
     * The delegate is then stopped and packed, the controller future released, and watermarks
     * cleaned, with packedUp set last.
     */
    public void packUp() {
        threadChecker.verifyThread();
        unregisterReceivers();
        String vdoPlayingPlaybackMode =
            PlaybackModeResolver.getVdoPlayingPlaybackMode(getContext());
        if(vdoPlayingPlaybackMode.equals(VdoPlayerSetting.VdoPlaybackMode.DEFAULT.toString())) {
            pausePlayer();
        }
        if(activePlayer != null) {
            activePlayer.removeListener(playerListener);
        }
        if(vdoPlayer != null) {
            vdoPlayer.stop();
            vdoPlayer.pack();
        }
        releaseMediaController();
        watermarkView.cleanUp();
        packedUp = true;
    }


    /**
     * Pauses playback without releasing the player.
     */
    public void pausePlayer() {
        // Sets playWhenReady to false and keeps the delegate, so playback can resume without
        // rebuilding; it does nothing before a player exists.
        threadChecker.verifyThread();
        if (vdoPlayer != null) {
            vdoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Call this to release the player resources held for this view.
     */
    public void releasePlayer() {
        // Releases the PlayerHolder entry keyed by this view's id. Any exception is logged at
        // debug level and swallowed, and no thread check is made.
        try {
            PlayerHolder.release(getContext(), viewId);
        } catch (Exception e) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void removeInitializationListener(InitializationListener listener) {
        threadChecker.verifyThread();
        if (listener != null) {
            initializationListeners.remove(listener);
        }
    }

    /**
     * Re-initializes the player host.
     * @param playbackState previous state; not used.
     */
    public void restore(PlaybackState playbackState) {
        // Works like initialize but sends no active-view broadcast and starts with cast set to
        // true; the playbackState argument is ignored.
        threadChecker.verifyThread();
        packedUp = false;
        initRequested = true;
        registerReceivers();
        initPlayer(true);
    }

    /**
     * Object is resumed.
     */
    public void resume() {
        // Only resets the flags. The player starts when the next surfaceCreated sees initRequested
        // and calls initPlayer.
        threadChecker.verifyThread();
        packedUp = false;
        initRequested = true;
    }

    /**
     * Set album art for audio-only content.
     *
     * @param albumArtUrl     URL for the album art.
     * @param albumArtPalette uri passed along to the album art loader
     */
    public void setAlbumArt(final String albumArtUrl, final Uri albumArtPalette) {
        // The loader is sized from the current view dimensions, which are 0 before the first
        // layout.
        albumArtView.setVisibility(View.VISIBLE);
        albumArtLoader.load(albumArtUrl, albumArtPalette, this.getWidth(), this.getHeight());
    }

    /**
     * Sets the aspect ratio of the player host; non-positive values are ignored.
     */
    @Override
    public void setAspectRatio(float aspectRatio) {
        // Values of 0 or below are dropped, so both the stored ratio and the superclass keep their
        // previous state.
        threadChecker.verifyThread();
        if (aspectRatio > 0.0f) {
            this.aspectRatio2 = aspectRatio;
            super.setAspectRatio(aspectRatio);
        }
    }

    /**
     * Set resize mode for player view.
     *
     * @param resizeMode resize mode to apply. Accepts one of values defined
     *                   in {@link androidx.media3.ui.AspectRatioFrameLayout}.
     */
    public void setResizeMode(@AspectRatioFrameLayout.ResizeMode int resizeMode) {
        // Applies the mode to the video, caption and album-art containers together so they stay
        // aligned; an unchanged mode is a no-op.
        threadChecker.verifyThread();
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            videoContainer.setResizeMode(resizeMode);
            captionContainer.setResizeMode(resizeMode);
            albumArtView.setResizeMode(resizeMode);
        }
    }

    /**
     * @deprecated use {@link #setResizeMode(int)} instead.
     */
    @Deprecated
    public void setVideoStretchMode(int stretchMode) {
        // Example: setVideoStretchMode(2) stores 2 and applies RESIZE_MODE_FIT, so getResizeMode
        // then returns FIT. A value such as 3 is only logged.
        threadChecker.verifyThread();
        if (this.stretchMode == stretchMode) {
            return;
        }
        if (stretchMode == 2 || stretchMode == 1) {
            this.stretchMode = stretchMode;
            if (this.stretchMode == 2) {
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            } else {
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            }
        } else {
            Log.w(TAG, "Invalid video stretch mode : " + stretchMode);
        }
    }

    /**
     * Show shutter view.
     */
    public void showShutterView() {
        // Covers the video with the black overlay; the surface's shutter callback calls this.
        shutterView.show();
    }

    /**
     * Applies the given caption style to the caption view, or resets the
     * caption view's style when it is null.
     *
     * @param captionStyle style to apply
     */
    public void updateCaptionStyle(CaptionStyle captionStyle) {
        // No thread check is made here. A null caption view makes the call a no-op.
        if (captionView == null) {
            return;
        }
        if (captionStyle == null) {
            // A null style resets only when a custom style was set, so repeated nulls do nothing.
            if (captionView.hasCustomStyle()) {
                captionView.resetStyle();
            }
            return;
        }
        // Any value Color.parseColor rejects, including null, falls back to the default: "#FF0000"
        // gives red, while "bogus" gives the default foreground.
        int fgColor = parseColorOr(captionStyle.getForegroundColor(), CaptionStyleCompat.DEFAULT.foregroundColor);
        int bgColor = parseColorOr(captionStyle.getBackgroundColor(), CaptionStyleCompat.DEFAULT.backgroundColor);
        // Only the foreground and background are customizable; window color, edge and typeface
        // stay at the defaults.
        CaptionStyleCompat style = new CaptionStyleCompat(fgColor, bgColor, CaptionStyleCompat.DEFAULT.windowColor, CaptionStyleCompat.DEFAULT.edgeType,
                CaptionStyleCompat.DEFAULT.edgeColor, CaptionStyleCompat.DEFAULT.typeface);
        captionView.setStyle(style);
        //caption text size
        float textSize = captionStyle.getTextSize();
        // A text size of 0 means unset, so the caption view keeps its current size.
        if (textSize != 0) {
            captionView.applyTextSize(textSize, captionStyle.getTextSizeFraction());
        }
    }

    //END of Public section

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Private fields">
    //---------------------------------------------------------------------------------------------

    private int resizeMode;
    /**
     * Secure surface that renders the video. Its surface and shutter callbacks drive the start and
     * the shutter.
     */
    private final SecureSurfaceLayout surfaceView; //set always
    /**
     * Invisible until the first frame renders or onVideoInit fires.
     */
    private final WatermarkView watermarkView; //set always
    /**
     * Black cover shown on shutter and hidden after the first frame renders.
     */
    private final BlackOverlayView shutterView; //set always
    /**
     * Loads the poster image and reports its aspect ratio through albumArtAspectListener.
     */
    private final AlbumArtView albumArtLoader; //set always
    /**
     * Stays GONE until setAlbumArt makes it visible.
     */
    private final AspectRatioLayout albumArtView; //set always
    /**
     * Shares its resize mode and aspect ratio with captionContainer so captions line up with the
     * video frame.
     */
    private final AspectRatioLayout videoContainer;
    private final AspectRatioLayout captionContainer;
    /**
     * Passed to the delegate only through a WeakReference.
     */
    private CaptionView captionView; //set always
    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Alternate constructor">
    //---------------------------------------------------------------------------------------------
    public VdoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Master constructor">
    //---------------------------------------------------------------------------------------------
    public VdoPlayerView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        // The callback fields used below are instance initializers, so they are already set here
        // even though they are declared further down.
        super(context, attrs, defStyleAttr);
        threadChecker = ThreadChecker.getInstance(context);
        mainHandler = new Handler(Looper.getMainLooper());
        setBackgroundColor(Color.BLACK);
        initializationListeners = new CopyOnWriteArraySet<>();
        surfaceView = new SecureSurfaceLayout(context, null);
        surfaceView.setSurfCallback(surfaceHolderCallback);
        surfaceView.setShutterCallback(surfaceStateListener);
        // The surface gets a freshly generated view id.
        surfaceView.setId(VdoUtils.ViewIds.newViewId());

        watermarkView = new WatermarkView(context);
        watermarkView.setVisibility(INVISIBLE);
        shutterView = new BlackOverlayView(context);

        albumArtLoader = new AlbumArtView(context);
        // Registers the listener that records the image ratio once the loader computes it.
        albumArtLoader.setAspectRatioListener(albumArtAspectListener);
        albumArtView = new AspectRatioLayout(context);
        albumArtView.setVisibility(GONE);
        // create containers for the various components
        videoContainer = new AspectRatioLayout(context);
        captionContainer = new AspectRatioLayout(context);

        // Centered, match-parent params reused for each layer so every container fills this view.
        FrameLayout.LayoutParams containerParams =
            new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;

        captionView = new CaptionView(context);
        FrameLayout.LayoutParams contentParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Order sets z-order: surface at the bottom, watermark above it, shutter on top.
        videoContainer.addView(surfaceView, containerParams);
        videoContainer.addView(watermarkView, containerParams);
        videoContainer.addView(shutterView, containerParams);
        captionContainer.addView(captionView, contentParams);
        albumArtView.addView(albumArtLoader, containerParams);
        // Seeds resizeMode from the container's default and mirrors it onto the album-art layer.
        resizeMode = videoContainer.getResizeMode();
        albumArtView.setResizeMode(resizeMode);

        // Layer order is video at the bottom, album art over it, and captions on top.
        addView(videoContainer, containerParams);
        addView(albumArtView, containerParams);
        addView(captionContainer, containerParams);
    }

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Private methods">
    //---------------------------------------------------------------------------------------------
    private void registerAnnotationReceiver() {
        // Unregistering first means repeated calls leave a single registration.
        unregisterAnnotationReceiver();
        IntentFilter vdoPlayerFilter = new IntentFilter(VDO_PLAYER_ANNOTATION_FILTER);
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(annotationReceiver, vdoPlayerFilter);
    }

    /**
     * Registers the state receiver before the annotation receiver; unregisterReceivers undoes
     * both.
     */
    private void registerReceivers() {
        registerStateReceiver();
        registerAnnotationReceiver();
    }

    /**
     * Unregisters first, then records the registration so surfaceCreated can tell whether to
     * re-register.
     */
    private void registerStateReceiver() {
        unregisterStateReceiver();
        IntentFilter vdoPlayerFilter = new IntentFilter("vdo_player_state_filter");
        LocalBroadcastManager.getInstance(getContext())
            .registerReceiver(stateReceiver, vdoPlayerFilter);
        stateReceiverRegistered = true;
    }

    /**
     * True only when a delegate exists and it reports itself active.
     */
    boolean isPlayerActive() {
        threadChecker.verifyThread();
        return vdoPlayer != null && vdoPlayer.isActive();
    }

    /**
     * True only when a delegate exists, it reports released, and this view is packed up.
     */
    boolean isPlaying() {
        threadChecker.verifyThread();
        return vdoPlayer != null && vdoPlayer.isReleased() && packedUp;
    }

    /**
     * Dropped after packUp so listeners hear nothing about a session that has been torn down. It
     * clears pendingInit before notifying each listener.
     */
    private void notifyInitialized(boolean cast) {
        if (packedUp) {
            VdoUtils.logTrace(TAG, "packed up");
            return;
        }
        pendingInit = false;
        for (InitializationListener listener : initializationListeners) {
            listener.onInitializationSuccess(this, vdoPlayer, cast);
        }
    }

    /**
     * Does nothing when no controller was ever requested, as in default mode.
     */
    private void releaseMediaController() {
        if(mediaControllerFuture!=null){
            MediaController.releaseFuture(mediaControllerFuture);
        }
    }

    // Checks that the media playback foreground service permission is granted and declared
    private boolean checkForegroundPermission(Context context) {
        // Checks only when the app targets SDK 34 or above. On devices at SDK 34 or above the
        // permission must be granted; otherwise the manifest must declare it. Example: a target of
        // 34 on an SDK 33 device gets only the manifest check. A failed package lookup is logged
        // and counted as granted.
        boolean permissionGranted = true;
        String message = PlayerUtils.INSTANCE.getTranslatedString(getContext(), "PLAYBACK_ERROR_MESSAGE", R.string.vdo_playback_detail_error_msg);
        PackageManager  pm =  context.getPackageManager();
        if(context.getApplicationInfo().targetSdkVersion >=34){
            if(Build.VERSION.SDK_INT >= 34 && pm.checkPermission("android.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK", context.getPackageName()) != PackageManager.PERMISSION_GRANTED){
                Log.e(TAG, message);
                permissionGranted = false;
            }else{
                try {
                    String  permissions[] = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS ).requestedPermissions;
                    List<String> permissionList = Arrays.asList(permissions);
                    if(!permissionList.contains("android.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK"))
                    {
                        permissionGranted = false;
                        Log.e(TAG, message);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        // On failure a centered white error message is added over the player, and no player
        // starts.
        if(!permissionGranted){
            TextView textView = new TextView(getContext());
            textView.setText(PlayerUtils.INSTANCE.getTranslatedString(getContext(), "PLAYBACK_ERROR_MESSAGE", R.string.vdo_playback_error_message));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER));
        }
        return permissionGranted;
    }
    /**
     * Records default as the playing mode, then takes the PlayerHolder player for this view's id.
     */
    private void initDefaultMode(boolean cast){
        PlaybackModeResolver.setVdoPlayingPlaybackMode(getContext(),
            VdoPlayerSetting.VdoPlaybackMode.DEFAULT.toString());
        playbackSession = PlayerHolder.acquire(getContext(), viewId);
        startPlayer(playbackSession.getPlayer(), cast);
    }

    /**
     * Copies the requested mode into the playing mode so packUp can later tell whether to pause.
     * If the permission check fails, initRequested stays true.
     */
    private void initPlayer(boolean cast) {
        if (!(initRequested && surfaceReady)) {
            return;
        }
        VdoUtils.logTrace(TAG, "rinit");
        String vdoRequestedPlaybackMode
            = PlaybackModeResolver.getVdoRequestedPlaybackMode(getContext());
        PlaybackModeResolver.setVdoPlayingPlaybackMode(getContext(),
            vdoRequestedPlaybackMode);
        if (!vdoRequestedPlaybackMode.equals(VdoPlayerSetting.VdoPlaybackMode.DEFAULT.toString())) {
            if (checkForegroundPermission(getContext())) {
                bindMediaController(cast);
            }
        } else {
            initDefaultMode(cast);
        }

    }

    /**
     * Returns early until a video size is known. Example: 1920x1080 at pixel ratio 1 gives 1.7778
     * on the video and caption layers in mode 1, while mode 2 clears all three to -1; any other
     * mode changes nothing.
     */
    private void applyAspectRatioMode(int stretchMode) {
        if (captionContainer == null || videoContainer == null || albumArtView == null) {
            return;
        }
        if (videoAspectRatio == 0) {
            return;
        }
        if (stretchMode == 1) {
            videoContainer.setAspectRatio(videoAspectRatio);
            captionContainer.setAspectRatio(videoAspectRatio);
            if (albumArtAspectRatio != 0) {
                albumArtView.setAspectRatio(albumArtAspectRatio);
            }
        } else if (stretchMode == 2) {
            videoContainer.setAspectRatio(-1);
            captionContainer.setAspectRatio(-1);
            albumArtView.setAspectRatio(-1);
        }
    }

    /**
     * The album art stays visible only when the config marks the content audio-only.
     */
    private void hideShutter() {
        shutterView.hide();
        if (playerOption != null && !playerOption.getAudioOnly()) {
            //disable static album art for content that is not audio only
            disableAlbumArt();
        }
    }

    /**
     * Any exception from Color.parseColor, including one caused by a null or malformed string,
     * yields defaultColor.
     */
    private int parseColorOr(String colorString, int defaultColor) {
        int color;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            color = defaultColor;
        }
        return color;
    }

    /**
     * READY and BUFFERING count as ready; IDLE and ENDED do not.
     */
    private boolean isPlayerReady(Player player){
       return (player.getPlaybackState() == Player.STATE_READY ||
            player.getPlaybackState() == Player.STATE_BUFFERING);
    }

    private void startPlayer(Player player, final boolean cast){
        // Cleared first, so a later surfaceCreated does not start a second player.
        initRequested = false;
        if(PlayerUtils.INSTANCE.isCastAvailable(getContext())){
            CastContext castContext = CastContext.getSharedInstance();
            // Pauses the local player while a cast session with a remote media client exists.
            if (castContext != null && castContext.getSessionManager().getCurrentCastSession() != null && castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null) {
                //Pause the local player while a cast session with a remote media client is active
                player.pause();
            }
        }
        activePlayer = player;
        activePlayer.addListener(playerListener);
        // The caption view, size listener and watermark listener are held weakly, while
        // configListener is passed directly.
        vdoPlayer = new PlayerDelegate(getContext(), player, surfaceView,
                new WeakReference<>(captionView),
                new WeakReference<>(videoSizeListener), new WeakReference<>(watermarkListener),
            configListener);
        vdoPlayer.loadCurrentMedia(viewId, new PlayerDelegate.ControllerListener() {
            @Override
            public void onControllerReady() {
                // The flag handed to listeners here is whether the player is ready or buffering at
                // the moment the controller becomes ready.
                notifyInitialized(isPlayerReady(player));
            }
        });
        // When the player is idle or ended, listeners are told with false on the next main-loop
        // turn.
        if (!isPlayerReady(player)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyInitialized(false);
                }
            });
        }
    }
    private void bindMediaController(final boolean cast){
        // Targets the app's own VdoPlaybackService session.
        SessionToken sessionToken = new SessionToken(getContext(), new ComponentName(getContext(), VdoPlaybackService.class));
        mediaControllerFuture = new MediaController.Builder(getContext(), sessionToken)
            .buildAsync();
        // With directExecutor, onSuccess runs on whichever thread completes the future; success
        // starts the controller just like a local player.
        Futures.addCallback(
            mediaControllerFuture,
            new FutureCallback<MediaController>() {
                @Override
                public void onSuccess(MediaController controller) {
                    startPlayer(controller, cast);
                }

                @Override
                public void onFailure(Throwable t) {
                }
            },
            MoreExecutors.directExecutor());
    }
    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Private receivers">
    //---------------------------------------------------------------------------------------------
    private void unregisterAnnotationReceiver() {
        // Unregisters the annotation receiver through the same LocalBroadcastManager instance it
        // was registered with.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(annotationReceiver);
    }

    /**
     * Reverses registerReceivers.
     */
    private void unregisterReceivers() {
        unregisterStateReceiver();
        unregisterAnnotationReceiver();
    }

    /**
     * Clears the flag so surfaceCreated knows to re-register.
     */
    private void unregisterStateReceiver(){
        LocalBroadcastManager.getInstance(getContext())
            .unregisterReceiver(stateReceiver);
        stateReceiverRegistered = false;
    }

    /**
     * Runs when this view is named active, or is packed up, on a state broadcast. It makes the
     * surface visible, clears deinitialized and re-adds the player listener.
     */
    private void showSurface(){
        surfaceView.setVisibility(VISIBLE);
        deinitialized = false;
        if(activePlayer !=null) {
            activePlayer.addListener(playerListener);
        }
    }

    /**
     * Runs when another view took the active role. It tells listeners, shows the poster, and drops
     * initParams so the next first frame counts as new media, then packs up.
     */
    private void notifyDeInitialized(){
        for (InitializationListener listener : initializationListeners) {
            listener.onDeInitializationSuccess();
        }
        showAlbumArt();
        deinitialized = true;
        initParams = null;
        packUp();

    }

    /**
     * INVISIBLE keeps the surface's layout space. Only the first poster is used, and nothing
     * happens before a config arrives.
     */
    private void showAlbumArt(){
        if (playerOption == null) {
            return;
        }
        surfaceView.setVisibility(INVISIBLE);
        if (playerOption.getPosters() != null && !playerOption.getPosters().isEmpty()) {
            setAlbumArt(((Posters) playerOption.getPosters().get(0)).getUrl(), null);
        }
    }

    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Broadcast receiver">
    //---------------------------------------------------------------------------------------------
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A broadcast without the extra yields null, which never equals viewId, so this
                // view deinitializes unless it is packed up.
                activeViewId = intent.getStringExtra("vdo_active_player_view_id");
                if(viewId.equals(activeViewId) || packedUp){
                    /*
                    * If the update is for this view
                    * or if this view is packed up
                    */
                    showSurface();
                }else {
                    notifyDeInitialized();
                }
            }
        }
    };

    /**
     * Accepts only intents aimed at the active view while this view is not packed up, then decodes
     * Base64 (NO_WRAP) to UTF-8 JSON and parses it into watermarks.
     */
    private final BroadcastReceiver annotationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String annString = intent.getStringExtra(VDO_PLAYER_ANNOTATION);
                String playerViewId = intent.getStringExtra(VDO_PLAYER_VIEW_ID);
                if (!playerViewId.equals(activeViewId) || packedUp) {
                    return;
                }
                if(annString==null){
                    return;
                }
                try {
                    // A JSON or encoding failure is logged, and the previous watermarks stay on
                    // screen.
                    String annJsonStr = new String(Base64.decode(annString, Base64.NO_WRAP), "UTF-8");
                    TextWatermark[] wms = VdoUtils.parseWatermarks(annJsonStr);
                    if (watermarkView != null) {
                        watermarkView.setWms(wms);
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
                }
            }
        }
    };

    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Player listener">
    //---------------------------------------------------------------------------------------------
    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onRenderedFirstFrame() {
            // Reveals the watermark on every first frame, then decides when to lift the shutter.
            if(activePlayer !=null) {
                watermarkView.setVisibility(VISIBLE);
                MediaItem currentMediaItem = activePlayer.getCurrentMediaItem();
                // With no current item, the shutter is hidden at once.
                if (currentMediaItem == null) {
                    hideShutter();
                    return;
                }
                MediaMetadata mediaMetadata = currentMediaItem.mediaMetadata;
                // Items flagged isAudio in their metadata extras keep the shutter up.
                if(mediaMetadata!=null && mediaMetadata.extras!=null && mediaMetadata.extras.getBoolean("isAudio")){
                    return;
                }
                VdoInitParams vdoInitParams = PlayerUtils.extractParams(currentMediaItem);
                //check if media has a change
                if (initParams == null) {
                    initParams = vdoInitParams;
                    uiHandler.postDelayed(() -> {
                        hideShutter();
                    }, 150);
                    return;
                }
                try {
                    // Same media hides at once. Changed media hides after 100 ms unless
                    // onVideoInit is pending, in which case the shutter stays up.
                    if (vdoInitParams != null && vdoInitParams.equals(initParams)) {
                        hideShutter();
                    } else {
                        if (!pendingInit) {
                            uiHandler.postDelayed(() -> {
                                hideShutter();
                            }, 100);
                        }
                    }
                } catch (NullPointerException ignored) {
                    // A NullPointerException from the comparison is treated like a match.
                    hideShutter();
                }
            }
        }
    };
    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Render listeners">
    //---------------------------------------------------------------------------------------------
    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Readiness is recorded even when packed up, so a later initialize can proceed without
            // another surface.
            VdoUtils.logTrace(TAG, "surf ready");
            surfaceReady = true;
            if (packedUp) {
                VdoUtils.logTrace(TAG, "surf: exited before complete");
                return;
            }
            // Re-registers receivers if needed; a deinitialized view waits for showSurface before
            // starting again.
            if (initRequested) {
                if(!stateReceiverRegistered) {
                    registerReceivers();
                }
                if(!deinitialized) {
                    initPlayer(true);
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            VdoUtils.logTrace(TAG, "surfDestroyed");
            // initPlayer returns early until a new surface is created.
            surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Only traces the new format and size.
            VdoUtils.logTrace(TAG, "surfChanged: " + format + ", " + width + " x " + height);
        }
    };

    /**
     * Bridges the surface's shutter and video-init events into the view state.
     */
    private final SecureSurfaceLayout.ShutterListener surfaceStateListener = new SecureSurfaceLayout.ShutterListener() {
        @Override
        public void onShutter() {
            showShutterView();
        }

        @Override
        public void onVideoInit(VdoInitParams initParams) {
           // Cancels every pending delayed shutter hide on uiHandler, stores the new params, and
           // marks pendingInit so the first-frame callback leaves the shutter up until
           // initialization completes.
           watermarkView.setVisibility(VISIBLE);
            VdoPlayerView.this.initParams = initParams;
            uiHandler.removeCallbacksAndMessages(null);
            pendingInit = true;
        }
    };

    //</editor-fold>
    //---------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //<editor-fold desc="Callbacks">
    //---------------------------------------------------------------------------------------------
    private final LoadRequest.ConfigListener configListener = new LoadRequest.ConfigListener() {
        // Stores the config for the shutter and album-art logic and applies its caption style. A
        // missing player config or caption config yields null, which resets the style.
        @Override
        public void onConfig(PlayerOption playerOption) {

            VdoPlayerView.this.playerOption = playerOption;
            CaptionStyle captionStyle = playerOption.getPlayerConfig() == null ||
                    playerOption.getPlayerConfig().getCaptionConfig() == null
                    ? null : playerOption.getPlayerConfig().getCaptionConfig().getCaptionStyle();
            updateCaptionStyle(captionStyle);
        }
    };

    private final LoadRequest.SizeListener videoSizeListener = new LoadRequest.SizeListener() {
        @Override
        public void onSizeChange(int width, int height, float pixelWidthAndHeightRatio) {
            // Zero or negative sizes are ignored, which avoids dividing by zero. Example: 720x480
            // at pixel ratio 1.2 gives 1.2*720/480 = 1.8, and a ratio of 0 or below counts as 1.
            if(width > 0 && height > 0 && !deinitialized) {
                float w = pixelWidthAndHeightRatio > 0 ? pixelWidthAndHeightRatio : 1.0f;
                videoAspectRatio = w * width / height;
                applyAspectRatioMode(stretchMode);
            }


        }
    };

    /**
     * Watermarks arriving after packUp or deinitialization are dropped.
     */
    private final LoadRequest.WatermarkListener watermarkListener = new LoadRequest.WatermarkListener() {
        @Override
        public void onWatermarks(TextWatermark[] wms) {
            if (packedUp || deinitialized) {
                VdoUtils.logTrace(TAG, "wm: exited before complete");
                return;
            }
            watermarkView.setWms(wms);
        }
    };

    /**
     * Stores the image ratio for mode 1 of applyAspectRatioMode and applies it to the album-art
     * layer at once, whatever the stretch mode.
     */
    private final AlbumArtView.AspectRatioListener albumArtAspectListener = new AlbumArtView.AspectRatioListener() {
        @Override
        public void onAspectRatioCalculated(float imageAspectRatio) {
            if (packedUp || deinitialized || albumArtView == null) {
                VdoUtils.logTrace(TAG, "wm: exited before complete");
                return;
            }
            albumArtAspectRatio = imageAspectRatio;
            albumArtView.setAspectRatio(imageAspectRatio);
        }
    };
    //</editor-fold>
    //---------------------------------------------------------------------------------------------

}
