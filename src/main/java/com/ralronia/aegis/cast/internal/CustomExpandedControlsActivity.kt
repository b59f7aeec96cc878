/*
 * Runs a full-screen remote-playback screen for a cast session, driving the receiver through the
 * cast library's media controller. onCreate reads a meta string from the current item's custom
 * data, builds player options and caption tracks from it, and binds or hides each control
 * according to those options. Chapter and speed picks come back through one shared selection
 * listener that seeks or changes the rate on the remote client. onResume fetches the shared cast
 * context and stores its session manager, which the volume dialog needs, so that dialog works only
 * after that callback has run.
 */
package com.ralronia.aegis.cast.internal

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Insets
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Menu
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.ralronia.aegis.R
import com.ralronia.aegis.cast.internal.volume.SeekBarCastAwareVolumizer
import com.ralronia.aegis.core.binding.ExpandedControllerBinding
import com.ralronia.aegis.core.playback2.CaptionSearcher
import com.ralronia.aegis.core.dialog.SelectionListener
import com.ralronia.aegis.core.meta.MetaParser
import com.ralronia.aegis.core.ui.PlayerUtils
import com.ralronia.aegis.media.Caption
import com.ralronia.aegis.media.Chapter
import com.ralronia.aegis.media.PlayerOption
import com.ralronia.aegis.player.internal.subtitle.SubtitleCue
import com.ralronia.aegis.ui.view.VdoPlayerUIFragment
import com.ralronia.aegis.ui.view.internal.OptionsDialogFragment
import com.ralronia.aegis.ui.view.internal.SubtitleSearchAdapter

class CustomExpandedControlsActivity : ExpandedControllerActivity() {
    /**
     * Filled by buildSpeedOptions from the configured speed list; stays null when that list is
     * null or empty, which also leaves the speed dialog unable to open.
     */
    private var playbackSpeeds: MutableList<Float>? = null
    /**
     * Labels parallel to playbackSpeeds by index, so speedLabels[i] is the text for
     * playbackSpeeds[i].
     */
    private var speedLabels: MutableList<String>? = null
    /**
     * Index into playbackSpeeds of the current rate; onCreate replaces the initial 1 with the
     * index nearest 1x, or null when there are no speeds.
     */
    private var speedIndex: Int? = 1

    private lateinit var castSessionManager: SessionManager

    private var playerOption: PlayerOption? = null
    private var playerMeta: MetaParser? = null
    var captions: ArrayList<Caption>? = null
        private set

    lateinit var binding: ExpandedControllerBinding

    // the cast library's getUIMediaController(), by the name this activity uses
    @get:JvmName("castMediaController") private val uIMediaController get() = uiMediaController

