/*
 * Builds an abstract overlay of playback controls that sits on top of a VdoPlayer. It shows or
 * hides each button from the ControlsConfig of the loaded item, the TV mode flag and the available
 * tracks, and it sends taps either to the player or, for menus, to the MenuListener. Player state
 * comes in through PlaybackListener, which is registered on the player while the view is attached
 * and reacts to loading, errors, progress and track changes. User input goes out through
 * PlayControlsListener, which handles clicks, seekbar drags and focus changes. Control visibility
 * and fullscreen state live in LiveData fields whose forever-observers exist only between
 * onAttachedToWindow and onDetachedFromWindow.
 */
package com.ralronia.aegis.ui.view.internal

import android.app.AlertDialog
import android.app.UiModeManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.ralronia.aegis.R
import com.ralronia.aegis.core.adb.AdbMonitor
import com.ralronia.aegis.core.cache.CacheFactory
import com.ralronia.aegis.core.dialog.InteractionSource
import com.ralronia.aegis.core.dialog.MenuListener
import com.ralronia.aegis.core.error.codes.RetryableErrors
import com.ralronia.aegis.core.meta.ControlsConfig
import com.ralronia.aegis.core.meta.QualityTrackLabel
import com.ralronia.aegis.core.offline.DbAdapter
import com.ralronia.aegis.core.session.Session2
import com.ralronia.aegis.core.ui.DictionaryProvider
import com.ralronia.aegis.core.ui.PlayerUtils
import com.ralronia.aegis.core.language.VdoUtils
import com.ralronia.aegis.media.ErrorDescription
import com.ralronia.aegis.media.PlayerOption
import com.ralronia.aegis.media.Track
import com.ralronia.aegis.offline.DownloadStatus
import com.ralronia.aegis.offline.VdoDownloadManager
import com.ralronia.aegis.player.VdoInitParams
import com.ralronia.aegis.player.VdoPlayer
import com.ralronia.aegis.player.VdoTexturePlayerView
import com.ralronia.aegis.player.VdoTimeLine
import com.ralronia.aegis.player.internal.subtitle.SubtitleCue
import com.ralronia.aegis.player.internal.subtitle.SubtitleSearchListener
import com.ralronia.aegis.ui.view.FullScreenActionListener
import com.ralronia.aegis.ui.view.VdoParamsGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import unnamed.VideoTrackLabeler
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The constructor asserts a non-null context with !!, so a null context throws before the layout
 * is inflated. The class is also the AdbMonitor listener that startAdbMonitor registers while the
 * view is attached.
 */
abstract class VdoPlayerControlView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context!!, attrs, defStyleAttr), AdbMonitor.Listener {

