/*
 * Groups the player's shared helpers in one singleton: text formatting of times, bitrates and
 * sizes, a decoder capability check, chapter clipping, and Parcel-plus-Base64 round-tripping of
 * VdoInitParams through a MediaItem's metadata extras. Reflection finds which host toolkit's
 * BuildConfig is on the classpath and reports its version as JSON. The settings menu gets its
 * icons and titles here, along with the about and feedback dialogs. Feedback flows from
 * showFeedbackDialog to buildReport, then sendReportAsync runs sendPlaybackReport and readResponse
 * on a short-lived worker thread. The only state kept on the object is playbackSpeedIndex, which
 * any caller can read or overwrite.
 */
package com.ralronia.aegis.core.ui

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcel
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralronia.aegis.R
import com.ralronia.aegis.core.dialog.ReportReasons
import com.ralronia.aegis.core.report.ReportDetails
import com.ralronia.aegis.core.report.ReportMeta
import com.ralronia.aegis.core.report.ReportPayload
import com.ralronia.aegis.media.Chapter
import com.ralronia.aegis.media.Track
import com.ralronia.aegis.player.VdoInitParams
import androidx.mediarouter.media.MediaRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * The String.format calls below use the device's default locale, so the decimal separator in sizes
 * such as "1.5 GB" can differ per device; the annotation silences the lint warning about that.
 */
@SuppressLint("DefaultLocale")
object PlayerUtils {

    /**
     * Bytes in one mebibyte, 1048576; formatDataSize divides by this but labels the result "MB".
     */
    private const val TB_MB = 1024f * 1024f

    private const val TAG = "Utils"

    /**
     * Not referenced by any method here.
     */
    enum class SecurityLevel {
        L1, L3, NOT_SET
    }

    /**
     * Pairs a toolkit with the name and version code read from its BuildConfig class by
     * readVersionInfo.
     */
    private class VersionInfo(val toolkit: Toolkit, val versionName: String, val versionCode: Int) {
        /**
         * Each entry carries the name reported by toJson and the fully qualified class that
         * detectToolkit tries to load.
         */
        enum class Toolkit(val toolkitName: String, val buildConfigClass: String) {
            REACT_NATIVE("react-native", "com.ralronia.rnbridge.BuildConfig"),
            FLUTTER("flutter", "com.ralronia.flutter.vdoplayer.BuildConfig")
        }
    }

    /**
     * Lives in the singleton, so the value outlives any one player and is shared by every caller
     * in the process; it starts at 1 and the setter does no range check.
     */
    private var playbackSpeedIndex = 1

    fun getPlaybackSpeedIndex(): Int {
        return playbackSpeedIndex
    }

    fun setPlaybackSpeedIndex(index: Int) {
        playbackSpeedIndex = index
    }

    @JvmStatic
    fun getDeviceLanguage(context: Context): String {
        // Uses only the first, highest-priority locale and returns its bare language code, without
        // region.
        return context.resources.configuration.locales[0].language
    }

    private fun isNotTv(context: Context): Boolean {
        // Television mode is excluded here so that isCastAvailable reports false on TVs.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION
    }

    fun isCastAvailable(context: Context): Boolean {
        // Both conditions must hold: not running in TV mode, and Play services reporting SUCCESS.
        val isAvailable =
            isNotTv(context) && GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        // Runs even when the check above already failed; any exception while creating the shared
        // CastContext forces false regardless of that check.
        try {
            CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            return false
        }
        return isAvailable
    }

    /**
     * Formats a time in milliseconds as [hh:]mm:ss.
     */
    fun formatDuration(timeMs: Int): String {
        // Integer division drops sub-second remainders, so 3723999 ms is treated as 3723 s.
        val totalSeconds = timeMs / 1000
        val hours = totalSeconds / 3600
        val remainingSeconds = totalSeconds - hours * 3600
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds - minutes * 60
        // Hours appear only when nonzero; with minutes and seconds, 3723000 ms gives "01:02:03",
        // while 65000 ms gives "01:05" and 5000 ms gives "00:05".
        val hoursPart = if (hours > 0) (if (hours < 10) "0$hours:" else "$hours:") else ""
        val timePrefix = hoursPart + (if (minutes > 0) (if (minutes < 10) "0$minutes:" else "$minutes:") else "00:")
        return if (seconds < 10) timePrefix + "0" + seconds else timePrefix + seconds
    }