    // Selection keys: 2 = chapter list, 1 = playback speed list
    private val selectionListener = SelectionListener { selection, position, key ->

        val mediaController = uIMediaController
        // Every action here needs the remote client, so a selection made while none is attached is
        // dropped.
        if (mediaController.remoteMediaClient == null) {
            return@SelectionListener
        }

        when (key) {
            2 -> {
                try {
                    if (key == 2 && selection is Chapter) {
                        // The chapter start is truncated to whole units before being scaled by
                        // 1000 for the millisecond position, so a start of 12.7 seeks to 12000.
                        val seekOptions = MediaSeekOptions.Builder()
                            .setPosition(selection.startTime.toInt() * 1000L).build()

                        mediaController.remoteMediaClient!!.seek(seekOptions)
                    }
                } catch (e: Exception) {

                }
            }

            1 -> {
                try {
                    if (key == 1 && selection is Float) {
                        // The label index is the speed nearest the picked value, while the rate
                        // sent below comes from the list position; with speeds [0.5, 1, 1.5],
                        // picking 1.5 at position 2 gives index 2, label "1.5x" and rate 1.5.
                        speedIndex = playbackSpeeds?.toFloatArray()
                            ?.let { PlayerUtils.nearestIndex(it, selection.toFloat()) }

                        binding.speedView.text = "${speedLabels?.get(speedIndex!!)}"

                        if(playbackSpeeds != null){
                            mediaController.remoteMediaClient!!.setPlaybackRate(playbackSpeeds!![position].toDouble())
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ExpandedControllerBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The custom data is expected to carry the player meta under the "meta" key.
        val mediaMetadata = uIMediaController.remoteMediaClient?.mediaInfo?.customData

        try {
            playerMeta = MetaParser(mediaMetadata?.getString("meta"))
        } catch (e: Exception) {
            // finish() only schedules closing, so the rest of onCreate still runs with playerMeta
            // null; every option lookup below is then null and each control falls into its shown
            // or bound branch.
            finish()
        }

        playerOption = playerMeta?.getPlayerOption(null, null)
        val captionList = ArrayList<Caption>()
        // captions is set to the list before it is filled, so after onCreate it is never null and
        // is empty when the meta had no tracks.
        captions = captionList
        playerMeta?.loadCaptions(captionList)

        uIMediaController.bindTextViewToMetadataOfCurrentItem(
            binding.titleView, MediaMetadata.KEY_TITLE
        )

        uIMediaController.bindTextViewToMetadataOfCurrentItem(
            binding.subTitleView, MediaMetadata.KEY_SUBTITLE
        )

        val windowManager = getSystemService(WindowManager::class.java)
        val windowSize = getWindowSize(windowManager)
        val screenWidth = windowSize.x
        val screenHeight = windowSize.y

        // The image hint is sized to the current window so the thumbnail is requested at screen
        // resolution, with the logo as the fallback drawable.
        uIMediaController.bindImageViewToImageOfCurrentItem(
            binding.thumbnailView, ImageHints(4, screenWidth, screenHeight),
            R.drawable.vdo_logo_thumb
        )

        binding.muteButton.setOnClickListener {
            showVolumeDialog()
        }

        val controls = playerOption?.playerConfig?.options

        // Each check compares with false, so a missing options object shows the control; hidden
        // seek, time and transport controls use INVISIBLE to keep their layout space.
        if (controls?.isSeekBarEnabled == false) {
            binding.seekBar.visibility = View.INVISIBLE
        } else {
            uIMediaController.bindSeekBar(binding.seekBar, 1000L)
        }

        if (controls?.isTimeEnabled == false) {
            binding.totalTimeView.visibility = View.INVISIBLE
            binding.seekTimeView.visibility = View.INVISIBLE
        } else {
            uIMediaController.bindTextViewToStreamPosition(binding.seekTimeView, true)
            uIMediaController.bindTextViewToStreamDuration(binding.totalTimeView)
        }

        if (controls?.isForwardEnabled == false) {
            binding.forwardButton.visibility = View.INVISIBLE
        } else {
            // Forward and rewind are only bound when a seek interval is configured, so a null
            // interval leaves the button visible but unbound.
            controls?.seekIntervalSeconds?.let {
                uIMediaController.bindViewToForward(binding.forwardButton, it.toLong())
            }
        }

        if (controls?.isRewindEnabled == false) {
            binding.backwardButton.visibility = View.INVISIBLE
        } else {
            controls?.seekIntervalSeconds?.let {
                uIMediaController.bindViewToRewind(binding.backwardButton, it.toLong())
            }
        }

        if (controls?.isPlayPauseEnabled == false) {
            binding.playPauseButton.visibility = View.INVISIBLE
        } else {
            uIMediaController.bindImageViewToPlayPauseToggle(
                binding.playPauseButton,
                ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_play, null)!!,
                ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_pause, null)!!,
                ResourcesCompat.getDrawable(resources, R.drawable.vdo_ic_pause, null)!!,
                null,
                false
            )
        }

        if (controls?.isChaptersEnabled == false) {
            binding.chaptersButton.visibility = View.GONE
        } else {
            // The button is removed only when the chapter list exists and is empty; with a null
            // list it stays, but showChapterDialog then opens nothing.
            if (playerOption?.chapters != null && playerOption?.chapters?.size == 0) {
                binding.chaptersButton.visibility = View.GONE
            } else {
                binding.chaptersButton.setOnClickListener {
                    showChapterDialog()
                }
            }
        }

        if (controls?.isCaptionsEnabled == false) {
            binding.captionSearchButton.visibility = View.GONE
        } else {
            // Because captions is never null here, this hides the search button whenever no track
            // was loaded, which also keeps showSearchDialog from reaching an empty list.
            if (captions != null && captions?.size == 0) {
                binding.captionSearchButton.visibility = View.GONE
            } else {
                binding.captionSearchButton.setOnClickListener {
                    showSearchDialog()
                }
            }
        }

        if (controls?.isCaptionsEnabled == false) {
            binding.captionsButton.visibility = View.GONE
        } else {
            if (captions != null && captions?.size == 0) {
                binding.captionsButton.visibility = View.GONE
            } else {
                uIMediaController.bindViewToClosedCaption(binding.captionsButton)
            }
        }

        if (controls?.isSpeedEnabled == false){
            binding.speedView.visibility = View.GONE
        } else{
            binding.speedView.setOnClickListener {
                showSpeedDialog()
            }
        }

        // The index is computed against 1x so it matches the rate reset on the next line, which
        // puts the receiver at normal speed each time this screen is created.
        playbackSpeeds = buildSpeedOptions(controls?.playbackSpeedOptions)
        speedIndex = playbackSpeeds?.toFloatArray()?.let { PlayerUtils.nearestIndex(it, 1f) }

        uIMediaController.remoteMediaClient?.setPlaybackRate(1.0)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Attaches the cast route picker to the menu item; returning true lets the menu be shown.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onResume() {
        super.onResume()
        // The shared context arrives asynchronously, so castSessionManager and the device label
        // are only set once this task succeeds; it repeats on every resume.
        CastContext.getSharedInstance(this, ::noOp)
            .addOnSuccessListener { contextCallback(it) }

    }

    // Executor that ignores submitted work
    private fun noOp(cmd: Runnable) {}

    /**
     * Stores the session manager for the volume dialog and refreshes the device label from the
     * current session.
     */
    private fun contextCallback(context: CastContext) {
        castSessionManager = context.sessionManager
        updateCastDeviceLabel(context.sessionManager?.currentCastSession)
    }

    private fun showChapterDialog() {

        // Key 2 routes the pick to the chapter branch of selectionListener.
        val optionsDialogFragment = playerOption?.chapters?.let {
            OptionsDialogFragment.newInstance(2, "", ArrayList(it))
        }

        optionsDialogFragment?.setSelectionListener(selectionListener)
        optionsDialogFragment?.show(
            supportFragmentManager,
            VdoPlayerUIFragment::class.java.name
        )
    }

    private fun showSpeedDialog(){
        val optionsDialogFragment = playbackSpeeds?.let {
            // Key 1 routes the pick to the speed branch; the current index is passed as text,
            // which is "null" when no index was found.
            OptionsDialogFragment.newInstance(1, speedIndex.toString(), ArrayList(it))
        }

        optionsDialogFragment?.setSelectionListener(selectionListener)
        optionsDialogFragment?.show(
            supportFragmentManager,
            VdoPlayerUIFragment::class.java.name
        )
    }

    private fun showVolumeDialog() {
        val builder = AlertDialog.Builder(this)

        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.vdo_cast_volume, null)
        val seekBar: SeekBar = dialogLayout.findViewById(R.id.seek_bar_volume)

        builder.setView(dialogLayout)

        // Uses castSessionManager, so this dialog needs contextCallback to have run first; the
        // volumizer observes the activity lifecycle.
        val volumeModule = SeekBarCastAwareVolumizer(this, castSessionManager, seekBar)
        lifecycle.addObserver(volumeModule)

        builder.create()

        builder.setCancelable(true)
        builder.show()
    }

    @Suppress("DEPRECATION")
    private fun getWindowSize(windowManager: WindowManager): Point {

        // From Android R onward the size is the current window's bounds; older versions read the
        // default display's metrics in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsets: WindowInsets = windowManager.currentWindowMetrics.windowInsets
            val insets = WindowInsetsCompat.toWindowInsetsCompat(
                windowInsets,
                window.decorView.rootView
            )
            val windowInsetsCompat = windowInsets.getInsets(WindowInsets.Type.navigationBars())

            val displayCutout = insets.displayCutout

            if (displayCutout != null) {
                Insets.max(
                    windowInsetsCompat,
                    Insets.of(
                        displayCutout.safeInsetLeft,
                        displayCutout.safeInsetTop,
                        displayCutout.safeInsetRight,
                        displayCutout.safeInsetBottom
                    )
                )
            }

            return Point(
                windowManager.currentWindowMetrics.bounds.width(),
                windowManager.currentWindowMetrics.bounds.height()
            )

        } else {
            val displayMetrics = DisplayMetrics()
            val screenWidth: Int
            val screenHeight: Int
            windowManager.defaultDisplay.apply {

                getMetrics(displayMetrics)
            }
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels
            return Point(screenWidth, screenHeight)
        }

    }

    @SuppressLint("InflateParams")
    private fun showSearchDialog() {
        val builder = AlertDialog.Builder(this)


        val dialogLayout =
            layoutInflater.inflate(R.layout.vdo_caption_search_dialog_view, null, false)
        val etSearch = dialogLayout.findViewById<SearchView>(R.id.et_search)
        etSearch.queryHint = PlayerUtils.getTranslatedString(
            this, "TYPE_HERE",
            R.string.vdo_type_here
        )
        val rv = dialogLayout.findViewById<RecyclerView>(R.id.rv_search_result)
        val errorMsg = dialogLayout.findViewById<AppCompatTextView>(R.id.tv_error_msg)

        builder.setView(dialogLayout)
        val dialog = builder.create()
        // Keeps the soft keyboard up while the dialog shows, so the user can type immediately.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // Tapping a result seeks to that cue and closes the dialog via seekToCue.
        val searchAdapter = SubtitleSearchAdapter(this, false, 0L, 0L) {
            this.seekToCue(
                dialog,
                it
            )
        }

        rv.adapter = searchAdapter
        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)


        etSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView, since results already
                // update as the text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isNotEmpty()) {
                    // Each non-empty change starts a new search over only the first caption track,
                    // and the callback fills the adapter or shows the error view.
                    CaptionSearcher().search(
                        captions?.get(0), newText,
                        SearchResultCallback(errorMsg, searchAdapter, this@CustomExpandedControlsActivity)
                    )
                } else {
                    // Clearing the query empties the results and hides any earlier error message.
                    searchAdapter.clear()
                    errorMsg.visibility = View.GONE
                }

                return true
            }
        })

        // The layout direction is applied in the show listener, once the dialog's window and decor
        // view exist.
        dialog.setOnShowListener { this.applyLayoutDirection(dialog, etSearch, it) }
        dialog.show()

    }

    private fun applyLayoutDirection(dialog: AlertDialog, searchView: SearchView, di: DialogInterface) {
        // Following the locale lets the dialog and search field lay out right-to-left in RTL
        // languages.
        dialog.window!!.decorView.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        searchView.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
    }

    private fun buildSpeedOptions(playbackSpeedOptions: ArrayList<Double>?): MutableList<Float>?{
        // For a null or empty list nothing is built and the current playbackSpeeds is returned
        // unchanged.
        if(!playbackSpeedOptions.isNullOrEmpty()){
            playbackSpeeds = ArrayList()
            speedLabels = ArrayList()

            for (speed in playbackSpeedOptions) {
                playbackSpeeds?.add(speed.toFloat())

                // Only the first decimal decides the label: 1.5 gives 15 % 10 = 5 and "1.5x",
                // while 2.0 gives 20 % 10 = 0 and "2x".
                if((speed*10).toInt() % 10 != 0){
                    speedLabels?.add(String.format("%sx", speed.toFloat()))
                }else{
                    speedLabels?.add(String.format("%sx", speed.toInt()))
                }
            }
        }

        return playbackSpeeds
    }

    private fun seekToCue(dialog: AlertDialog, cue: SubtitleCue?){
        // A null cue is ignored and the dialog stays open.
        if(cue != null){

            val seekOptions = MediaSeekOptions.Builder()
                .setPosition(cue.startTime).build()

            uIMediaController.remoteMediaClient!!.seek(seekOptions)

            dialog.dismiss()
        }
    }

    private fun updateCastDeviceLabel(castSession: CastSession?) {
        // The label stays empty unless the session has a device with a non-empty friendly name.
        var castLabel = ""

        if (castSession != null) {
            if (castSession.castDevice != null) {
                if (!TextUtils.isEmpty(
                        castSession.castDevice?.friendlyName
                    )
                ) {
                    // The label is the translated prefix followed by the device's friendly name;
                    // only this path notifies the controller of a preload status update.
                    castLabel = "${
                        PlayerUtils.getTranslatedString(this, "CONNECT_WITH",
                            R.string.vdo_connect_with
                        )}${castSession.castDevice?.friendlyName}"
                    binding.deviceNameView.text = castLabel
                    uIMediaController.onPreloadStatusUpdated()
                    return
                }
            }
        }

        binding.deviceNameView.text = castLabel
    }
}