    /**
     * These values are held in a companion object, so every instance shares them. A call to
     * setPlayerOption that replaces speedValues and speedLabels therefore changes them for all
     * control views in the process.
     */
    companion object {
        const val DEFAULT_FAST_FORWARD_MS = 10000
        const val DEFAULT_REWIND_MS = 10000
        const val DEFAULT_SHOW_TIMEOUT_MS = 3000
        private const val TAG = "VdoPlayerControlView"
        /**
         * speedValues and speedLabels are parallel lists: index i of one matches index i of the
         * other. updatePlaybackSpeedIcon and openSpeedControl depend on this pairing.
         */
        private var speedValues: MutableList<Float> = mutableListOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f)
        private var speedLabels: MutableList<String> = mutableListOf("0.5x", "0.75x", "1x", "1.25x", "1.5x", "1.75x", "2x")
        /**
         * When a load or playback error carries one of these codes, needsParamsRefresh is set, so
         * the retry button fetches fresh init params instead of calling retry on the player.
         */
        private val refreshStreamErrorCodes = listOf(2013, 2018)
    }

    /**
     * The listener is called from controlVisibilityObserver with the same View visibility constant
     * that was applied to controlPanel, each time controlVisibility changes while the view is
     * attached.
     */
    interface ControllerVisibilityListener {
        fun onVisibilityChanged(visibility: Int)
    }

    /**
     * The listener is called when play is tapped while the controls are stalled, that is, after
     * stallPlayerControls and before a load resets playerStalled.
     */
    interface InitializationRequestListener {
        fun onInitRequested()
    }

    interface PipRequestListener

    /**
     * The field is set to true only in setPlayerOption, when the config lists "captionSearch"
     * among its settings, and nothing here sets it back. updateCaptionSearchBtnVisibility uses it
     * to put the entry back into the settings list after it was removed.
     */
    private var captionSearchInSettings = false
    /**
     * The field holds the furthest interaction step recorded so far. While it is null, currentStep
     * reports InteractionSource.DEFAULT.
     */
    private var currentInteraction: InteractionSource? = null
    /**
     * The thread and its Handler exist only between attach and detach. retryClicked posts
     * fetchNewParams to this handler, so the params generator runs off the UI thread.
     */
    private var playerHandlerThread: HandlerThread? = null
    private lateinit var mutableSessionHandler: MutableLiveData<Session2>
    private var backgroundHandler: Handler? = null
    /**
     * The field holds the latest value from the LiveData passed to setMutableSessionHandler. It
     * stays null until that call, and until then interaction steps reach no session.
     */
    private var currentSession: Session2? = null
    /**
     * The field is set to true as a side effect of every isVideoPlaying call, whatever that call
     * returns.
     */
    var isVideoLoaded = false
    private var attached = false
    private var isFullscreen = false
    private var vdoPlayer: VdoPlayer? = null
    private var scrubPlayer: ExoPlayer? = null
    private var controlsListener: PlayControlsListener? = null
    private var isScrubbing = false
    private var playbackListener: PlaybackListener? = null
    private var scrubbingPreviewEnabled = false
    /**
     * The field holds the params of the load that failed. While it is non-null, retryClicked can
     * act and scheduleShrink does not auto-hide the controls. A successful retry, a reload or
     * onLoading clears it.
     */
    private var lastParams: VdoInitParams? = null
    /**
     * When true, a retry asks mVdoParamsGenerator for new params on the background thread instead
     * of calling retry on the player with the same stream.
     */
    private var needsParamsRefresh = false
    lateinit var menuListener: MenuListener
    private var pipRequestListener: PipRequestListener? = null
    private var fullscreenActionListener: FullScreenActionListener? = null
    private var initializationRequestListener: InitializationRequestListener? = null
    private var controllerVisibilityListener: ControllerVisibilityListener? = null
    private var mVdoParamsGenerator: VdoParamsGenerator? = null
    private var selectedSpeedIndex = 0
    private var playerOption: PlayerOption? = null
    private var controlsConfig: ControlsConfig? = null
    private var controlsLocked = false
    private var showClearStorageOption = false
    /**
     * The field holds the last progress that playback wrote to the seekbar. onFocusLost restores
     * it when the user left the seekbar while playback was paused.
     */
    private var seekbarProgress = 0
    /**
     * The flag is set once by a DPAD arrow key. show then gives focus to the seekbar instead of
     * the play button and clears the flag, so it lasts for a single show.
     */
    private var seekbarShouldHaveFocus = false
    private var pictureInPictureMode = false
    private var savedOffline = false
    private var isRetryable = false
    private var bsCaptionSearch: AlertDialog? = null
    /**
     * While the flag is true, setLoaderVisible ignores every request and onProgress stops moving
     * the seekbar. lockLoader(false) re-syncs the loader with the buffering state.
     */
    private var isLoaderLocked = false
    /**
     * The flag is set to true by stallPlayerControls and cleared by onLoading, onLoaded or a play
     * tap. While it is true, show forces the controls visible and taps on the background are
     * ignored.
     */
    private var playerStalled = false
    /**
     * The field holds the params from the last onLoaded. setPlayerOption, openCaptionSearchDialog
     * and the clip check in onProgress read its clip fields with !!, so they expect an item to
     * have loaded.
     */
    private var rootParams: VdoInitParams? = null
    /**
     * Forward and rewind taps that arrive while a seek is still in flight add their offsets here.
     * applyPendingSeek applies the sum once the player reports ready.
     */
    private var pendingSeekOffsetMs = 0L
    private var isSeeking = false
    /**
     * mTotalDurationUs is in microseconds. The other timing fields are in milliseconds and are
     * rebuilt by each updateProgressData call.
     */
    private var mTotalDurationUs = 0L
    private var mDuration = 0L
    private var mWindowStartTimeMs = 0L
    private var positionMs = 0L
    private var bufferedPositionMs = 0L
    private var adbMonitor: AdbMonitor? = null

    private val scrubPlayerListener: Player.Listener = createScrubPlayerListener()
    private var fastForwardMs = DEFAULT_FAST_FORWARD_MS
    private var rewindMs = DEFAULT_REWIND_MS
    /**
     * The controls auto-hide after this many ms. A value of zero or less would turn off auto-hide
     * in scheduleShrink.
     */
    private val showTimeoutMs: Int = DEFAULT_SHOW_TIMEOUT_MS
    /**
     * scheduleShrink posts this runnable. It is removed whenever the controls must stay up: while
     * scrubbing, while paused by a tap, after a stall, and on detach.
     */
    private val shrinkRunnable = Runnable { hide() }
    private var fullscreenLiveData = MutableLiveData<Boolean>(false)
    /**
     * The insets are stored in left, top, right, bottom order, matching the setPadding call in
     * applyCutoutPadding.
     */
    private var cutoutInsets = MutableLiveData<IntArray>(intArrayOf(0, 0, 0, 0))
    /**
     * The field holds View visibility constants, where 0 is View.VISIBLE and 8 is View.GONE. It
     * starts out hidden. controlVisibilityObserver copies each value onto controlPanel.
     */
    private var controlVisibility = MutableLiveData<Int>(8)

    // Seeks the scrubbing preview player at most once per 100 ms while the user drags the seekbar
    private val scrubSeekDebouncer: (Long) -> Unit =
        PlayerUtils.debounce(100L, CoroutineScope(Dispatchers.Main)) { position: Long ->
            scrubbingPlayerView?.player?.seekTo(position)
        }
    /**
     * The default of 2 is not in the set of modes that applyCutoutPadding acts on, so cutout
     * padding is never applied until setDisplayCutoutMode picks 0, 1 or 3.
     */
    private var displayCutoutMode = 2

    /**
     * The observer reapplies the last cutout insets on entering fullscreen and clears the padding
     * on leaving it. As a result, the insets cached while windowed take effect only in fullscreen.
     */
    private val fullscreenObserver = Observer<Boolean> { fullscreen ->
        if (fullscreen) {
            val insets = cutoutInsets.value
            if (insets != null) {
                applyCutoutPadding(insets)
            }
        } else {
            applyCutoutPadding(intArrayOf(0, 0, 0, 0))
        }
    }

    /**
     * Visible controls get a semi-transparent black backdrop, and hidden ones get a fully
     * transparent one. The panel visibility and the external listener then follow the same value.
     */
    private val controlVisibilityObserver = Observer<Int> { visibility ->
        if (visibility == View.VISIBLE) {
            controlPanelParent.setBackgroundColor(Color.parseColor("#88000000"))
        } else {
            controlPanelParent.setBackgroundColor(Color.parseColor("#00000000"))
        }
        controlPanel.visibility = visibility
        controllerVisibilityListener?.onVisibilityChanged(visibility)
    }

    private var contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * The view fields below are bound once in init from vdo_control_view_theme. Later code treats
     * them as present for the life of the view.
     */
    private val llLock: LinearLayout
    private val llControlParent: ConstraintLayout
    private var playPauseView: AppCompatImageButton
    private val forwardView: View
    private val rewindView: View
    private val durationView: AppCompatTextView
    private val positionView: AppCompatTextView
    private val ll_live: LinearLayout
    private val playerSlash: TextView
    private val seekbarControlView: CustomAppCompatSeekbar
    private val mPlaybackSpeedButton: AppCompatTextView
    private val mCcIcon: AppCompatImageButton
    private val mQualityButton: AppCompatImageButton
    private val enterFullscreenButton: AppCompatImageButton
    private val closeFullScreenIcon: AppCompatImageButton
    private val imgbtnCcsearch: AppCompatImageButton
    private val imgBtnSettings: AppCompatImageButton
    private val chapters: AppCompatImageButton
    private val loaderView: ProgressBar
    private val errorButton: AppCompatImageButton
    private val errorText: AppCompatTextView
    private val errorLayout: RelativeLayout
    private lateinit var controlPanel: RelativeLayout
    private val tvLive: AppCompatButton
    private val offsetTime: AppCompatTextView
    private lateinit var controlPanelParent: ConstraintLayout
    private val lockButton: AppCompatImageButton
    private val replayButton: AppCompatImageButton
    private val replayLayout: RelativeLayout
    private val mSaveForOfflineButton: AppCompatImageButton
    /**
     * The field is nullable because the layout may lack the scrubbing player view. Every access to
     * it is null-safe.
     */
    private var scrubbingPlayerView: VdoTexturePlayerView?
    private val tv_scrubbing_position: AppCompatTextView
    private val scrubbingView: FrameLayout
    private val viewSb: View
    private val extraOptionsLayout: LinearLayout
    private val playPauseLayout: ConstraintLayout
    private val fullscreenLayout: LinearLayout
    private val playbackTimeLayout: LinearLayout
    private var scrubbingChapterTextView: AppCompatTextView
    private var current_chapter_cl: ConstraintLayout
    private var current_chapter: AppCompatTextView
    private val forwardButtonAnimation: Animation
    private val rewindButtonAnimation: Animation
    /**
     * The value is computed once in init, so a UI mode change while the view exists is not picked
     * up.
     */
    private var tvModeEnabled: Boolean
    /**
     * Both stay null unless colorPrimary was fully opaque at init, so every cast-related call
     * guards them with ?. or a null check.
     */
    private var llCast: LinearLayout? = null
    private var mCastButton: MediaRouteButton? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.vdo_control_view_theme, this)
        findViewById<AppCompatTextView>(R.id.tvReplay).text =
            PlayerUtils.getTranslatedString(this.context, "REPLAY", R.string.vdo_replay)
        llLock = findViewById(R.id.ll_lock)
        llControlParent = findViewById(R.id.cl_controls)
        playPauseView = findViewById(R.id.vdo_play_pause_btn)
        forwardView = findViewById(R.id.vdo_ffwd)
        rewindView = findViewById(R.id.vdo_rewind)
        durationView = findViewById(R.id.vdo_duration)
        positionView = findViewById(R.id.vdo_position)
        ll_live = findViewById(R.id.ll_live)
        ll_live.visibility = View.GONE
        playerSlash = findViewById(R.id.slash)
        seekbarControlView = findViewById(R.id.vdo_seekbar)
        mPlaybackSpeedButton = findViewById(R.id.vdo_speed)
        mCcIcon = findViewById(R.id.vdo_captions)
        mQualityButton = findViewById(R.id.vdo_quality)
        enterFullscreenButton = findViewById(R.id.vdo_enter_fullscreen)
        closeFullScreenIcon = findViewById(R.id.vdo_exit_fullscreen)
        imgbtnCcsearch = findViewById(R.id.vdo_search)
        imgBtnSettings = findViewById(R.id.settings)
        chapters = findViewById(R.id.chapters)
        loaderView = findViewById(R.id.vdo_loader)
        errorButton = findViewById(R.id.vdo_error)
        errorText = findViewById(R.id.vdo_error_text)
        errorLayout = findViewById(R.id.rl_error_layout)
        controlPanel = findViewById(R.id.vdo_control_panel)
        tvLive = findViewById(R.id.btn_live)
        offsetTime = findViewById(R.id.tv_offset_time)
        controlPanelParent = findViewById(R.id.vdo_cl_control_parent)
        lockButton = findViewById(R.id.vdo_control_lock_unlock)
        replayButton = findViewById(R.id.btn_replay)
        replayLayout = findViewById(R.id.rl_replay)
        mSaveForOfflineButton = findViewById(R.id.vdo_save_offline)
        scrubbingPlayerView = findViewById(R.id.scrubbing_player_view)
        tv_scrubbing_position = findViewById(R.id.tv_preview_time)
        scrubbingView = findViewById(R.id.scrubbing_frame)
        viewSb = findViewById(R.id.sb_view)
        extraOptionsLayout = findViewById(R.id.ll_extra_option)
        playPauseLayout = findViewById(R.id.ll_play_pause)
        fullscreenLayout = findViewById(R.id.ll_fullscreen)
        playbackTimeLayout = findViewById(R.id.ll_playback_time)
        scrubbingChapterTextView = findViewById(R.id.tv_scrubbing_chapter)
        current_chapter_cl = findViewById(R.id.cl_current_chapter)
        current_chapter = findViewById(R.id.tv_current_chapter)
        // Optional buttons start hidden. Later a loaded config, or a track check, reveals the ones
        // that apply.
        mCcIcon.visibility = View.GONE
        imgbtnCcsearch.visibility = View.GONE
        imgBtnSettings.visibility = View.GONE
        chapters.visibility = View.INVISIBLE
        scrubbingPlayerView?.visibility = View.GONE
        errorLayout.visibility = View.GONE
        loaderView.visibility = View.GONE
        controlVisibility.value = 8
        tvLive.visibility = View.GONE
        offsetTime.visibility = View.GONE
        forwardButtonAnimation = AnimationUtils.loadAnimation(context, R.anim.vdo_click_tilt_and_reset_anim)
        rewindButtonAnimation = AnimationUtils.loadAnimation(context, R.anim.vdo_click_reverse_tilt_and_reset_anim)
        tvModeEnabled = isTvMode()
        // The cast button is inflated and wired only when the theme's primary colour is fully
        // opaque. Otherwise an error naming that colour in hex is logged and no cast button
        // exists.
        if (isPrimaryColorOpaque()) {
            llCast = findViewById(R.id.llCast)
            val button = LayoutInflater.from(context)
                .inflate(R.layout.vdo_btn_media_route_button, llCast)
                .findViewById<MediaRouteButton>(R.id.cast)
            mCastButton = button
            // The button is hidden on TV devices, and setUpMediaRouteButton below still attaches
            // it to the cast framework.
            if (tvModeEnabled && button != null) {
                button.visibility = View.GONE
            }
            CastButtonFactory.setUpMediaRouteButton(this.context.applicationContext!!, mCastButton!!)
        } else {
            Log.e(
                "er.RalroNia",
                PlayerUtils.getTranslatedString(this.context, "VDO_PRIMARY_COLOR_MSG_LONG", R.string.vdo_primary_color_msg_long) +
                    Integer.toHexString(VdoUtils.resolveColor(context, 0, androidx.appcompat.R.attr.colorPrimary))
            )
        }
    }

    /**
     * Example: with castEnabled and castOnlyWithDevices both true, a route count of 1 hides the
     * button and a count of 2 shows it. setViewVisibility applies the result and may still refuse
     * it.
     */
    private fun updateCastButtonVisibility() {
        var visible = controlsConfig?.castEnabled == true && !tvModeEnabled
        // With this option the cast button only appears when more than one route is available
        if (visible && controlsConfig?.castOnlyWithDevices == true) {
            visible = PlayerUtils.getRouteCount(context) > 1
        }
        val button = mCastButton
        if (button != null) {
            setViewVisibility(button, if (visible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * The method does nothing while detached. onAttachedToWindow calls it again, so the icons
     * catch up after attach.
     */
    private fun updateFullscreenButton() {
        if (!isAttachedToWindow) {
            return
        }
        setViewVisibility(enterFullscreenButton, if (isFullscreen) View.GONE else View.VISIBLE)
        setViewVisibility(closeFullScreenIcon, if (isFullscreen) View.VISIBLE else View.GONE)
    }

    /**
     * The icon is refreshed only while the controls are visible and attached. While hidden it can
     * go stale, and onControlsShown refreshes it when the controls reappear.
     */
    private fun updatePlayPauseIcon() {
        if (controllerVisible() && isAttachedToWindow) {
            if (isVideoPlaying()) {
                playPauseView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_pause, null))
            } else {
                playPauseView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_play, null))
            }
        }
    }

    /**
     * The player speed is mapped through PlayerUtils.nearestIndex to an index into speedValues,
     * and the label at that index is shown. The button is hidden when the player lacks speed
     * support or the settings menu holds "speed". Any exception, including a null config, is
     * reported to DbAdapter instead of being thrown.
     */
    private fun updatePlaybackSpeedIcon() {
        if (controllerVisible() && isAttachedToWindow) {
            try {
                if (vdoPlayer != null && vdoPlayer!!.isSpeedControlSupported &&
                    !controlsConfig?.settingsOptions!!.contains("speed")
                ) {
                    val playbackSpeed = vdoPlayer!!.playbackSpeed
                    selectedSpeedIndex = PlayerUtils.nearestIndex(speedValues.toFloatArray(), playbackSpeed)
                    setViewVisibility(mPlaybackSpeedButton, View.VISIBLE)
                    mPlaybackSpeedButton.text = speedLabels[selectedSpeedIndex]
                    return
                }
                setViewVisibility(mPlaybackSpeedButton, View.GONE)
            } catch (e: Exception) {
                DbAdapter.getInstance(context).reportException(e, null, true)
            }
        }
    }

    /**
     * The caption icon and the search button depend on type-3 tracks and on the item not being
     * live. Search also needs a selected type-3 track. With no such tracks, or for live items,
     * both are hidden and their entries are removed from the shared settingsOptions list, so the
     * settings menu stops offering them.
     */
    private fun updateCaptionsIcon() {
        val availableTracks = vdoPlayer!!.availableTracks
        val selectedTracks = vdoPlayer!!.selectedTracks
        Log.i(TAG, "${availableTracks.size} tracks available")
        val captionTracks = ArrayList<Track>()
        for (track in availableTracks) {
            if (track.type == 3) {
                captionTracks.add(track)
            }
        }
        val hasSelectedCaption = selectedTracks.any { it.type == 3 }
        if (captionTracks.size > 0 && vdoPlayer?.isCurrentMediaItemLive != true) {
            if (controlsConfig?.captionsEnabled == true && controlsConfig?.settingsOptions?.contains("captions") == false) {
                setViewVisibility(mCcIcon, View.VISIBLE)
            } else {
                mCcIcon.visibility = View.GONE
            }
            if (controlsConfig?.captionSearchEnabled == true) {
                val options = controlsConfig?.settingsOptions
                if (options != null && !options.contains("captionSearch") && hasSelectedCaption) {
                    setViewVisibility(imgbtnCcsearch, View.VISIBLE)
                    return
                }
            }
            imgbtnCcsearch.visibility = View.GONE
            return
        }
        mCcIcon.visibility = View.GONE
        imgbtnCcsearch.visibility = View.GONE
        controlsConfig?.settingsOptions?.remove("captions")
        controlsConfig?.settingsOptions?.remove("captionSearch")
    }

    /**
     * Chapters appear when the item is not live and has a non-empty chapter list. The standalone
     * icon stays hidden if the settings menu already holds "chapters". With no chapters, the
     * settings entry is dropped.
     */
    private fun updateChaptersIcon() {
        val option = playerOption
        if (option != null && option.chapters?.isNotEmpty() == true && vdoPlayer?.isCurrentMediaItemLive != true) {
            if (!controlsConfig?.settingsOptions!!.contains("chapters")) {
                setViewVisibility(chapters, View.VISIBLE)
            }
            return
        }
        setViewVisibility(chapters, View.GONE)
        controlsConfig?.settingsOptions?.remove("chapters")
    }

    /**
     * The quality button needs more than one type-2 track. With a single track or none, the
     * "quality" entry is also removed from settingsOptions. With several tracks, the entry is left
     * for the settings menu.
     */
    private fun updateVideoQualityIcon() {
        val availableTracks = vdoPlayer!!.availableTracks
        Log.i(TAG, "${availableTracks.size} tracks available")
        val videoTracks = ArrayList<Track>()
        for (track in availableTracks) {
            if (track.type == 2) {
                videoTracks.add(track)
            }
        }
        if (videoTracks.size > 1) {
            if (controlsConfig?.qualityEnabled == true) {
                val options = controlsConfig?.settingsOptions
                if (options != null && !options.contains("quality")) {
                    setViewVisibility(mQualityButton, View.VISIBLE)
                    return
                }
            }
            mQualityButton.visibility = View.GONE
        } else {
            mQualityButton.visibility = View.GONE
            controlsConfig?.settingsOptions?.remove("quality")
        }
    }

    private fun observeFullscreenChanges() {
        fullscreenLiveData.observeForever(fullscreenObserver)
    }

    /**
     * An alpha of 255 means the resolved colorPrimary is fully opaque. This decides whether the
     * cast button is built and whether onAdbEnabled shows its toast.
     */
    private fun isPrimaryColorOpaque(): Boolean {
        return Color.alpha(VdoUtils.resolveColor(context, 0, androidx.appcompat.R.attr.colorPrimary)) == 255
    }

    private fun handleForward() {
        if (vdoPlayer != null && fastForwardMs > 0) {
            seekBy(fastForwardMs)
        }
    }

    // Applies the offsets collected from repeated forward/rewind taps once the player is ready again
    private fun applyPendingSeek() {
        if (isSeeking) {
            if (pendingSeekOffsetMs != 0L) {
                val currentTime = vdoPlayer?.currentTime
                if (currentTime != null) {
                    vdoPlayer?.seekTo(max(0L, min(currentTime + pendingSeekOffsetMs, vdoPlayer!!.duration)))
                }
                pendingSeekOffsetMs = 0L
            }
            isSeeking = false
        }
    }

    /**
     * Any earlier hide is cancelled first. A new one is posted only when attached, when no failed
     * load is waiting for retry, and when playback is requested, so paused or errored controls
     * stay on screen.
     */
    private fun scheduleShrink() {
        removeCallbacks(shrinkRunnable)
        val playWhenReady = if (vdoPlayer != null) vdoPlayer!!.playWhenReady else false
        if (showTimeoutMs > 0 && isAttachedToWindow && lastParams == null && playWhenReady) {
            postDelayed(shrinkRunnable, showTimeoutMs.toLong())
        }
    }

    /**
     * The method reverses showScrubbingViews once a drag ends. The chapter row returns only for
     * non-live items with chapters enabled and present, and it is made invisible for live items.
     */
    private fun showPlaybackViews() {
        scrubbingPlayerView?.visibility = View.GONE
        scrubbingView.visibility = View.GONE
        tv_scrubbing_position.visibility = View.GONE
        extraOptionsLayout.visibility = View.VISIBLE
        playPauseLayout.visibility = View.VISIBLE
        llLock.visibility = View.VISIBLE
        fullscreenLayout.visibility = View.VISIBLE
        playbackTimeLayout.visibility = View.VISIBLE
        scrubbingChapterTextView.visibility = View.GONE
        if (vdoPlayer!!.isCurrentMediaItemLive) {
            current_chapter_cl.visibility = View.INVISIBLE
        } else if (controlsConfig?.chaptersEnabled == true) {
            val chapterList = playerOption?.chapters
            if (chapterList != null && chapterList.isNotEmpty()) {
                current_chapter_cl.visibility = View.VISIBLE
            }
        }
    }

    private val currentStep: InteractionSource
        get() = currentInteraction ?: InteractionSource.DEFAULT

    /**
     * The method clears seekbar, time and chapter state and hides caption, settings, loader and
     * error views, so a new load starts from zero and the icons are recomputed in onLoaded.
     */
    private fun resetProgressData() {
        seekbarProgress = 0
        seekbarControlView.progress = 0
        seekbarControlView.secondaryProgress = 0
        positionView.text = PlayerUtils.formatDuration(0)
        durationView.text = PlayerUtils.formatDuration(0)
        mCcIcon.visibility = View.GONE
        imgbtnCcsearch.visibility = View.GONE
        imgBtnSettings.visibility = View.GONE
        loaderView.visibility = View.GONE
        errorLayout.visibility = View.GONE
        current_chapter.text = ""
        current_chapter_cl.visibility = View.GONE
        current_chapter.visibility = View.GONE
    }

    /**
     * A null player is treated as state 1, which is Player.STATE_IDLE, so the result is false.
     * Only buffering or ready counts as active.
     */
    private fun isPlayerActive(): Boolean {
        val playbackState = if (vdoPlayer != null) vdoPlayer!!.playbackState else 1
        return vdoPlayer != null && playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED
    }

    /**
     * Playing means active (not idle or ended) with playWhenReady set. A buffering player that
     * wants to play therefore counts as playing.
     */
    private fun isVideoPlaying(): Boolean {
        val playbackState = if (vdoPlayer != null) vdoPlayer!!.playbackState else 1
        val playing = vdoPlayer != null && playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED && vdoPlayer!!.playWhenReady
        isVideoLoaded = true
        return playing
    }

    /**
     * A mode type of 4 matches the platform's television UI mode constant. getSystemService is
     * looked up by its string name.
     */
    private fun isTvMode(): Boolean {
        return (context.getSystemService("uimode") as UiModeManager).currentModeType == 4
    }

    /**
     * The lock hides the llControlParent container and shows the locked icon. unlockControls makes
     * the container visible again and restores the open icon.
     */
    private fun lockControls() {
        llControlParent.visibility = View.INVISIBLE
        controlsLocked = true
        lockButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_baseline_lock_24, null))
    }

    private fun removeControlVisibilityObserver() {
        controlVisibility.removeObserver(controlVisibilityObserver)
    }

    private fun removeFullscreenObserver() {
        fullscreenLiveData.removeObserver(fullscreenObserver)
    }

    /**
     * Only the position is reset. Playback resumes if playWhenReady is still set.
     */
    private fun replayVideo() {
        vdoPlayer!!.seekTo(0L)
        replayLayout.visibility = View.GONE
    }

    private fun showExtraOptions() {
        fullscreenLayout.visibility = View.VISIBLE
        llLock.visibility = View.VISIBLE
        playbackTimeLayout.visibility = View.VISIBLE
        extraOptionsLayout.visibility = View.VISIBLE
        llCast?.visibility = View.VISIBLE
    }

    /**
     * The retry does nothing unless the last error code is retryable and a failed load's params
     * are stored. Without a params refresh, the player retries directly. With one, fetchNewParams
     * runs on the background handler, and if that handler or the generator is missing, a short
     * toast reports the failure.
     */
    private fun retryClicked() {
        if (!isRetryable) {
            return
        }
        if (vdoPlayer != null && lastParams != null) {
            if (!needsParamsRefresh) {
                errorLayout.visibility = View.GONE
                vdoPlayer!!.retry()
                lastParams = null
            } else {
                if (mVdoParamsGenerator != null) {
                    val handler = backgroundHandler
                    if (handler != null) {
                        handler.post { fetchNewParams() }
                        return
                    }
                }
                Log.e(TAG, "cannot retry loading params")
                Toast.makeText(context, "cannot retry loading params", 0).show()
            }
        }
    }

    private fun handleRewind() {
        if (vdoPlayer != null && rewindMs > 0) {
            seekBy(-rewindMs)
        }
    }

    private fun createScrubPlayerListener() = object : Player.Listener {}

    /**
     * The method applies the loaded item's ControlsConfig to every control in turn, then
     * configures the seek step, chapters, clip markers, speed lists and scrubbing preview. A null
     * option leaves everything unchanged. Many reads use !! on the config, the player and
     * rootParams, so it expects to run from onLoaded after an item has loaded.
     */
    private fun setPlayerOption(option: PlayerOption?) {
        if (option == null) {
            return
        }
        playerOption = option
        val config = option.playerConfig?.controlsConfig
        controlsConfig = config
        if (config?.speedEnabled == true) {
            val options = controlsConfig?.settingsOptions
            // A feature listed in settingsOptions is reached through the settings menu, so its
            // standalone button is hidden even when the feature is enabled.
            if (options != null && options.contains("speed")) {
                mPlaybackSpeedButton.visibility = View.GONE
            } else {
                mPlaybackSpeedButton.visibility = View.VISIBLE
            }
        } else {
            mPlaybackSpeedButton.visibility = View.GONE
        }
        if (controlsConfig?.seekbarEnabled == true) {
            seekbarControlView.visibility = View.VISIBLE
        } else {
            seekbarControlView.visibility = View.GONE
        }
        if (controlsConfig?.rewindEnabled == true) {
            rewindView.visibility = View.VISIBLE
        } else {
            rewindView.visibility = View.INVISIBLE
        }
        if (controlsConfig?.forwardEnabled == true) {
            forwardView.visibility = View.VISIBLE
        } else {
            forwardView.visibility = View.INVISIBLE
        }
        if (controlsConfig?.forwardEnabled == true) {
            forwardView.visibility = View.VISIBLE
        } else {
            forwardView.visibility = View.INVISIBLE
        }
        if (controlsConfig?.playPauseEnabled == true) {
            playPauseView.visibility = View.VISIBLE
        } else {
            playPauseView.visibility = View.INVISIBLE
        }
        if (controlsConfig?.qualityEnabled == true) {
            val options = controlsConfig?.settingsOptions
            if (options != null && options.contains("quality")) {
                mQualityButton.visibility = View.GONE
            } else {
                mQualityButton.visibility = View.VISIBLE
            }
        } else {
            mQualityButton.visibility = View.GONE
        }
        // The fullscreen buttons follow isFullscreen only when fullscreen is enabled and the
        // device is not a TV. Otherwise both are hidden.
        if (controlsConfig?.fullscreenEnabled == true && !tvModeEnabled) {
            if (isFullscreen) {
                enterFullscreenButton.visibility = View.GONE
                closeFullScreenIcon.visibility = View.VISIBLE
            } else {
                enterFullscreenButton.visibility = View.VISIBLE
                closeFullScreenIcon.visibility = View.GONE
            }
        } else {
            enterFullscreenButton.visibility = View.GONE
            closeFullScreenIcon.visibility = View.GONE
        }
        // When the lock is enabled, the icon reflects controlsLocked. When it is disabled or on
        // TV, the lock button is made invisible but keeps its space.
        if (controlsConfig?.lockEnabled == true && !tvModeEnabled) {
            if (controlsLocked) {
                lockButton.visibility = View.VISIBLE
                lockButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_baseline_lock_24, null))
            } else {
                lockButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_baseline_lock_open_24, null))
            }
        } else {
            lockButton.visibility = View.INVISIBLE
        }
        if (controlsConfig?.saveOfflineEnabled == true) {
            val options = controlsConfig?.settingsOptions
            if (options != null && options.contains("saveOffline")) {
                mSaveForOfflineButton.visibility = View.GONE
            } else if (!tvModeEnabled) {
                mSaveForOfflineButton.visibility = View.VISIBLE
            } else {
                mSaveForOfflineButton.visibility = View.GONE
            }
        } else {
            mSaveForOfflineButton.visibility = View.GONE
        }
        // Live items show the live badge and offset instead of position and duration, and they
        // hide the chapter row. For VOD items, playbackTimeEnabled decides whether position, slash
        // and duration appear.
        if (vdoPlayer!!.isCurrentMediaItemLive) {
            ll_live.visibility = View.VISIBLE
            tvLive.visibility = View.VISIBLE
            offsetTime.visibility = View.GONE
            positionView.visibility = View.GONE
            durationView.visibility = View.GONE
            playerSlash.visibility = View.GONE
            current_chapter_cl.visibility = View.GONE
        } else if (controlsConfig?.playbackTimeEnabled == true) {
            ll_live.visibility = View.GONE
            positionView.visibility = View.VISIBLE
            durationView.visibility = View.VISIBLE
            playerSlash.visibility = View.VISIBLE
        } else {
            ll_live.visibility = View.GONE
            positionView.visibility = View.GONE
            durationView.visibility = View.GONE
            playerSlash.visibility = View.GONE
        }
        // The forward and rewind buttons share one step from the config. For example, a step of
        // 15000 makes each tap move 15 s.
        val seekStepMs = controlsConfig?.seekStepMs!!
        fastForwardMs = seekStepMs
        rewindMs = seekStepMs
        val speedOptions = controlsConfig?.speedOptions
        if (!vdoPlayer!!.isCurrentMediaItemLive) {
            val chapterList = if (controlsConfig?.chaptersEnabled == true && option.chapters?.isNotEmpty() == true) {
                option.chapters
            } else {
                null
            }
            seekbarControlView.setChapters(chapterList, vdoPlayer!!.duration)
        }
        // When clipping is shown and the clip starts before the item ends, the chapters are
        // replaced by PlayerUtils.clipChapters for the clip range before they are passed to the
        // seekbar below.
        val params = rootParams
        if (params != null && params.showClipping) {
            val startTimeMs = rootParams?.startTimeMs!!
            if (startTimeMs < option.duration!!) {
                option.chapters = PlayerUtils.clipChapters(rootParams?.startTimeMs!!, rootParams?.endTimeMs!!, option.chapters)
            }
        }
        val chapterList = if (controlsConfig?.chaptersEnabled == true && option.chapters?.isNotEmpty() == true) {
            option.chapters
        } else {
            null
        }
        seekbarControlView.setChapters(chapterList, vdoPlayer!!.duration)
        val duration = vdoPlayer!!.duration
        // The seekbar receives the clip bounds and marker colour. It gets the clipping UI disabled
        // flag as the inverse of showClipping, which also turns off the clip-end pause in
        // onProgress.
        val clipStartMs = rootParams?.startTimeMs!!
        val clipEndMs = rootParams?.endTimeMs!!
        val showClipping = rootParams?.showClipping == true
        val markerColor = rootParams?.markerColor!!
        seekbarControlView.updateClipState(duration, clipStartMs, clipEndMs, !showClipping, markerColor)
        // An empty speedOptions list keeps whatever lists are currently in the companion. A
        // non-empty list replaces both values and labels.
        if (speedOptions!!.isNotEmpty()) {
            speedValues = ArrayList()
            speedLabels = ArrayList()
            for (speed in speedOptions) {
                speedValues.add(speed.toFloat())
                // Whole-number speeds are labelled without a decimal part
                if ((speed * 10).toInt().mod(10) != 0) {
                    speedLabels.add(String.format("%sx", speed.toFloat()))
                    continue
                }
                // Example: 1.25 gives 12 mod 10 = 2, labelled "1.25x". 2.0 gives 20 mod 10 = 0,
                // labelled "2x".
                speedLabels.add(String.format("%sx", speed.toInt()))
            }
        }
        val previewUrl: CharSequence? = option.scrubbingPreviewUrl
        // The scrubbing preview needs both a non-empty preview URL and the config flag. When
        // enabled, a fresh scrub player is built for that URL.
        val previewEnabled = previewUrl != null && previewUrl.length != 0 &&
            controlsConfig?.scrubbingPreviewEnabled == true
        scrubbingPreviewEnabled = previewEnabled
        if (previewEnabled) {
            val url = option.scrubbingPreviewUrl
            if (url != null) {
                initScrubbingPreview(url, vdoPlayer!!.duration)
            }
        }
        val options = controlsConfig?.settingsOptions
        // The settings button is shown when any option is listed. This method never hides it
        // again.
        if (options != null && options.isNotEmpty()) {
            imgBtnSettings.visibility = View.VISIBLE
        }
        val settingsOptions = controlsConfig?.settingsOptions
        if (settingsOptions != null && settingsOptions.contains("captionSearch")) {
            captionSearchInSettings = true
        }
    }

    /**
     * The method swaps the normal controls for the drag preview. The preview frame and player
     * appear only when scrubbing preview is enabled, while the time label is shown in every case.
     */
    private fun showScrubbingViews() {
        if (scrubbingPreviewEnabled) {
            scrubbingView.visibility = View.VISIBLE
            scrubbingPlayerView?.visibility = View.VISIBLE
        }
        if (!vdoPlayer!!.isCurrentMediaItemLive) {
            tv_scrubbing_position.visibility = View.VISIBLE
        } else {
            tv_scrubbing_position.visibility = View.INVISIBLE
        }
        tv_scrubbing_position.visibility = View.VISIBLE
        extraOptionsLayout.visibility = View.INVISIBLE
        playPauseLayout.visibility = View.INVISIBLE
        llLock.visibility = View.INVISIBLE
        fullscreenLayout.visibility = View.INVISIBLE
        playbackTimeLayout.visibility = View.INVISIBLE
        current_chapter_cl.visibility = View.INVISIBLE
    }

    /**
     * The method records a CLICK step and builds a dialog whose search field queries the selected
     * subtitle on each text change, recording a SEARCH step. Results reach the adapter through
     * SubtitleSearchCallback. An empty query clears the list and hides the error text. Tapping a
     * cue seeks to it and closes the dialog.
     */
    private fun openCaptionSearchDialog() {
        setInteractionStep(InteractionSource.CLICK)
        val builder = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.vdo_caption_search_dialog_view, this, false)
        val searchView = dialogView.findViewById<SearchView>(R.id.et_search)
        searchView.queryHint = PlayerUtils.getTranslatedString(context, "TYPE_HERE", R.string.vdo_type_here)
        val resultsView = dialogView.findViewById<RecyclerView>(R.id.rv_search_result)
        val errorMessageView = dialogView.findViewById<AppCompatTextView>(R.id.tv_error_msg)
        val titleView: TextView = dialogView.findViewById<AppCompatTextView>(R.id.searchInCaption)
        titleView.text = PlayerUtils.getTranslatedString(
            context, "CAPTION_SEARCH_DIALOG_TITLE", R.string.vdo_caption_search_dialog_title
        )
        builder.setView(dialogView)
        bsCaptionSearch = builder.create()
        val showClipping = rootParams?.showClipping == true
        // The clip bounds are read with !!, so the dialog assumes an item has loaded and set
        // rootParams.
        val clipStartMs = rootParams?.startTimeMs!!
        val clipEndMs = rootParams?.endTimeMs!!
        val adapter = SubtitleSearchAdapter(
            context, showClipping, clipStartMs, clipEndMs,
            SubtitleSearchAdapter.CueClickListener { cue -> seekToCue(cue) }
        )
        resultsView.adapter = adapter
        // The list is vertical (1), and its layout is reversed when this view's layoutDirection is
        // RTL (1).
        resultsView.layoutManager = LinearLayoutManager(context, 1, layoutDirection == 1)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.length > 0) {
                    setInteractionStep(InteractionSource.SEARCH)
                    vdoPlayer?.searchInSelectedSubtitle(
                        newText,
                        SubtitleSearchCallback(errorMessageView, adapter, this@VdoPlayerControlView)
                    )
                } else {
                    adapter.clear()
                    errorMessageView.visibility = View.GONE
                }
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        // The dialog window exists only once it is shown, so the control view's layout direction
        // is copied onto it in the show listener.
        bsCaptionSearch?.setOnShowListener {
            bsCaptionSearch?.window!!.decorView.layoutDirection = layoutDirection
            searchView.layoutDirection = layoutDirection
        }
        bsCaptionSearch?.show()
    }

    /**
     * Any running monitor is stopped before a new one starts, so repeated attaches keep at most
     * one monitor alive.
     */
    private fun startAdbMonitor() {
        adbMonitor?.stop()
        val monitor = AdbMonitor(context)
        adbMonitor = monitor
        monitor.start(this)
    }

    private fun stopAdbMonitor() {
        adbMonitor?.stop()
        adbMonitor = null
    }

    /**
     * Nothing happens without a fullscreen listener. The state and LiveData are flipped before the
     * listener is asked. The icons are updated only when the listener returns true, while
     * isFullscreen keeps its new value either way.
     */
    private fun toggleFullscreen() {
        if (fullscreenActionListener != null) {
            isFullscreen = !isFullscreen
            fullscreenLiveData.value = isFullscreen
            if (fullscreenActionListener!!.onFullscreenAction(isFullscreen)) {
                updateFullscreenButton()
            }
        }
    }

    private fun unlockControls() {
        llControlParent.visibility = View.VISIBLE
        controlsLocked = false
        lockButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_baseline_lock_open_24, null))
    }

    /**
     * show runs again inside this method. Because controlVisibility is already 0, the nested call
     * skips the reveal branch and only reschedules the auto-hide. The loader then follows the
     * buffering state.
     */
    private fun onControlsShown() {
        updatePlayPauseIcon()
        updatePlaybackSpeedIcon()
        show()
        if (vdoPlayer != null) {
            setLoaderVisible(vdoPlayer!!.playbackState == Player.STATE_BUFFERING)
        }
    }

    /**
     * Only the caption search dialog is tracked here. Menus opened through MenuListener are not
     * closed.
     */
    fun closeAllDialogs() {
        bsCaptionSearch?.dismiss()
        bsCaptionSearch = null
    }

    /**
     * A null value also counts as hidden.
     */
    fun controllerVisible(): Boolean {
        val value = controlVisibility.value
        return value != null && value == 0
    }

    /**
     * An index at or beyond the list size falls back to normal speed, 1.0.
     */
    fun getSpeed(index: Int): Float {
        return if (speedValues.size > index) speedValues[index] else 1.0f
    }

    /**
     * Error state is read from the error layout's visibility, which showError sets.
     */
    fun hasEncounteredError(): Boolean {
        return errorLayout.visibility == View.VISIBLE
    }

    /**
     * Hiding also cancels any pending auto-hide, so the runnable cannot fire on already hidden
     * controls.
     */
    fun hide() {
        if (controllerVisible()) {
            controlVisibility.value = 8
            removeCallbacks(shrinkRunnable)
        }
    }

    fun isControlsLocked(): Boolean {
        return controlsLocked
    }

    fun isPlayerStalled(): Boolean {
        return playerStalled
    }

    /**
     * Unlocking immediately shows or hides the loader to match the current buffering state. A null
     * player counts as idle.
     */
    fun lockLoader(locked: Boolean) {
        isLoaderLocked = locked
        val playbackState = if (vdoPlayer != null) vdoPlayer!!.playbackState else 1
        if (!locked) {
            setLoaderVisible(playbackState == Player.STATE_BUFFERING)
        }
    }

    /**
     * The toast is shown, using the long duration (1), only in debug builds when colorPrimary is
     * not opaque. The monitor is then stopped, so the toast appears at most once per attach.
     */
    override fun onAdbEnabled() {
        if (!isPrimaryColorOpaque() && VdoUtils.isDebugBuild()) {
            val message = PlayerUtils.getTranslatedString(
                context, "VDO_PRIMARY_COLOR_MSG_SHORT", R.string.vdo_primary_color_msg_short
            )
            Toast.makeText(context, message, 1).show()
            stopAdbMonitor()
        }
    }

    /**
     * On API 28 and above, the cutout's safe insets are collected. Below that, or with no cutout,
     * all four insets stay zero. Failures are logged and the super result is still returned.
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        val appliedInsets = super.onApplyWindowInsets(insets)
        val safeInsets = IntArray(4)
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                val displayCutout = appliedInsets.displayCutout
                if (displayCutout != null) {
                    safeInsets[0] = displayCutout.safeInsetLeft
                    safeInsets[1] = displayCutout.safeInsetTop
                    safeInsets[2] = displayCutout.safeInsetRight
                    safeInsets[3] = displayCutout.safeInsetBottom
                }
            }
            // The insets are cached so fullscreenObserver can reapply them when fullscreen is
            // entered later.
            cutoutInsets.value = safeInsets
            applyCutoutPadding(safeInsets)
        } catch (e: NoSuchMethodError) {
            VdoUtils.logError(TAG, Log.getStackTraceString(e))
        } catch (e: Exception) {
            VdoUtils.logError(TAG, Log.getStackTraceString(e))
        }
        return appliedInsets!!
    }

    /**
     * Each attach creates a new handler thread, a new controls listener and a new playback
     * listener, and wires them to every button, the seekbar and global focus changes. It then
     * starts the LiveData observers, player events and the ADB monitor.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        playerHandlerThread = HandlerThread("VdoPlayerControlView")
        playerHandlerThread!!.start()
        val looper = playerHandlerThread!!.looper
        backgroundHandler = Handler(looper)
        val listener = PlayControlsListener()
        controlsListener = listener
        playbackListener = PlaybackListener()
        playPauseView.setOnClickListener(listener)
        forwardView.setOnClickListener(listener)
        rewindView.setOnClickListener(listener)
        seekbarControlView.setSeekBarChangeListener(listener)
        mPlaybackSpeedButton.setOnClickListener(listener)
        mCcIcon.setOnClickListener(listener)
        mQualityButton.setOnClickListener(listener)
        enterFullscreenButton.setOnClickListener(listener)
        closeFullScreenIcon.setOnClickListener(listener)
        imgbtnCcsearch.setOnClickListener(listener)
        imgBtnSettings.setOnClickListener(listener)
        chapters.setOnClickListener(listener)
        errorButton.setOnClickListener(listener)
        errorText.setOnClickListener(listener)
        lockButton.setOnClickListener(listener)
        replayButton.setOnClickListener(listener)
        current_chapter_cl.setOnClickListener(listener)
        tvLive.setOnClickListener(listener)
        setOnClickListener(listener)
        viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        observeFullscreenChanges()
        observeControlVisibility()
        // A player set before attach received a null listener in setPlayer, so the real listener
        // is registered here.
        vdoPlayer?.addPlaybackEventListener(playbackListener)
        startAdbMonitor()
        updateFullscreenButton()
    }

    /**
     * The method undoes onAttachedToWindow. It clears listeners and observers, stops the monitor,
     * cancels the auto-hide, and quits the thread after dropping its queued work.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playPauseView.setOnClickListener(null)
        forwardView.setOnClickListener(null)
        rewindView.setOnClickListener(null)
        seekbarControlView.setSeekBarChangeListener(null)
        mPlaybackSpeedButton.setOnClickListener(null)
        mCcIcon.setOnClickListener(null)
        mQualityButton.setOnClickListener(null)
        enterFullscreenButton.setOnClickListener(null)
        closeFullScreenIcon.setOnClickListener(null)
        imgbtnCcsearch.setOnClickListener(null)
        imgBtnSettings.setOnClickListener(null)
        chapters.setOnClickListener(null)
        errorButton.setOnClickListener(null)
        errorText.setOnClickListener(null)
        lockButton.setOnClickListener(null)
        replayButton.setOnClickListener(null)
        current_chapter_cl.setOnClickListener(null)
        setOnClickListener(null)
        viewTreeObserver.removeOnGlobalFocusChangeListener(controlsListener)
        removeFullscreenObserver()
        removeControlVisibilityObserver()
        vdoPlayer?.removePlaybackEventListener(playbackListener)
        stopAdbMonitor()
        attached = false
        removeCallbacks(shrinkRunnable)
        playerHandlerThread?.quit()
        playerHandlerThread = null
        backgroundHandler?.removeCallbacksAndMessages(null)
        backgroundHandler = null
        controlsListener = null
        playbackListener = null
    }

    /**
     * Keys are handled here only while the controls are hidden. The event is still passed to
     * super, so the focused view also receives it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!controllerVisible()) {
            // DPAD center, enter and space toggle playback
            if (arrayOf(23, 66, 62).contains(keyCode)) {
                playPauseView.performClick()
                show()
            }
            // DPAD arrows move the focus to the seekbar
            if (arrayOf(21, 22, 19, 20).contains(keyCode)) {
                seekbarShouldHaveFocus = true
                show()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The method opens the track menu for type-3 tracks, passing the quality label settings from
     * the current config.
     */
    fun openCaptionMenu() {
        showTrackMenu(3, playerOption?.playerConfig?.controlsConfig?.qualityLabelConfig)
    }

    /**
     * Example: chapter starts "0", "60" and "120" with positionMs 75000 give index 1. A start that
     * is not a number counts as 0, and a position before every start gives -1. menuListener must
     * be set before any menu opens.
     */
    fun openChapterMenu() {
        val chapterList = playerOption?.chapters
        if (chapterList != null) {
            menuListener.showMenu(2, chapterList.indexOfLast { (it.startTime.toLongOrNull() ?: 0) * 1000 <= positionMs }.toString(), chapterList)
        }
    }

    fun openClearStorageBottomSheetFragment() {
        menuListener.clearStorage()
    }

    /**
     * The speed menu gets the current speed index and the speed values. menuListener must already
     * be set.
     */
    fun openSpeedControl() {
        val playbackSpeed = vdoPlayer!!.playbackSpeed
        selectedSpeedIndex = PlayerUtils.nearestIndex(speedValues.toFloatArray(), playbackSpeed)
        menuListener.showMenu(1, selectedSpeedIndex.toString(), speedValues.toList())
    }

    fun openSubtitleSearchDialog() {
        openCaptionSearchDialog()
    }

    fun openVideoMenu() {
        showTrackMenu(2, playerOption?.playerConfig?.controlsConfig?.qualityLabelConfig)
    }

    /**
     * The method is idempotent. It is safe to call with no scrub player, and it is called before
     * each new one is built.
     */
    fun releaseScrubPlayer() {
        val player = scrubPlayer
        if (player != null) {
            player.removeListener(scrubPlayerListener)
            player.release()
        }
        scrubPlayer = null
    }

    /**
     * Only an explicit false castEnabled blocks the call, so a missing config still lets it act.
     * Saved offline items never show the cast row.
     */
    fun setCastVisibility(visible: Boolean) {
        if (controlsConfig?.castEnabled == false) {
            return
        }
        if (visible && !savedOffline) {
            llCast?.visibility = View.VISIBLE
        } else {
            llCast?.visibility = View.GONE
        }
    }

    fun setControllerVisibilityListener(listener: ControllerVisibilityListener?) {
        controllerVisibilityListener = listener
    }

    /**
     * The new mode takes effect only at the next applyCutoutPadding, triggered by insets or a
     * fullscreen change.
     */
    fun setDisplayCutoutMode(mode: Int) {
        displayCutoutMode = mode
    }

    fun setFullscreenActionListener(listener: FullScreenActionListener?) {
        fullscreenActionListener = listener
    }

    /**
     * Unlike toggleFullscreen, this does not call the fullscreen listener. It only syncs the
     * stored state, the LiveData and the icons.
     */
    fun setFullscreenState(fullscreen: Boolean) {
        isFullscreen = fullscreen
        fullscreenLiveData.value = fullscreen
        updateFullscreenButton()
    }

    /**
     * With a single route the button is hidden, and with any other count it is shown, still
     * subject to setViewVisibility.
     */
    fun setMRButtonIfDeviceInNetwork() {
        val button = mCastButton
        if (button != null) {
            setViewVisibility(button, if (PlayerUtils.getRouteCount(context) == 1) View.GONE else View.VISIBLE)
        }
    }

    /**
     * Each session value published to the LiveData becomes currentSession, which
     * setInteractionStep reports to.
     */
    fun setMutableSessionHandler(sessionHandlerMutableLiveData: MutableLiveData<Session2>) {
        mutableSessionHandler = sessionHandlerMutableLiveData
        mutableSessionHandler.observeForever { session -> currentSession = session }
    }

    fun setPictureInPictureMode(enabled: Boolean) {
        pictureInPictureMode = enabled
    }

    fun setPipRequestListener(pipRequestListener: PipRequestListener) {
        this.pipRequestListener = pipRequestListener
    }

    /**
     * Passing the same instance again does nothing. Otherwise the playback listener moves from the
     * old player to the new one, and the play icon and loader sync to the new player's state.
     */
    fun setPlayer(vdoPlayer: VdoPlayer) {
        val current = this.vdoPlayer
        if (current === vdoPlayer) {
            return
        }
        current?.removePlaybackEventListener(playbackListener)
        this.vdoPlayer = vdoPlayer
        this.vdoPlayer!!.addPlaybackEventListener(playbackListener)
        if (this.vdoPlayer != null) {
            updatePlayPauseIcon()
            setLoaderVisible(this.vdoPlayer!!.playbackState == Player.STATE_BUFFERING)
        }
    }

    fun setSavedOffline(saved: Boolean) {
        savedOffline = saved
    }

    /**
     * The method updates both the seekbar and the saved progress that onFocusLost restores.
     */
    fun setSeekbarProgress(progress: Int) {
        seekbarControlView.progress = progress
        seekbarProgress = progress
    }

    fun setShowClearStorageOption(show: Boolean) {
        showClearStorageOption = show
    }

    open fun setVdoParamsGenerator(vdoParamsGenerator: VdoParamsGenerator?) {
        mVdoParamsGenerator = vdoParamsGenerator
    }

    /**
     * A stalled player forces the controls up even before any item has loaded. Otherwise showing
     * needs a loaded option and no picture-in-picture. A visible replay screen blocks it unless
     * playback is active again, and an error layout keeps the panel hidden. Focus goes to play, or
     * to the seekbar after a DPAD arrow.
     */
    fun show() {
        if (isPlayerStalled()) {
            playPauseView.visibility = View.VISIBLE
            controlVisibility.value = 0
        }
        if (playerOption != null && !pictureInPictureMode) {
            if (replayLayout.visibility == View.VISIBLE && !isPlayerActive()) {
                return
            }
            replayLayout.visibility = View.GONE
            updateCastButtonVisibility()
            if (!controllerVisible() && errorLayout.visibility == View.GONE) {
                controlVisibility.value = 0
                onControlsShown()
                if (!seekbarShouldHaveFocus) {
                    playPauseView.requestFocus()
                } else {
                    seekbarControlView.requestFocus()
                    seekbarShouldHaveFocus = false
                }
            }
            scheduleShrink()
        }
    }

    /**
     * Only the play button remains: the other groups, the seek buttons, the loader and the replay
     * screen are hidden. playerStalled is set before show, so show forces the panel visible and a
     * play tap calls the given listener.
     */
    fun stallPlayerControls(initializationRequestListener: InitializationRequestListener) {
        this.initializationRequestListener = initializationRequestListener
        removeCallbacks(shrinkRunnable)
        playPauseView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_play, null))
        extraOptionsLayout.visibility = View.INVISIBLE
        llLock.visibility = View.INVISIBLE
        fullscreenLayout.visibility = View.INVISIBLE
        llCast?.visibility = View.INVISIBLE
        scrubbingView.visibility = View.INVISIBLE
        scrubbingChapterTextView.visibility = View.INVISIBLE
        tv_scrubbing_position.visibility = View.INVISIBLE
        seekbarControlView.visibility = View.INVISIBLE
        playbackTimeLayout.visibility = View.INVISIBLE
        current_chapter_cl.visibility = View.INVISIBLE
        rewindView.visibility = View.INVISIBLE
        forwardView.visibility = View.INVISIBLE
        loaderView.visibility = View.INVISIBLE
        replayLayout.visibility = View.GONE
        playerStalled = true
        show()
    }

    /**
     * The method keeps the settings menu and the standalone search button in step with the
     * selected tracks. If a selected type-3 track exists, an earlier "captionSearch" settings
     * entry is put back at the front. If none exists, the entry is removed. The button appears
     * only after a probe search on the selected track succeeds.
     */
    fun updateCaptionSearchBtnVisibility(tracks: Array<Track>?) {
        val hasCaptionTrack = tracks != null && tracks.any { it.type == 3 }
        if (hasCaptionTrack && captionSearchInSettings &&
            controlsConfig?.settingsOptions?.contains("captionSearch") == false
        ) {
            controlsConfig?.settingsOptions?.add(0, "captionSearch")
        } else if (!hasCaptionTrack) {
            controlsConfig?.settingsOptions?.remove("captionSearch")
        }
        if (controlsConfig?.captionSearchEnabled == true) {
            val options = controlsConfig?.settingsOptions
            if (options != null && !options.contains("captionSearch") && hasCaptionTrack) {
                // A probe search tells whether the selected captions can be searched
                vdoPlayer?.searchInSelectedSubtitle("query", object : SubtitleSearchListener {
                    override fun onError(error: SubtitleSearchListener.Error) {
                        setViewVisibility(imgbtnCcsearch, View.GONE)
                    }

                    override fun onResult(searchResults: List<SubtitleCue>) {
                        setViewVisibility(imgbtnCcsearch, View.VISIBLE)
                    }
                })
                return
            }
        }
        setViewVisibility(imgbtnCcsearch, View.GONE)
    }

    /**
     * Showing the preview keeps only the playback time visible and restarts the auto-hide. Hiding
     * it restores the groups. While playing, the controls hide at once through shrinkRunnable;
     * when paused, show brings them back. Live items get the live badge instead of the time.
     */
    fun updateDoubleTapSeekPreview(visible: Boolean) {
        if (isPlayerStalled()) {
            return
        }
        if (visible) {
            controlVisibility.value = 0
            llControlParent.visibility = View.VISIBLE
            playPauseLayout.visibility = View.INVISIBLE
            extraOptionsLayout.visibility = View.INVISIBLE
            llLock.visibility = View.INVISIBLE
            fullscreenLayout.visibility = View.INVISIBLE
            playbackTimeLayout.visibility = View.VISIBLE
            tvLive.visibility = View.INVISIBLE
            scheduleShrink()
        } else {
            if (vdoPlayer != null && vdoPlayer!!.playWhenReady) {
                shrinkRunnable.run()
                extraOptionsLayout.visibility = View.VISIBLE
                playPauseLayout.visibility = View.VISIBLE
                llLock.visibility = View.VISIBLE
                fullscreenLayout.visibility = View.VISIBLE
                if (vdoPlayer!!.isCurrentMediaItemLive) {
                    ll_live.visibility = View.VISIBLE
                    tvLive.visibility = View.VISIBLE
                    playbackTimeLayout.visibility = View.GONE
                    return
                }
                ll_live.visibility = View.GONE
                playbackTimeLayout.visibility = View.VISIBLE
                return
            }
            extraOptionsLayout.visibility = View.VISIBLE
            playPauseLayout.visibility = View.VISIBLE
            llLock.visibility = View.VISIBLE
            fullscreenLayout.visibility = View.VISIBLE
            if (vdoPlayer!!.isCurrentMediaItemLive) {
                ll_live.visibility = View.VISIBLE
                tvLive.visibility = View.VISIBLE
                playbackTimeLayout.visibility = View.GONE
            } else {
                ll_live.visibility = View.GONE
                playbackTimeLayout.visibility = View.VISIBLE
            }
            show()
        }
    }

    /**
     * The loop covers only the current window, so mWindowStartTimeMs is always 0 and the totals
     * are that window alone. Example: durationUs 90000000 with currentTime 30000 gives mDuration
     * 90000 ms and positionMs 30000.
     */
    fun updateProgressData() {
        mTotalDurationUs = 0L
        val currentTimeline = vdoPlayer!!.currentTimeline
        val currentMediaItemIndex = vdoPlayer!!.currentMediaItemIndex
        var vdoWindow = VdoTimeLine.VdoWindow()
        for (index in currentMediaItemIndex..currentMediaItemIndex) {
            if (index == currentMediaItemIndex) {
                mWindowStartTimeMs = Util.usToMs(mTotalDurationUs)
            }
            vdoWindow = currentTimeline.getWindow(index)
            mTotalDurationUs += vdoWindow.durationUs
        }
        positionMs = mWindowStartTimeMs + vdoPlayer!!.currentTime
        bufferedPositionMs = mWindowStartTimeMs + vdoPlayer!!.bufferedTime
        mDuration = Util.usToMs(mTotalDurationUs)
        if (vdoPlayer!!.isCurrentMediaItemLive) {
            // Example: defaultPositionMs 600000 with positionMs 590000 gives an offset of 10000.
            // That is 5000 or more, so the white dot shows along with "-" and the formatted 10 s.
            // An offset under 5000 in either direction shows the red dot and hides the offset.
            val offsetMs = vdoWindow.defaultPositionMs - positionMs
            // Within 5 s of the live edge the stream counts as live
            if (abs(offsetMs) < 5000L) {
                tvLive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vdo_red_circle_button, 0, 0, 0)
                offsetTime.visibility = View.GONE
            } else {
                tvLive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vdo_white_circle_button, 0, 0, 0)
                offsetTime.text = String.format("-%s", PlayerUtils.formatDuration(abs(offsetMs).toInt()))
                offsetTime.visibility = View.VISIBLE
            }
        }
        durationView.text = PlayerUtils.formatDuration(mDuration.toInt())
        positionView.text = PlayerUtils.formatDuration(positionMs.toInt())
    }

    private fun fetchNewParams() {
        // Runs on the background handler; the new params are loaded on the UI thread
        val newVdoInitParams = mVdoParamsGenerator!!.getNewVdoInitParams()
        if (newVdoInitParams != null) {
            post { reloadWithParams(newVdoInitParams) }
        }
    }

    private fun initScrubbingPreview(url: String, positionMs: Long) {
        createScrubPlayer(url, positionMs)
    }

    /**
     * Preview seeks go through the debouncer, while the preview frame, time label and chapter
     * label move right away to the thumb position computed from progress.
     */
    private fun updateScrubbingView(progress: Int) {
        scrubSeekDebouncer(progress.toLong())
        val thumbX = computeThumbX(progress, seekbarControlView.max)
        scrubbingView.translationX = thumbX
        tv_scrubbing_position.translationX = thumbX
        scrubbingChapterTextView.translationX = thumbX
        tv_scrubbing_position.text = PlayerUtils.formatDuration(progress)
    }

    private fun observeControlVisibility() {
        controlVisibility.observeForever(controlVisibilityObserver)
    }

    // The first tap seeks right away; further taps are summed up until the player is ready again
    private fun seekBy(offsetMs: Int) {
        // Example: currentTime 5000 with a rewind of 10000 seeks to max(0, -5000), which is 0. A
        // forward past the duration stops at the duration.
        if (!isSeeking) {
            isSeeking = true
            val currentTime = vdoPlayer?.currentTime
            if (currentTime != null) {
                vdoPlayer?.seekTo(max(0L, min(currentTime + offsetMs, vdoPlayer!!.duration)))
            }
        } else {
            pendingSeekOffsetMs += offsetMs.toLong()
        }
    }

    /**
     * A locked loader ignores every request. A request to show an already visible loader is
     * dropped, so it is not reapplied through setViewVisibility.
     */
    private fun setLoaderVisible(visible: Boolean) {
        if (isLoaderLocked) {
            return
        }
        if (loaderView.visibility == View.VISIBLE && visible) {
            return
        }
        setViewVisibility(loaderView, if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * The method collects the tracks of the given type and finds the selected one's index. It
     * appends an "off" entry for captions, or an "Auto" entry for video when there are several
     * tracks. Example: three video tracks on an adaptive player give four options with index 3
     * (Auto) selected. Two caption tracks with none selected give index 2 (off).
     */
    private fun showTrackMenu(trackType: Int, labelConfig: QualityTrackLabel?) {
        if (vdoPlayer == null) {
            return
        }
        val availableTracks = vdoPlayer!!.availableTracks
        Log.i(TAG, "${availableTracks.size} tracks available")
        val tracks = ArrayList<Track>()
        for (track in availableTracks) {
            if (track.type == trackType) {
                tracks.add(track)
            }
        }
        val selectedTracks = vdoPlayer!!.selectedTracks
        val selectedTrack = selectedTracks.firstOrNull { it.type == trackType }
        val adaptive = vdoPlayer!!.isAdaptive
        var selectedIndex = -1
        // For video on an adaptive player, no concrete track is marked, so the Auto entry is
        // selected further down.
        if (selectedTrack != null && (!adaptive || trackType != 2)) {
            for (index in 0 until tracks.size) {
                if (tracks[index] == selectedTrack) {
                    selectedIndex = index
                    break
                }
            }
        }
        val audioBitrate = getAudioBitrate(selectedTracks)
        var duration = vdoPlayer!!.duration
        // With a label config, VideoTrackLabeler rewrites the labels of the video tracks using the
        // audio bitrate and the duration before the options are built.
        if (trackType == 2 && labelConfig != null) {
            val videoTracks = ArrayList<Track>()
            for (track in tracks) {
                if (track.type == 2) {
                    videoTracks.add(track)
                }
            }
            VideoTrackLabeler(audioBitrate).applyLabels(videoTracks, labelConfig, duration)
        }
        val options = ArrayList<TrackOption>()
        // Live items pass a duration of 0 to the options, so their labels cannot depend on the
        // length of the media.
        if (vdoPlayer!!.isCurrentMediaItemLive) {
            duration = 0L
        }
        for (track in tracks) {
            options.add(if (trackType == 2) TrackOption(track, audioBitrate, duration) else TrackOption(track, 0, duration))
        }
        if (trackType == 3 && options.size > 0) {
            options.add(TrackOption(Track.DISABLE_CAPTIONS, 0, duration))
            if (selectedIndex < 0) {
                selectedIndex = options.size - 1
            }
        } else if (trackType == 2 && options.size > 1) {
            options.add(TrackOption(Track.SET_ADAPTIVE, 0, vdoPlayer!!.duration))
            if (selectedIndex < 0) {
                selectedIndex = options.size - 1
            }
        }
        if (options.size != 0) {
            // Video tracks open menu 3 and every other type opens menu 6. Nothing opens when there
            // are no options.
            menuListener.showMenu(if (trackType != 2) 6 else 3, selectedIndex.toString(), options)
        }
    }

    /**
     * The method returns the bitrate of the first type-1 track among those given, or 0 when none
     * is present.
     */
    private fun getAudioBitrate(tracks: Array<Track>): Int {
        for (track in tracks) {
            if (track.type == 1) {
                return track.bitrate
            }
        }
        return 0
    }

    /**
     * A non-null description hides the loader, shows the error text and hides the controls. Codes
     * found in the dictionary, and 5135, use the dictionary's message with the word for error. The
     * RTL form inserts U+202B (right-to-left embedding) before it. Other codes use the
     * description's own text. Null clears the error and shows the controls.
     */
    private fun showError(description: ErrorDescription?) {
        if (description != null) {
            setLoaderVisible(false)
            val dictionary = DictionaryProvider.getInstance(context)
            val isKnownError = dictionary.errorCodes.keys.contains(description.errorCode)
            val errorEntry = dictionary.errorCodes[description.errorCode]
            val direction = dictionary.direction
            val isRtl = isKnownError && direction == 1
            val displayErrorMessage = if (!isKnownError && description.errorCode != 5135) {
                description.getDisplayErrorMessage()
            } else {
                val message = errorEntry?.message
                if (isRtl) {
                    dictionary.getMessage("ERROR", "Error") + ". " + description.errorCode + "\n \u202b " + message
                } else {
                    dictionary.getMessage("ERROR", "Error:") + " " + description.errorCode + ". " + message
                }
            }
            errorText.text = displayErrorMessage
            errorLayout.visibility = View.VISIBLE
            // Only codes listed by RetryableErrors make the retry button act.
            isRetryable = RetryableErrors.getCodes().contains(description.errorCode)
            hide()
        } else {
            errorLayout.visibility = View.GONE
            isRetryable = false
            show()
        }
    }

    /**
     * The UI is reset to visible controls without an error before the new load. lastParams is
     * cleared so a later error records fresh params.
     */
    private fun reloadWithParams(params: VdoInitParams) {
        errorLayout.visibility = View.GONE
        controlVisibility.value = 0
        vdoPlayer!!.load(params)
        lastParams = null
    }

    // Applies a visibility change unless the player config or TV mode keeps the view hidden
    private fun setViewVisibility(view: View, visibility: Int) {
        // Before any item loads, every view takes the change except that, on TV, the save-offline
        // and fullscreen buttons are left alone. For example, in TV mode a request to show
        // enterFullscreenButton is ignored.
        if (playerOption == null) {
            if (view.id != mSaveForOfflineButton.id && view.id != enterFullscreenButton.id &&
                view.id != closeFullScreenIcon.id || !tvModeEnabled
            ) {
                view.visibility = visibility
            }
            return
        }
        // Once an option is loaded, each listed control changes only if its config flag is true.
        // Fullscreen also needs a non-TV device, and save-offline is also blocked on TV. Views
        // with no flag, such as the loader, are always updated.
        if (controlsConfig?.speedEnabled == true || view.id != mPlaybackSpeedButton.id) {
            if (controlsConfig?.fullscreenEnabled == true && !tvModeEnabled ||
                view.id != enterFullscreenButton.id && view.id != closeFullScreenIcon.id
            ) {
                if (controlsConfig?.qualityEnabled != true && view.id == mQualityButton.id) {
                    return
                }
                if (controlsConfig?.playPauseEnabled != true && view.id == playPauseView.id) {
                    return
                }
                if (controlsConfig?.captionsEnabled != true && view.id == mCcIcon.id) {
                    return
                }
                if (controlsConfig?.forwardEnabled != true && view.id == forwardView.id) {
                    return
                }
                if (controlsConfig?.rewindEnabled != true && view.id == rewindView.id) {
                    return
                }
                if (controlsConfig?.seekbarEnabled != true && view.id == seekbarControlView.id) {
                    return
                }
                if (controlsConfig?.captionSearchEnabled != true && view.id == imgbtnCcsearch.id) {
                    return
                }
                if ((controlsConfig?.saveOfflineEnabled != true || tvModeEnabled) && view.id == mSaveForOfflineButton.id) {
                    return
                }
                if (controlsConfig?.lockEnabled != true && view.id == lockButton.id) {
                    return
                }
                if (controlsConfig?.chaptersEnabled != true && view.id == chapters.id) {
                    return
                }
                view.visibility = visibility
            }
        }
    }

    /**
     * The preview player buffers at least 1000 ms, with no upper cap, and needs 0 ms buffered to
     * start or resume. It never plays: it only prepares and renders frames at the positions it is
     * seeked to. The view is bound before preparing.
     */
    private fun createScrubPlayer(url: String, positionMs: Long) {
        releaseScrubPlayer()
        val dataSourceFactory = CacheFactory.createDataSourceFactory(context, context.cacheDir)
        val mediaItem = MediaItem.fromUri(url)
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(1000, Int.MAX_VALUE, 0, 0).build()
        val mediaSource = DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
        val player = ExoPlayer.Builder(context).setLoadControl(loadControl).build()
        scrubbingPlayerView?.player = player
        player.setMediaSource(mediaSource)
        player.playWhenReady = false
        player.seekTo(0, positionMs)
        player.addListener(scrubPlayerListener)
        player.prepare()
        scrubPlayer = player
    }

    // Horizontal offset of the scrubbing preview, kept inside the seekbar bounds
    private fun computeThumbX(progress: Int, max: Int): Float {
        // Example with preview enabled: seekbar width 1000, frame 200, max 100000. Progress 50000
        // gives 500 - 100 = 400. Progress 5000 (position 50) pins to 0. Progress 95000 (950 ≥ 900)
        // pins to 800. Text labels add half their width, so their centre follows the thumb.
        if (max == 0) {
            return 0.0f
        }
        val width: Int
        val offset: Int
        if (scrubbingPreviewEnabled) {
            width = scrubbingView.width
            offset = 0
        } else if (scrubbingChapterTextView.text != null) {
            val text = scrubbingChapterTextView.text
            if (text.trim().length > 0) {
                width = scrubbingChapterTextView.width
                offset = width / 2
            } else {
                width = tv_scrubbing_position.width
                offset = width / 2
            }
        } else {
            width = tv_scrubbing_position.width
            offset = width / 2
        }
        val seekbarWidth = seekbarControlView.width
        val halfWidth = width / 2
        val maxPosition = seekbarWidth - halfWidth
        val seekbarWidthF = seekbarWidth.toFloat()
        val position = progress * seekbarWidthF / max
        val halfWidthF = halfWidth.toFloat()
        if (position < halfWidthF) {
            return offset + 0.0f
        }
        if (position >= maxPosition) {
            return seekbarWidthF - width + offset
        }
        return position - halfWidthF + offset
    }

    /**
     * A null cue is ignored. Otherwise a SEEK step is recorded, the player seeks to the cue start,
     * and the search dialog closes.
     */
    private fun seekToCue(cue: SubtitleCue?) {
        if (cue != null) {
            setInteractionStep(InteractionSource.SEEK)
            vdoPlayer!!.seekTo(cue.startTime)
            bsCaptionSearch?.dismiss()
            bsCaptionSearch = null
        }
    }

    // Only later steps than the current one are recorded in the session
    private fun setInteractionStep(step: InteractionSource?) {
        if (currentStep.compareStep(step) < 0) {
            currentInteraction = step
            // Without a session, only the local field changes.
            currentSession?.setInteractionStep(step?.name)
        }
    }

    /**
     * The chapters are scanned from the last one back, so the latest chapter starting at or before
     * the position wins. Example: starts 0, 60 and 120 with positionMs 130000 return the third
     * title. Start times are parsed with toLong, so a start that is not a number throws here.
     */
    private fun getChapterTitle(positionMs: Long): String? {
        if (playerOption?.chapters != null) {
            if (playerOption?.chapters!!.isNotEmpty()) {
                for (chapter in playerOption?.chapters!!.reversed()) {
                    if (positionMs >= chapter.startTime.toLong() * 1000) {
                        return chapter.title
                    }
                }
                playerOption?.chapters!!.isEmpty()
            }
        }
        return null
    }

    /**
     * The padding goes on vdo_cl_control_parent only for cutout modes 0, 1 and 3. It uses the
     * given insets in fullscreen and zero padding otherwise. Other modes leave the padding
     * untouched.
     */
    private fun applyCutoutPadding(insets: IntArray) {
        val view = findViewById<View>(R.id.vdo_cl_control_parent)
        if (arrayOf(3, 1, 0).contains(displayCutoutMode)) {
            if (isFullscreen) {
                view.setPadding(insets[0], insets[1], insets[2], insets[3])
            } else {
                view.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * The callback applies search results through controlView.post, so adapter and view changes
     * run on the view's UI thread whichever thread calls back. An empty result or an error shows
     * the message view.
     */
    private class SubtitleSearchCallback(
        private val errorMessageView: AppCompatTextView,
        private val adapter: SubtitleSearchAdapter,
        private val controlView: VdoPlayerControlView
    ) : SubtitleSearchListener {

        override fun onResult(searchResults: List<SubtitleCue>) {
            controlView.post {
                adapter.setCues(searchResults)
                errorMessageView.visibility = if (searchResults.isEmpty()) View.VISIBLE else View.GONE
            }
        }

        override fun onError(error: SubtitleSearchListener.Error) {
            controlView.post { errorMessageView.visibility = View.VISIBLE }
        }
    }

    /**
     * The listener translates player events into UI updates. It is added to the player in
     * setPlayer and onAttachedToWindow and removed on detach or when the player changes.
     */
    private inner class PlaybackListener : VdoPlayer.PlaybackEventListener {

        /**
         * Buffer progress is not written while the user drags, so the drag display stays as the
         * user left it.
         */
        override fun onBufferUpdate(bufferedMs: Long) {
            if (!isScrubbing) {
                seekbarControlView.secondaryProgress = bufferedMs.toInt()
            }
        }

        /**
         * Both error callbacks store the failed params, decide whether a retry needs new params,
         * and show the error. onLoadError below does the same.
         */
        override fun onError(vdoParams: VdoInitParams, errorDescription: ErrorDescription) {
            lastParams = vdoParams
            needsParamsRefresh = refreshStreamErrorCodes.contains(errorDescription.errorCode)
            showError(errorDescription)
        }

        override fun onLoadError(vdoParams: VdoInitParams, errorDescription: ErrorDescription) {
            lastParams = vdoParams
            needsParamsRefresh = refreshStreamErrorCodes.contains(errorDescription.errorCode)
            showError(errorDescription)
        }

        /**
         * rootParams is set first because setPlayerOption reads its clip fields. The option is
         * applied before the icon updates because they read controlsConfig. The seekbar max ends
         * up as the player's duration in ms, matching the millisecond progress written in
         * onProgress.
         */
        override fun onLoaded(vdoInitParams: VdoInitParams?) {
            rootParams = vdoInitParams
            playerStalled = false
            setPlayerOption(vdoPlayer!!.playerOptions)
            refreshClearStorageOption()
            updateProgressData()
            seekbarControlView.max = mDuration.toInt()
            durationView.text = PlayerUtils.formatDuration(vdoPlayer!!.duration.toInt())
            seekbarControlView.max = vdoPlayer!!.duration.toInt()
            updateCaptionsIcon()
            updateChaptersIcon()
            updateVideoQualityIcon()
            updatePlaybackSpeedIcon()
            showExtraOptions()
            show()
        }

        /**
         * A new load clears any stall and error and resets progress, then shows the loader until a
         * state change hides it.
         */
        override fun onLoading(vdoInitParams: VdoInitParams?) {
            playerStalled = false
            lastParams = null
            showError(null)
            resetProgressData()
            setLoaderVisible(true)
        }

        /**
         * The replay screen appears only when the config enables it. The controls hide, and focus
         * moves to the replay button for DPAD users.
         */
        override fun onMediaEnded(vdoInitParams: VdoInitParams?) {
            if (controlsConfig?.replayEnabled == true) {
                replayLayout.visibility = View.VISIBLE
                hide()
                replayButton.requestFocus()
            }
        }

        override fun onPlaybackSpeedChanged(speed: Float) {
            updatePlaybackSpeedIcon()
        }

        /**
         * The loader follows buffering, and reaching STATE_READY applies forward or rewind offsets
         * collected during the previous seek.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            updatePlayPauseIcon()
            setLoaderVisible(playbackState == Player.STATE_BUFFERING)
            if (playbackState == Player.STATE_READY) {
                applyPendingSeek()
            }
        }

        /**
         * Position, seekbar and chapter label update unless the user is dragging or the loader is
         * locked. Live items skip the chapter label.
         */
        override fun onProgress(positionMs: Long) {
            updateProgressData()
            if (!isScrubbing && !isLoaderLocked) {
                val progress = positionMs.toInt()
                seekbarControlView.progress = progress
                seekbarProgress = progress
                if (vdoPlayer!!.isCurrentMediaItemLive) {
                    return
                }
                val chapterTitle = getChapterTitle(positionMs)
                if (chapterTitle != null) {
                    if (controlsConfig?.chaptersEnabled == true) {
                        current_chapter.text = chapterTitle
                        current_chapter.visibility = View.VISIBLE
                        current_chapter_cl.visibility = View.VISIBLE
                    } else {
                        current_chapter_cl.visibility = View.GONE
                        current_chapter.visibility = View.GONE
                    }
                } else {
                    current_chapter_cl.visibility = View.GONE
                    current_chapter.visibility = View.GONE
                }
            }
            // Pauses playback once it reaches the end of the clip
            if (!seekbarControlView.isClippingUiDisabled()) {
                val endTimeMs = rootParams?.endTimeMs!!
                val margin = 500L
                val clipEndWindowStart = endTimeMs - margin
                if (positionMs <= rootParams?.endTimeMs!! + margin && clipEndWindowStart <= positionMs) {
                    vdoPlayer?.playWhenReady = false
                    seekbarControlView.setClippingUiDisabled(true)
                }
            }
        }

        override fun onTimelineChanged(vdoTimeLine: VdoTimeLine?, reason: Int) {
            updateProgressData()
        }

        /**
         * Only the selected tracks matter here: they decide the caption search button and the
         * settings entry.
         */
        override fun onTracksChanged(availableTracks: Array<Track>?, selectedTracks: Array<Track>?) {
            updateCaptionSearchBtnVisibility(selectedTracks)
        }

        // The clear storage option is offered when saved or queued downloads can be removed
        private fun refreshClearStorageOption() {
            // Two asynchronous queries are nested: first saved items, then the general query. IDs
            // in DbAdapter's protected set are skipped. Only whether any ID remains matters, so an
            // ID found in both lists changes nothing.
            val downloadManager = VdoDownloadManager.getInstance(context)
            val query = VdoDownloadManager.Query()
            val controlView = this@VdoPlayerControlView
            downloadManager.getSavedMediaItems(query) { savedStatusList: List<DownloadStatus> ->
                VdoDownloadManager.getInstance(controlView.context)
                    .query(VdoDownloadManager.Query()) { queuedStatusList: List<DownloadStatus> ->
                        val protectedIds = DbAdapter.getInstance(controlView.context).getProtectedMediaIds()
                        val clearableIds = ArrayList<String>()
                        for (status in savedStatusList) {
                            if (!protectedIds.contains(status!!.mediaInfo.mediaId)) {
                                clearableIds.add(status.mediaInfo.mediaId)
                            }
                        }
                        for (status in queuedStatusList) {
                            if (!protectedIds.contains(status!!.mediaInfo.mediaId)) {
                                clearableIds.add(status.mediaInfo.mediaId)
                            }
                        }
                        controlView.setShowClearStorageOption(!clearableIds.isEmpty())
                    }
            }
        }

        override fun onMetaDataLoaded(playerOption: PlayerOption?) {
        }

        override fun onSeekTo(positionMs: Long) {
        }
    }

    /**
     * A TrackOption is a menu entry handed to MenuListener. It carries the track, the audio
     * bitrate used for video labels and the media duration, which is 0 for live. It is Parcelable
     * so it can travel in a Bundle.
     */
    open class TrackOption(
        val track: Track?,
        private val selectedBitrate: Int,
        private val duration: Long
    ) : Parcelable {

        /**
         * The fields are read in the same order writeToParcel writes them: track, bitrate,
         * duration.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(Track::class.java.classLoader, Track::class.java),
            parcel.readInt(),
            parcel.readLong()
        )

        /**
         * The DISABLE_CAPTIONS and SET_ADAPTIVE sentinels are matched by identity and use
         * dictionary text, or English fallbacks when no dictionary exists. Video tracks use
         * PlayerUtils.formatTrackLabel. Other tracks use their label, or Track.toString.
         */
        override fun toString(): String {
            val dictionary = DictionaryProvider.peekInstance()
            val label: String
            if (track === Track.DISABLE_CAPTIONS) {
                val text = if (dictionary != null) {
                    dictionary.getMessage("TURN_OFF_CAPTIONS", "Turn off Captions")
                } else {
                    "Turn off Captions"
                }
                label = text!!
            } else if (track === Track.SET_ADAPTIVE) {
                val text = if (dictionary != null) dictionary.getMessage("AUTO", "Auto") else "Auto"
                label = text!!
            } else if (track!!.type == 2) {
                label = PlayerUtils.formatTrackLabel(track, selectedBitrate, duration)
            } else {
                // A type-3 track with a label shows that label. Any other track, or a type-3 track
                // without a label, falls back to Track.toString.
                val captionLabel = if (track.type != 3 || track.label == null) track.toString() else track.label
                label = captionLabel.toString()
            }
            return label
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(track, 0)
            dest.writeInt(selectedBitrate)
            dest.writeLong(duration)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TrackOption> {
            override fun createFromParcel(parcel: Parcel): TrackOption {
                return TrackOption(parcel)
            }

            override fun newArray(size: Int): Array<TrackOption?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The listener is a single object for seekbar, click and global focus events, created on each
     * attach. Click branches that open a menu or end a pause return early, so they skip the
     * auto-hide reschedule at the end of onClick.
     */
    private inner class PlayControlsListener : CustomAppCompatSeekbar.ChapterSeekListener, View.OnClickListener,
        ViewTreeObserver.OnGlobalFocusChangeListener {

        /**
         * Only drags by the user move the preview and chapter label. Programmatic progress updates
         * from playback are ignored.
         */
        override fun onProgressSet(seekBar: CustomAppCompatSeekbar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                updateScrubbingView(progress)
                val chapterTitle = getChapterTitle(progress.toLong())
                if (chapterTitle != null && controlsConfig?.chaptersEnabled == true &&
                    !vdoPlayer!!.isCurrentMediaItemLive
                ) {
                    scrubbingChapterTextView.text = chapterTitle
                    scrubbingChapterTextView.visibility = View.VISIBLE
                    return
                }
                scrubbingChapterTextView.visibility = View.GONE
            }
        }

        /**
         * Playback seeks only when the drag ends. During the drag, only the debounced preview
         * player moves.
         */
        override fun onTrackingStop(seekBar: CustomAppCompatSeekbar, progress: Int) {
            isScrubbing = false
            if (vdoPlayer != null) {
                vdoPlayer!!.seekTo(progress.toLong())
            }
            showPlaybackViews()
            scheduleShrink()
        }

        override fun onClick(v: View) {
            // While the controls are stalled, a play tap does not touch the player. It asks the
            // listener to initialize and clears the stall.
            if (v === playPauseView && isPlayerStalled()) {
                initializationRequestListener?.onInitRequested()
                playerStalled = false
                return
            }
            if (vdoPlayer != null) {
                if (v === rewindView) {
                    rewindView.startAnimation(rewindButtonAnimation)
                    handleRewind()
                } else if (v === playPauseView) {
                    // A tap after the end, with playWhenReady still set, restarts from 0 instead
                    // of pausing.
                    if (vdoPlayer!!.playWhenReady && vdoPlayer!!.playbackState == Player.STATE_ENDED) {
                        vdoPlayer!!.seekTo(0L)
                    } else {
                        vdoPlayer!!.playWhenReady = !vdoPlayer!!.playWhenReady
                    }
                    // A tap that paused playback cancels the auto-hide, so the controls stay up
                    // while paused.
                    if (!vdoPlayer!!.playWhenReady) {
                        removeCallbacks(shrinkRunnable)
                        return
                    }
                } else if (v === forwardView) {
                    forwardView.startAnimation(forwardButtonAnimation)
                    handleForward()
                } else if (v === mPlaybackSpeedButton) {
                    openSpeedControl()
                    return
                } else if (v === mCcIcon) {
                    openCaptionMenu()
                    return
                } else if (v === mQualityButton) {
                    openVideoMenu()
                    return
                } else if (v === enterFullscreenButton || v === closeFullScreenIcon) {
                    showPlaybackViews()
                    toggleFullscreen()
                } else if (v === errorButton || v === errorText) {
                    retryClicked()
                } else if (v === this@VdoPlayerControlView) {
                    if (isPlayerStalled()) {
                        return
                    }
                    if (errorLayout.visibility == View.VISIBLE) {
                        return
                    }
                    if (controllerVisible()) {
                        if (controlsConfig?.tapToHideEnabled == true || isVideoPlaying()) {
                            hide()
                        }
                        return
                    }
                    show()
                    return
                } else if (v === imgbtnCcsearch) {
                    openCaptionSearchDialog()
                } else if (v === lockButton) {
                    if (controlsLocked) {
                        unlockControls()
                    } else {
                        lockControls()
                    }
                } else if (v === replayButton) {
                    replayVideo()
                } else if (v === tvLive) {
                    vdoPlayer?.seekToDefaultPosition()
                } else if (v === imgBtnSettings) {
                    imgBtnSettings.startAnimation(forwardButtonAnimation)
                    val options = controlsConfig?.settingsOptions
                    if (options != null) {
                        if (!showClearStorageOption) {
                            options.remove("clearOfflineVideos")
                        } else if (!options.contains("clearOfflineVideos")) {
                            options.add("clearOfflineVideos")
                        }
                        if (savedOffline) {
                            options.remove("feedback")
                        }
                        if (tvModeEnabled) {
                            options.remove("saveOffline")
                        }
                        menuListener.showMenu(4, "", options)
                    }
                    return
                } else if (v === chapters || v === current_chapter_cl) {
                    openChapterMenu()
                    return
                }
            }
            scheduleShrink()
        }

        /**
         * Focus moving to any child, for example with DPAD navigation, pushes the auto-hide back.
         */
        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            if (newFocus != null && newFocus != this@VdoPlayerControlView) {
                scheduleShrink()
            }
        }

        /**
         * Dragging swaps in the preview views and cancels the auto-hide until the drag ends.
         */
        override fun onTrackingStart(seekBar: CustomAppCompatSeekbar, progress: Int) {
            isScrubbing = true
            showScrubbingViews()
            removeCallbacks(shrinkRunnable)
        }

        /**
         * When the seekbar loses focus while paused, it snaps back to the last playback progress,
         * because no seek was made.
         */
        override fun onFocusLost() {
            isScrubbing = false
            if (!isVideoPlaying()) {
                seekbarControlView.progress = seekbarProgress
            }
            showPlaybackViews()
            scheduleShrink()
        }
    }
}