    /**
     * Formats a number of seconds given as text as mm:ss, or "00:00" if it cannot be parsed.
     */
    fun formatSeconds(seconds: String?): String {
        return try {
            val totalSeconds = seconds?.toInt()
            // Minutes wrap at 60 and hours are dropped, so "125" gives "02:05" and "3725" also
            // gives "02:05"; a null or non-numeric input throws inside the try and falls back to
            // "00:00".
            String.format("%02d:%02d", totalSeconds!! / 60 % 60, totalSeconds % 60)
        } catch (e: Exception) {
            "00:00"
        }
    }

    /**
     * BigDecimal(Double) keeps the exact binary value of n, so HALF_UP rounding acts on that value
     * rather than on its decimal text.
     */
    fun roundTwoDecimals(n: Double): Double {
        // Rounding to nearest 2 decimal places
        val value = BigDecimal(n)
        // 2 for two decimal places, HALF_UP rounding
        return value.setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Returns true whenever decodability cannot be ruled out: no decoders listed, a null mime
     * type, or any exception. Returns false only when decoders exist and none passes the checks
     * below.
     */
    fun canDecode(context: Context, format: Format): Boolean {
        try {
            val decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(
                format.sampleMimeType!!,
                true,
                false
            )
            // An empty list means no decoder information, so the format is let through rather than
            // rejected.
            if (decoderInfos.isEmpty()) {
                // decoder unknown
                return true
            }
            for (info in decoderInfos) {
                if (info.isFormatSupported(format)) {
                    val width = format.width
                    val height = format.height
                    val rate = format.frameRate
                    // Landscape or square frames are checked against the codec's size and
                    // frame-rate limits; portrait frames skip that check and must instead fit
                    // within the display's pixel size.
                    if (width >= height && info.isVideoSizeAndRateSupportedV21(width, height, rate.toDouble())) {
                        // typical landscape
                        return true
                    } else if (height > width && fitsScreen(context, width, height)) {
                        // rotated video
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // treated as decodable
            return true
        }
        return false
    }

    /**
     * Compares raw pixel dimensions with the default display's metrics without swapping for
     * orientation, so a 1080x1920 video fits only a display at least 1080 wide and 1920 tall.
     */
    private fun fitsScreen(context: Context, width: Int, height: Int): Boolean {
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels >= width && dm.heightPixels >= height
    }

    fun getTranslatedString(context: Context, translationKey: String?, stringResId: Int): String {
        // The resource string is resolved first and passed along as the fallback for the
        // dictionary lookup by translationKey.
        val fallback = context.getString(stringResId)
        return DictionaryProvider.getInstance(context).getMessage(translationKey, fallback)
    }

    @JvmStatic
    fun encodeParams(vdoInitParams: VdoInitParams): String {
        // Writes the params with writeParcelable into a pooled Parcel, then marshalls its bytes
        // and recycles it before encoding; decodeParams reverses these steps.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(vdoInitParams, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        // Base64.DEFAULT inserts line breaks, which decodeParams accepts since it decodes with the
        // same flag.
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    @JvmStatic
    fun decodeParams(vdoInitParamsBase64: String): VdoInitParams? {
        val bytes = Base64.decode(vdoInitParamsBase64, Base64.DEFAULT)
        val parcel = Parcel.obtain()
        // unmarshall leaves the read position at the end of the data, so it must be reset to 0
        // before reading or the read finds nothing.
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        // The VdoInitParams class loader is needed so the Parcel can find the class when
        // rebuilding the object.
        val vdoInitParams = parcel.readParcelable<VdoInitParams>(VdoInitParams::class.java.classLoader)
        parcel.recycle()
        return vdoInitParams
    }

    @JvmStatic
    fun extractParams(mediaItem: MediaItem): VdoInitParams? {
        // Reads the string stored under "vdoInitParams" in the metadata extras; null extras or a
        // missing key yields null without decoding.
        val vdoInitParamsBase64 = mediaItem.mediaMetadata.extras?.getString("vdoInitParams")
        return if (vdoInitParamsBase64 == null) null else decodeParams(vdoInitParamsBase64)
    }

    @JvmStatic
    fun formatTrackLabel(track: Track, altSize: Int, totalDuration: Long): String {
        // A non-empty label wins over any computed text.
        if (!track.label.isNullOrEmpty()) {
            return track.label.toString()
        }

        // altSize is added to the track bitrate before dividing by 1024; for example, 1000000 +
        // 128000 gives "1101kbps" after integer division.
        val totalBitrate = track.bitrate + altSize
        // With an unknown duration of 0 only the rate is shown; otherwise the estimated size is
        // appended after a bullet.
        return if (totalDuration == 0L) {
            String.format("%s", "${totalBitrate / 1024}kbps")
        } else {
            String.format(
                "%s  •  %s",
                "${totalBitrate / 1024}kbps",
                formatDataSize(totalBitrate, totalDuration),
            )
        }
    }

    fun formatDataSize(bitrate: Int, _duration: Long): String {
        // The duration comes in milliseconds and is cut to whole seconds. Bits times seconds over
        // 8 gives bytes, for example 1128000 bps for 60000 ms gives 8460000 bytes.
        val duration = _duration.div(1000)
        val sizeInByte = (bitrate * duration) / 8
        // A zero size, from zero bitrate or a duration under one second, shows "-".
        if (sizeInByte == 0L) {
            return "-"
        }
        // MB = MiB here
        return if (sizeInByte / TB_MB < 1F) String.format("%1\$d MB", 1)
        else if (sizeInByte / TB_MB < 1000f) {
            String.format("%1\$.0f MB", sizeInByte / TB_MB)
        } else {
            // The configured DecimalFormat is not used by the String.format call that follows.
            DecimalFormat("#.#").setRoundingMode(RoundingMode.CEILING)
            String.format("%1\$.1f GB", (sizeInByte / TB_MB / 1024).toDouble())
        }
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject? {
        // Returns null when neither toolkit's BuildConfig can be read; otherwise reports its name,
        // version name and version code.
        val versionInfo = detectToolkit() ?: return null
        // get current toolkit version
        return JSONObject()
            .put("name", versionInfo.toolkit.toolkitName)
            .put("version", versionInfo.versionName)
            .put("versionCode", versionInfo.versionCode)
    }

    private fun detectToolkit(): VersionInfo? {
        // The REACT_NATIVE entry is tried before FLUTTER, so if both classes were present the
        // first would be reported.
        try {
            return readVersionInfo(VersionInfo.Toolkit.REACT_NATIVE)
        } catch (e: Exception) {
            // ignore
        }
        try {
            return readVersionInfo(VersionInfo.Toolkit.FLUTTER)
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    private fun readVersionInfo(toolkit: VersionInfo.Toolkit): VersionInfo {
        // Throws if the class is absent, lacks either public static field, or holds values of
        // other types; detectToolkit treats any of these as that toolkit not being present.
        val buildConfigClass = Class.forName(toolkit.buildConfigClass)
        val versionNameField = buildConfigClass.getField("VDO_VERSION_NAME")
        val versionCodeField = buildConfigClass.getField("VDO_VERSION_CODE")
        val versionName = versionNameField.get(null) as String
        val versionCode = versionCodeField.get(null) as Int
        return VersionInfo(toolkit, versionName, versionCode)
    }

    fun <T> debounce(
        delayInMillis: Long,
        coroutineScope: CoroutineScope,
        destinationFunction: (T) -> Unit,
    ): (T) -> Unit {
        // Each call creates its own pair of references, so every returned function keeps separate
        // state: lastArgument holds a Job and lastValue holds an untyped value.
        val lastArgument = AtomicReference<Job?>()
        val lastValue = AtomicReference<Any?>()
        @Suppress("UNCHECKED_CAST")
        return DebounceCallback(lastValue, lastArgument, coroutineScope, delayInMillis) { destinationFunction(it as T) }
    }

    @JvmStatic
    fun clipChapters(startTime: Long, endTime: Long, chapters: ArrayList<Chapter>?): ArrayList<Chapter> {
        val localTargetChapters = ArrayList<Chapter>()
        var isInitialChapterFound = false

        if (chapters == null || chapters.isEmpty()) return localTargetChapters

        for (i: Int in chapters.indices) {
            // Seconds are scaled to milliseconds so they compare with the window bounds.
            val chapterStartTime = chapters[i].startTime.toLong() * 1000

            // Both bounds are inclusive; a chapter starting exactly at startTime or endTime is
            // kept.
            if (startTime > chapterStartTime || chapterStartTime > endTime)
                continue

            // When the window begins mid-chapter, the chapter before the first kept one is added
            // at local time "0". Example: chapters at 0, 60 and 120 s with a 90000 to 200000 ms
            // window give the 60 s chapter at "0" and the 120 s chapter at "30". If no chapter
            // starts in the window, nothing is added.
            if (!isInitialChapterFound && i > 0 && startTime > 0) {
                isInitialChapterFound = true
                localTargetChapters.add(Chapter(chapters[i - 1].title, "0"))
            }
            // change chapter start time to local time.
            val localTargetChapterStartTime = (chapterStartTime - startTime).toInt()

            localTargetChapters.add(Chapter(chapters[i].title, "${localTargetChapterStartTime / 1000}"))
        }
        return localTargetChapters
    }

    /** Number of media routes known, the default route included. */
    fun getRouteCount(context: Context): Int {
        return MediaRouter.getInstance(context).routes.size
    }

    fun isFlutterBuild(): Boolean? {
        try {
            // Only checks that the class can be loaded; any failure yields false, so null is never
            // returned.
            Class.forName("com.ralronia.flutter.vdoplayer.BuildConfig")
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun isInStack(methodName: String): Boolean {
        // Index 0 is usually the getStackTrace frame itself, so the scan starts at 1 and stops
        // after at most the first 15 frames.
        val stackElements = Thread.currentThread().stackTrace
        val limit = stackElements.size.coerceAtMost(15)
        var i = 1
        while (i < limit) {
            // Matches on a substring of the method name, so "play" also matches frames in methods
            // such as "playNext".
            if (stackElements[i].methodName.contains(methodName)) {
                return true
            }
            i++
        }
        return false
    }

    fun isAppInForeground(): Boolean {
        val ai = ActivityManager.RunningAppProcessInfo()
        // Fills the info object for the calling process only; foreground means exactly
        // IMPORTANCE_FOREGROUND, so visible but not foreground states return false.
        ActivityManager.getMyMemoryState(ai)
        return ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    @JvmStatic
    fun deleteFile(posterFilePath: String?) {
        // A null path is ignored silently, while a missing file or a failed delete is only logged,
        // never thrown.
        if (posterFilePath != null) {
            val localFile = File(posterFilePath)
            if (localFile.exists()) {
                if (!localFile.delete()) {
                    Log.e(TAG, "Failed to delete file: ${posterFilePath}")
                }
            } else {
                Log.e(TAG, "File does not exist: ${posterFilePath}")
            }
        }
    }


    @JvmStatic
    fun nearestIndex(refArray: FloatArray, value: Float): Int {
        var nearestIndex = 0
        var minDifference = Math.abs(refArray[0] - value)
        for (i in 1 until refArray.size) {
            val difference = Math.abs(refArray[i] - value)
            // Strict less-than keeps the earlier index on ties; for example, [0.5, 1.0, 1.5] with
            // 1.2 gives index 1, since the differences are 0.7, 0.2 and 0.3.
            if (difference < minDifference) {
                minDifference = difference
                nearestIndex = i
            }
        }
        return nearestIndex
    }

    /**
     * function to get the setting icon
     * @param settingName : `String` the key of the setting
     * @return `Int` the setting icon
     */
    @Suppress("DEPRECATION")
    fun getSettingIcon(settingName: String) : Int {
        // The test is reversed: a key matches when settingName is a substring of it, so "spe"
        // selects the speed icon. Keys are tried in this order and the first containing the name
        // wins; no match returns 0.
        return when {
            "captions".contains(settingName) -> {
                R.drawable.vdo_ic_outline_closed_caption_off_24
            }

            "aboutPlayer".contains(settingName) -> {
                R.drawable.vdo_ic_about
            }

            "speed".contains(settingName) -> {
                R.drawable.vdo_ic_video_speed
            }

            "quality".contains(settingName) -> {
                R.drawable.vdo_ic_outline_high_quality_24
            }

            "chapters".contains(settingName) -> {
                R.drawable.vdo_ic_chapters
            }

            "clearOfflineVideos".contains(settingName) -> {
                R.drawable.vdo_ic_outline_delete_forever_24
            }

            "feedback".contains(settingName) -> {
                R.drawable.vdo_ic_feedabck
            }
            "captionSearch".contains(settingName) -> {
                R.drawable.vdo_ic_baseline_manage_search_24
            }
            "saveOffline".contains(settingName) -> {
                R.drawable.vdo_ic_outline_save_offline_24
            }
            else -> {
                0
            }
        }
    }

    /**
     * function get the setting title
     * @param settingName : `String` the key of the setting
     * @return `String` the setting title
     */
    fun getSettingTitle(context: Context, settingName: String) : String {
        // Uses the same reversed substring test and key order as getSettingIcon, so the icon and
        // title chosen for a name agree; no match gives the "NOTHING" text.
        return when {
            "captions".contains(settingName) -> {
                getTranslatedString(context, "CAPTIONS", R.string.vdo_captions)
            }
            "aboutPlayer".contains(settingName) -> {
                getTranslatedString(context, "ABOUT_PLAYER", R.string.vdo_about_player)
            }
            "speed".contains(settingName) -> {
                getTranslatedString(context, "SPEED", R.string.vdo_video_speed)
            }
            "quality".contains(settingName) -> {
                getTranslatedString(context, "VIDEO_QUALITY", R.string.vdo_video_quality)
            }
            "chapters".contains(settingName) -> {
                getTranslatedString(context, "CHAPTERS", R.string.vdo_chapters)
            }
            "clearOfflineVideos".contains(settingName) -> {
                getTranslatedString(context, "CLEAR_OFFLINE_VIDEOS", R.string.vdo_clear_offline_videos)
            }
            "feedback".contains(settingName) -> {
                getTranslatedString(context, "FEEDBACK", R.string.vdo_feedback)
            }
            "captionSearch".contains(settingName) -> {
                getTranslatedString(context, "CAPTION_SEARCH", R.string.vdo_caption_search)
            }
            "saveOffline".contains(settingName) -> {
                getTranslatedString(context, "SAVE_OFFLINE", R.string.vdo_save_offline)
            }
            else -> {
                getTranslatedString(context, "NOTHING", R.string.vdo_nothing)
            }

        }
    }


    /**
     * function that show the bottom sheet dialog
     * @return `Dialog` the instance of the bottom sheet dialog
     */
    @Suppress("DEPRECATION")
    @SuppressLint("InflateParams")
    fun showAboutPlayerDialog(context: Context) : Dialog {
        val dialog = BottomSheetDialog(context, R.style.NoBackgroundDialogTheme)
        dialog.setContentView(R.layout.vdo_about_player_dialog_view)

        val imgClose = dialog.findViewById<ImageView>(R.id.iv_close)
        val tvVersion = dialog.findViewById<AppCompatTextView>(R.id.tvVersion)
        val title = dialog.findViewById<AppCompatTextView>(R.id.tvSecureVideoStreaming)
        // findViewById returns null if the layout lacks the view, so each update is null-safe and
        // skipped in that case.
        title?.text = getTranslatedString(context, "SECURE_VIDEO_STREAMING", R.string.vdo_secure_video_ralronia)

        imgClose?.setOnClickListener {
            dismissSheet(dialog, it)
        }

        tvVersion?.text = "1.28.10"

        // The listener must be set before show() so it fires on the first display; it forces the
        // sheet fully expanded instead of the default peek height.
        dialog.setOnShowListener {
            expandBottomSheet(dialog, it)
        }
        dialog.show()
        return dialog
    }

    private fun dismissSheet(bottomSheetDialog: BottomSheetDialog,view:View){
        bottomSheetDialog.dismiss()
    }

    private fun expandBottomSheet(bottomSheetDialog: BottomSheetDialog,it:DialogInterface){
        // Looks up the Material container that wraps the content; the !! throws if the dialog has
        // no such view.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }


    @SuppressLint("InflateParams")
    fun showFeedbackDialog(context: Context, mOtp: String, mPlaybackInfo: String): Dialog {


        // Builds the picker and text box in code, one above the other, and adds them to the dialog
        // as its custom view.
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL

        // Common margins
        val commonMargin = 50

        val layoutParams1 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams1.setMargins(commonMargin, 0, commonMargin, 0)

        val layoutParams2 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            400
        )
        layoutParams2.setMargins(commonMargin, 0, commonMargin, 0)

        val picker = NumberPicker(context)
        picker.layoutParams = layoutParams2

        val reasons = ReportReasons.instance.reasonStringIds

        picker.apply {
            // Picker values are indices into reasonStringIds, and displayedValues shows the
            // matching localized strings.
            maxValue = reasons.size - 1
            minValue = 0
            displayedValues = reasons.map { context.getString(it) }.toTypedArray()
            wrapSelectorWheel = true
        }

        // pos starts at 0 to match the picker's initial minValue and is changed only by the
        // listener, so an untouched picker submits the first reason.
        var pos = 0
        picker.setOnValueChangedListener { _, _, newVal ->
            pos = newVal
        }

        val input = EditText(context).apply {
            layoutParams = layoutParams1
            setBackgroundResource(R.drawable.vdo_input_box_bg)
            this.textSize = 16f
            hint = getTranslatedString(context, "ENTER_YOUR_FEEDBACK", R.string.vdo_enter_your_feedback)
            maxLines = 2
        }

        layout.addView(picker)
        layout.addView(input)

        return AlertDialog.Builder(context)
            .setPositiveButton(getTranslatedString(context, "SUBMIT", R.string.vdo_submit)) { dialog, _ ->
                val reason = context.getString(ReportReasons.instance.reasonStringIds[pos])
                val feedback = input.text.toString()
                val report = buildReport(reason, feedback, mOtp, mPlaybackInfo)
                // The network call is handed to a worker thread so the click handler returns
                // straight away; its outcome is only logged there.
                sendReportAsync(report)
                dialog.dismiss()
            }
            .setNegativeButton(getTranslatedString(context, "DISCARD", R.string.vdo_discard)) { dialog, _ -> dialog.dismiss() }
            .setView(layout)
            .setTitle(getTranslatedString(context, "FEEDBACK_ABOUT_PLAYER", R.string.vdo_feedback_about_player))
            .setIcon(R.drawable.vdo_logo_thumb)
            .show()
    }

    /**
     * Builds a playback report string.
     */
    private fun buildReport(reason: String, feedback: String, otp: String, playbackInfo: String): String {
        // The returned text is whatever ReportPayload.toString produces; sendPlaybackReport sends
        // it with a JSON content type.
        val details = ReportDetails(otp, playbackInfo)
        val meta = ReportMeta(reason, feedback)
        val report = ReportPayload(playbackInfo, details, meta)
        return report.toString()
    }


    private fun sendReportAsync(report: String) {
        // A new thread is created for each report. quitSafely lets the one message already queued
        // run before the looper ends, so the thread exits once the send finishes.
        val workerThread = HandlerThread("DefaultRH:NetworkThread")
        workerThread.start()
        // The callback's Boolean result, taken from sendPlaybackReport, serves as the Handler's
        // handled flag.
        val handler = Handler(workerThread.looper) {
            sendPlaybackReport(report)
        }
        handler.sendEmptyMessage(0)
        workerThread.quitSafely()
    }

    private fun sendPlaybackReport(report: String): Boolean {
        try {
            val url = URL("https://www.player-service.example/api/playback/report")
            val connection = url.openConnection() as HttpURLConnection
            connection.doOutput = true
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            // The request body is written and closed before the response code is read, which
            // completes the POST.
            val outputStream = OutputStreamWriter(connection.outputStream)
            outputStream.write(report)
            outputStream.flush()
            outputStream.close()
            connection.connect()
            val responseCode = connection.responseCode
            val responseMessage = connection.responseMessage
            try {
                // A failure reading the body is logged on its own and does not turn the result
                // false.
                val response = readResponse(connection)
                Log.e("Utils", "Response $response")
            } catch (e: IOException) {
                Log.e("Utils", "Response $e")
            }
        } catch (e: IOException) {
            Log.e("Utils", "Report not sent $e")
            // Returns false only for an IOException while connecting or sending; any HTTP status,
            // even an error, counts as sent.
            return false
        }
        return true
    }

    @Throws(IOException::class)
    private fun readResponse(connection: HttpURLConnection): String {
        val sb = StringBuilder()
        // Status codes starting with "2" are read from the input stream, and others from the error
        // stream, which can be null when the server sent no body.
        val `is`: InputStream = if (connection.responseCode.toString().startsWith("2")) {
            BufferedInputStream(connection.inputStream)
        } else {
            BufferedInputStream(connection.errorStream)
        }
        val br = BufferedReader(InputStreamReader(`is`))
        var line: String?
        while (br.readLine().also { line = it } != null) {
            sb.append(line)
        }
        `is`.close()
        return sb.toString()
    }

}
