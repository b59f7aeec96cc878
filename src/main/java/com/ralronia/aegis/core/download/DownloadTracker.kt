/*
 * Keeps an in-memory map of media3 downloads keyed by request URI and turns app download requests
 * into downloads queued on a download service. At startup the map is filled from the DownloadIndex
 * on a background thread. A DownloadManager.Listener then keeps it current and forwards each
 * change as a DownloadStatus to registered listeners and to the error reporter. startDownload
 * builds a DownloadPreparer, which checks the foreground-service permission and prepares a
 * DownloadHelper; for DRM content with drmEnabled it fetches an offline license on an AsyncTask
 * before building the request, which carries a JSON metadata blob, and poster and caption files
 * are fetched beside it. While any listener is registered, current downloads are re-announced
 * every second on the main thread.
 */
package com.ralronia.aegis.core.download

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair

import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadIndex
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

import com.google.common.base.Charsets
import com.ralronia.aegis.R
import com.ralronia.aegis.core.language.VdoUtils
import com.ralronia.aegis.core.meta.ErrorEntry
import com.ralronia.aegis.core.offline.DbAdapter
import com.ralronia.aegis.core.offline.DlServiceSpec
import com.ralronia.aegis.core.offline.DownloadSpec
import com.ralronia.aegis.core.offline.LicenseException
import com.ralronia.aegis.core.offline.LicenseResult
import com.ralronia.aegis.core.offline.OptionsResult
import com.ralronia.aegis.core.offline.SpecReader
import com.ralronia.aegis.core.session.ErrorReporter
import com.ralronia.aegis.core.ui.DictionaryProvider
import com.ralronia.aegis.core.ui.PlayerUtils
import com.ralronia.aegis.core.ui.SchemeRoutingDataSource
import com.ralronia.aegis.media.Caption
import com.ralronia.aegis.media.Track
import com.ralronia.aegis.offline.DownloadOptions
import com.ralronia.aegis.offline.DownloadStatus
import com.ralronia.aegis.offline.exoplayer.VdoDownloadService

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers its listener on the given manager and starts loading the index during construction, so
 * listener events and the initial load may arrive in either order; both write into downloads by
 * request URI.
 */
class DownloadTracker protected constructor(
    context: Context,
    private val dataSourceFactory: SchemeRoutingDataSource.Factory, manager: DownloadManager
) {
    /**
     * Holds the application context set in init, not the context passed in, so long-running work
     * here does not keep an Activity alive.
     */
    private lateinit var context: Context
    /**
     * Copy-on-write, so every for-loop over listeners walks a snapshot, and a listener may add or
     * remove itself during a callback without breaking the loop.
     */
    private val listeners: CopyOnWriteArraySet<DownloadListener> = CopyOnWriteArraySet()

    /**
     * Maps each request URI to its latest Download. It is written by the index loader thread and
     * the manager listener, and read by the queries, hence the concurrent map. startDownload looks
     * up entries by the media item's URI, while deleteDownloadFiles and onFileDownloaded scan the
     * values by media id.
     */
    private val downloads: ConcurrentHashMap<Uri?, Download?> = ConcurrentHashMap()

    /**
     * Read once at startup by loadDownloads, and by getDownload for point lookups that bypass the
     * in-memory map.
     */
    private val downloadIndex: DownloadIndex
    /**
     * Default parameters from DownloadHelper; applyTrackSelections copies them with buildUpon on
     * each call, so this base is never altered.
     */
    private val trackSelectorParameters: DefaultTrackSelector.Parameters
    /**
     * Main-thread handler used only for the once-a-second polling loop, so
     * removeCallbacksAndMessages(null) on it cancels only pending polls.
     */
    private val mainHandler: Handler
    private lateinit var analytics: ErrorReporter

    /**
     * Last value passed to startDownload; each DownloadPreparer copies it when built, so a later
     * startDownload does not change a preparer already running.
     */
    private var drmEnabled: Boolean = true

    private var serviceClass: Class<*>? = null

    /**
     * The preparer from the latest startDownload; onDownloadChanged passes its request to
     * analytics only when its media id equals the changed download's id.
     */
    private var pendingPreparer: DownloadPreparer? = null

    /**
     * True while at least one listener is registered; addListener starts the loop and
     * removeListener stops it once the set becomes empty.
     */
    private var polling: Boolean = false
    private val downloadManagerListener: DownloadManager.Listener =
        object : DownloadManager.Listener {
            // Updates the map before notifying, so a listener that queries getDownloadStatuses
            // inside the callback already sees the new state.
            override fun onDownloadChanged(
                manager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {
                downloads[download.request.uri] = download
                val downloadStatus: DownloadStatus = DownloadStatus.getDownloadStatus(download)
                for (listener: DownloadListener? in listeners) {
                    listener!!.onDownloadChanged2(downloadStatus, finalException)
                }
                // The takeIf attaches the pending app request only to events for the same
                // download: with request id abc and pending media id abc the request is sent,
                // otherwise null.
                analytics.reportDownloadEvent(
                    this@DownloadTracker.context, download, "downloadChanged",
                    pendingPreparer?.request?.takeIf { it.downloadSelections.downloadOptions.mediaId == download.request.id }
                )
            }

            // Drops the entry by URI first, then reports through onStatusChanged rather than
            // onDownloadChanged2, with no exception passed.
            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                downloads.remove(download.request.uri)
                for (listener: DownloadListener? in listeners) {
                    listener!!.onStatusChanged(DownloadStatus.getDownloadStatus(download))
                }
                analytics.reportDownloadEvent(this@DownloadTracker.context, download, "downloadRemoved", null)
            }
        }

    /**
     * Context, index and handler are set before the listener is registered, because the listener
     * and the background loader both read these fields.
     */
    init {
        this.context = context.applicationContext
        downloadIndex = manager.downloadIndex
        trackSelectorParameters = DownloadHelper.getDefaultTrackSelectorParameters(context)
        mainHandler = Handler(Looper.getMainLooper())
        analytics = ErrorReporter.getInstance()
        manager.addListener(downloadManagerListener)
        // Loads the index off the main thread; until it finishes, downloads holds only what the
        // listener has already added, so early queries may return fewer entries.
        AsyncTask.execute(Runnable { this.loadDownloads() })
    }

    /**
     * Reads each row of the index cursor into the map; use closes the cursor even on failure, and
     * an IOException leaves the map filled as far as the read got.
     */
    private fun loadDownloads() {
        try {
            downloadIndex.getDownloads().use { loadedDownloads ->
                while (loadedDownloads.moveToNext()) {
                    val download: Download = loadedDownloads.getDownload()
                    downloads.put(download.request.uri, download)
                }
            }
        } catch (e: IOException) {
            Log.w(TAG, "Failed to refresh downloads", e)
        }
    }

    /**
     * Sets the flag before the first notify so that this call also schedules the next tick.
     */
    private fun startPolling() {
        polling = true
        notifyCurrentDownloads()
    }

    private fun stopPolling() {
        polling = false
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Announces every current download of the shared manager to each listener, with a null
     * exception. With two downloads and three listeners, that is six onDownloadChanged2 calls per
     * tick.
     */
    private fun notifyCurrentDownloads() {
        val downloadManager: DownloadManager =
            Assertions.checkNotNull<DownloadManager>(DownloadUtil.getDownloadManager(context))
        for (download: Download? in downloadManager.getCurrentDownloads()) {
            for (listener: DownloadListener? in listeners) {
                listener!!.onDownloadChanged2(DownloadStatus.getDownloadStatus(download), null)
            }
        }
        if (polling) {
            // Clearing first keeps at most one tick queued, even when startPolling calls this
            // while a tick is pending; the next run follows 1000 ms later.
            mainHandler.removeCallbacksAndMessages(null)
            mainHandler.postDelayed(Runnable { this.notifyCurrentDownloads() }, 1000)
        }
    }

    /**
     * A null listener is ignored, but the stop check still runs.
     */
    fun removeListener(listener: DownloadListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
        if (polling) {
            if (listeners.isEmpty()) {
                stopPolling()
            }
        }
    }

    /**
     * Clearing the stop reason with STOP_REASON_NONE lets the service restart the download with
     * this id.
     */
    fun resumeDownload(id: String?) {
        try {
            val isForegroundAllowed: Boolean = isForegroundAllowed
            DownloadService.sendSetStopReason(
                context, VdoDownloadService::class.java, id,
                Download.STOP_REASON_NONE, isForegroundAllowed
            )
        } catch (th: Exception) {
            // Any failure to reach the service is written to the crash table instead of being
            // thrown to the caller.
            val dbAdapter: DbAdapter = DbAdapter.getInstance(context)
            dbAdapter.logCrash(th, null, true)
        }
    }

    /**
     * Sets stop reason 1; any non-zero stop reason keeps the download stopped until resumeDownload
     * clears it.
     */
    fun pauseDownload(id: String?) {
        try {
            DownloadService.sendSetStopReason(
                context, VdoDownloadService::class.java, id,
                1, isForegroundAllowed
            )
        } catch (th: Exception) {
            val dbAdapter: DbAdapter = DbAdapter.getInstance(context)
            dbAdapter.logCrash(th, null, true)
        }
    }

    fun getServiceClass(): Class<*>? {
        return serviceClass
    }

    private val isForegroundAllowed: Boolean
        /**
         * Returns whether the download service is to be started in the foreground: its current
         * foreground state if it is running, else whether the app is in the foreground.
         */
        get() {
            // Example: a service running in the background gives (true, false), so the result is
            // false even if the app is visible. A service that is not running gives (false,
            // false), so the result follows PlayerUtils.isAppInForeground().
            val state: Pair<Boolean, Boolean> = getServiceState(context)
            val startInForegroundAllowed: Boolean = state.first
            val defaultStartInForegroundState: Boolean = state.second

            val inForeground: Boolean = PlayerUtils.isAppInForeground()
            if (!startInForegroundAllowed) {
                return inForeground
            }
            return defaultStartInForegroundState
        }

    /**
     * Deletes the poster and caption files of the first tracked download whose media item id
     * equals mediaId. request.toMediaItem() takes that id from the request id, which
     * sendAddDownload sets to the media id.
     */
    private fun deleteDownloadFiles(mediaId: String) {
        for (entry: MutableMap.MutableEntry<Uri?, Download?> in downloads.entries) {
            val request: DownloadRequest? = entry.value!!.request
            if (request!!.toMediaItem().mediaId != mediaId) {
                continue
            }

            try {
                // The request data is the UTF-8 JSON built by buildMetadata; a missing or
                // unparsable posterPath only skips the poster, and the captions are still deleted.
                val jo: JSONObject =
                    JSONObject(String(request.data, Charsets.UTF_8))
                val posterPath: String = jo.getString("posterPath")
                // File.delete returns false when the file is absent, which is allowed here; only
                // successful deletions are traced.
                val del: Boolean = File(posterPath).delete()
                if (del) {
                    VdoUtils.logTrace(
                        TAG,
                        String.format("Poster for mediaId %s is deleted", mediaId)
                    )
                }
            } catch (e: JSONException) {
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e))
            }

            val captionPaths: List<String> = DownloadUtil.getCaptionPaths(request)
            for (captionPath: String in captionPaths) {
                if (File(captionPath).delete()) {
                    VdoUtils.logTrace(
                        TAG,
                        String.format(
                            "Caption %s for mediaId %s is deleted",
                            Uri.parse(captionPath).lastPathSegment, mediaId
                        )
                    )
                }
            }
            // Only the first matching entry is processed.
            break
        }
    }

    /**
     * The first listener starts polling; adding the same listener again leaves the set unchanged.
     */
    fun addListener(listener: DownloadListener) {
        listeners.add(listener)
        if (!polling) {
            startPolling()
        }
    }

    fun setServiceClass(serviceClass: Class<*>?) {
        this.serviceClass = serviceClass
    }

    /**
     * Replaces any earlier pending preparer. The new preparer starts preparing from its own init,
     * so results arrive later through its callbacks, not from this call.
     */
    fun startDownload(
        mediaItem: MediaItem?, renderersFactory: RenderersFactory?,
        downloadRequest: com.ralronia.aegis.offline.DownloadRequest?, drmEnabled: Boolean
    ) {
        this.drmEnabled = drmEnabled
        val existingDownload: Download? = downloads.get(mediaItem!!.localConfiguration!!.uri)
        // A tracked download that has not failed is removed first, files included, before the new
        // preparer is built; a failed one is left in place.
        if ((existingDownload != null) && (existingDownload.state != Download.STATE_FAILED)) {
            try {
                removeDownload(existingDownload.request.id)
            } catch (e: IOException) {
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e))
            }
        }
        pendingPreparer = DownloadPreparer(
            DownloadHelper.forMediaItem(
                context, mediaItem, renderersFactory,
                dataSourceFactory
            ), downloadRequest!!
        )
    }

    @Throws(IOException::class)
    fun getDownload(downloadId: String?): Download? {
        // Reads directly from the index, so the result can be newer than the in-memory map; a null
        // id throws through the non-null assertion.
        return downloadIndex.getDownload(downloadId!!)
    }

    @Throws(IOException::class)
    fun removeDownload(downloadId: String?) {
        // Files are deleted before the index lookup, so the poster and captions go even when the
        // index no longer holds the download.
        deleteDownloadFiles(downloadId!!)
        val download: Download = getDownload(downloadId) ?: return
        // Downloads whose storage folder contains the default offline dir path are removed through
        // the shared manager. Others get a manager built for their request, created and used on
        // the main thread.
        if (DownloadStatus.getDownloadStatus(download).localStorageFolder?.contains(
                DownloadUtil.getOfflineDir(
                    context
                ).absolutePath
            ) == true
        ) {
            val downloadManager: DownloadManager =
                DownloadUtil.getDownloadManager(context)
            downloadManager.removeDownload(downloadId)
            return
        }
        Handler(Looper.getMainLooper()).post(Runnable {
            val downloadManager: DownloadManager =
                DownloadUtil.createDownloadManager(
                    context,
                    download.request
                )
            // Attaching the shared listener makes this removal update downloads and notify
            // listeners the same way the shared manager's removals do.
            downloadManager.addListener(downloadManagerListener)
            downloadManager.removeDownload(downloadId)
        })
    }

    /**
     * Null or empty statuses return the live map itself, not a copy. Otherwise, for statuses [3,
     * 4], each download whose DownloadStatus status equals 3 or 4 is placed in a new map keyed by
     * URI.
     */
    private fun getDownloadsByStatus(downloadStatus: IntArray?): ConcurrentHashMap<Uri?, Download?>? {
        if ((downloadStatus == null) || (downloadStatus.size == 0)) {
            return downloads
        }
        val statusFilteredDownloads: ConcurrentHashMap<Uri?, Download?> =
            ConcurrentHashMap()
        for (status: Int in downloadStatus) {
            for (entry: MutableMap.MutableEntry<Uri?, Download?> in downloads.entries) {
                val download: Download? = entry.value
                if (DownloadStatus.getDownloadStatus(download).status == status) {
                    val currentMap: MutableMap<Uri?, Download?> = statusFilteredDownloads
                    currentMap.put(download!!.request.uri, download)
                }
            }
        }
        return statusFilteredDownloads
    }

    /**
     * Keeps entries whose isSavedOffline equals savedOffline and whose media id is in mediaIds, or
     * all of them when mediaIds is null. Each call also sends the matched media id set to every
     * listener, even when it is empty.
     */
    fun getDownloadStatuses(
        mediaIds: Array<String?>?, downloadStatuses: IntArray?,
        savedOffline: Boolean
    ): MutableList<DownloadStatus?> {
        val status: MutableMap<Uri?, Download?> =
            getDownloadsByStatus(downloadStatuses)!!
        val downloadStatusList: MutableList<DownloadStatus?> = ArrayList()
        val statusMediaIds: MutableSet<String?> = HashSet()

        for (entry: MutableMap.MutableEntry<Uri?, Download?> in status.entries) {
            val progress: DownloadStatus = DownloadStatus.getDownloadStatus(entry.value)
            if (progress.isSavedOffline != savedOffline) {
                continue
            }

            // The list is rebuilt for each entry; an empty array matches nothing.
            if ((mediaIds != null) && !mediaIds.toList()
                    .contains(progress.mediaInfo.mediaId)
            ) {
                continue
            }

            downloadStatusList.add(progress)
            statusMediaIds.add(progress.mediaInfo.mediaId)
        }

        for (listener: DownloadListener? in listeners) {
            listener!!.onMediaIdsChanged(statusMediaIds)
        }
        return downloadStatusList
    }

    /**
     * Same as the overload above without the savedOffline filter; listeners are likewise told the
     * matched ids.
     */
    fun getDownloadStatuses(
        mediaIds: Array<String?>?,
        downloadStatuses: IntArray?
    ): MutableList<DownloadStatus?> {
        val downloadList: MutableMap<Uri?, Download?> =
            getDownloadsByStatus(downloadStatuses)!!
        val downloadStatusList: MutableList<DownloadStatus?> = ArrayList()
        val statusMediaIds: MutableSet<String?> = HashSet()

        for (entry: MutableMap.MutableEntry<Uri?, Download?> in downloadList.entries) {
            val progress: DownloadStatus = DownloadStatus.getDownloadStatus(entry.value)

            if ((mediaIds != null) && !mediaIds.toList()
                    .contains(progress.mediaInfo.mediaId)
            ) {
                continue
            }

            downloadStatusList.add(progress)
            statusMediaIds.add(progress.mediaInfo.mediaId)
        }

        for (listener: DownloadListener? in listeners) {
            listener!!.onMediaIdsChanged(statusMediaIds)
        }
        return downloadStatusList
    }

    /**
     * onDownloadChanged2 comes from manager events, polling and finished file downloads;
     * onStatusChanged only from removals; onMediaIdsChanged from every getDownloadStatuses call;
     * onFailed from preparer failures.
     */
    interface DownloadListener {
        fun onStatusChanged(progress: DownloadStatus?)
        fun onDownloadChanged2(progress: DownloadStatus?, finalException: Exception?)
        fun onMediaIdsChanged(mediaIds: MutableSet<String?>)
        fun onFailed(mediaId: String?, progress: DownloadStatus?)
    }

    /**
     * Drives one request from helper preparation to a queued download. Helper callbacks, the
     * optional license fetch and the file download callback all return here, and dlServiceSpec and
     * licenseResult must be set before startDownloadWithMetadata reads them.
     */
    private inner class DownloadPreparer(
        private val downloadHelper: DownloadHelper,
        val request: com.ralronia.aegis.offline.DownloadRequest
    ) : DownloadHelper.Callback, FileDownloadHelper.Callback {
        private var fetchTask: LicenseFetchTask? = null

        private var dlServiceSpec: DlServiceSpec? = null

        private var licenseResult: LicenseResult? = null

        private val drmEnabled: Boolean = this@DownloadTracker.drmEnabled

        private val fileDownloadHelper: FileDownloadHelper

        /**
         * Without the permission, prepare is never called, so no helper callback follows;
         * reportError has already told listeners of the failure.
         */
        init {
            fileDownloadHelper = FileDownloadHelper()

            if (hasRequiredPermission()) {
                downloadHelper.prepare(this)
                fileDownloadHelper.setListener(this)
            }
        }

        /**
         * Applies only to apps targeting API 34 or later. On devices running API 34 or later the
         * permission must also be granted, and on any device the manifest must request it. A
         * NameNotFoundException is logged and treated as allowed.
         */
        private fun hasRequiredPermission(): Boolean {
            val pm: PackageManager = context.packageManager
            if (context.applicationInfo.targetSdkVersion >= 34) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (pm.checkPermission(
                            "android.permission.FOREGROUND_SERVICE_DATA_SYNC", context.packageName
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        reportError(
                            1007,
                            context,
                            "VDO_DOWNLOAD_PERMISSION_REQUIRED",
                            R.string.vdo_download_permission_required
                        )
                        return false
                    }
                }
                try {
                    val packageInfo: PackageInfo =
                        pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                    val requestedPermissions: List<String>? =
                        packageInfo.requestedPermissions?.toList()
                    if (!requestedPermissions!!.contains("android.permission.FOREGROUND_SERVICE_DATA_SYNC")) {
                        reportError(
                            1007,
                            context,
                            "VDO_DOWNLOAD_PERMISSION_REQUIRED",
                            R.string.vdo_download_permission_required
                        )
                        return false
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    VdoUtils.logDebugMessage(TAG, e.message)
                }
            }
            return true
        }

        /**
         * Example: a poster URL whose path ends in /img/p.jpg gives <offline dir>/posters/p.jpg,
         * and no poster URL gives null, which skips the poster download. The cast throws
         * ClassCastException if the options are not an OptionsResult.
         */
        private fun getPosterPath(request: com.ralronia.aegis.offline.DownloadRequest): String? {
            val downloadOptions: DownloadOptions =
                request.downloadSelections.downloadOptions
            val mc: OptionsResult = downloadOptions as OptionsResult
            val posterUrl: String? = mc.posterUrl
            if (posterUrl == null) {
                return null
            }
            return DownloadUtil.getOfflineDir(context)
                .toString() + File.separator + "posters" + File.separator + Uri.parse(
                posterUrl
            ).lastPathSegment
        }

        /**
         * Returns the local path for the scrub file at the given url
         */
        private fun getScrubPath(scrubUrl: String): String {
            // Built from the last path segment only, like the poster and caption paths.
            return DownloadUtil.getOfflineDir(context)
                .toString() + File.separator + "scrubs" + File.separator + Uri.parse(
                scrubUrl
            ).lastPathSegment
        }

        /**
         * Returns the local path for the given caption file
         */
        private fun getCaptionPath(caption: Caption): String {
            return DownloadUtil.getOfflineDir(context)
                .toString() + File.separator + "captions" + File.separator +
                    Uri.parse(caption.url).lastPathSegment
        }

        /**
         * @param mediaId the media id
         * @return true if at least one download saved offline is tracked for the given media id
         */
        private fun hasDownloadFor(mediaId: String?): Boolean {
            // Goes through getDownloadStatuses, so this check also sends onMediaIdsChanged to
            // listeners.
            return !getDownloadStatuses(arrayOf(mediaId), null, true).isEmpty()
        }

        /**
         * Both causes report code 1001 with no HTTP status; only the message text differs.
         */
        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            val message: String =
                if ((e is DownloadHelper.LiveContentUnsupportedException)
                ) "Downloading live content unsupported"
                else "Failed to start download"
            VdoUtils.logDebugMessage(TAG, message)
            notifyFailed(1001, -1, message)
        }

        /**
         * Clear content goes straight to queueing. For DRM content, the spec is read into a
         * DownloadSpec after the SDK and scheme-data checks. With drmEnabled the license is
         * fetched first; without it the download is queued with no key set id.
         */
        override fun onPrepared(helper: DownloadHelper) {
            val drmFormat: Format? = findDrmFormat(helper)
            if (drmFormat == null) {
                try {
                    this.dlServiceSpec = buildDownloadSpec(request) // offline playback reads the meta from it
                    startDownloadWithMetadata(helper)
                } catch (e: JSONException) {
                    VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e))
                }
                return
            }
            // This check and the scheme-data check below log and return without calling
            // notifyFailed.
            if ((Util.SDK_INT < 18)) {
                Log.e(
                    TAG,
                    "Downloading DRM protected content is not supported on API versions below 18"
                )
                return
            }
            if (!hasDrmData(drmFormat.drmInitData)) {
                Log.e(
                    TAG,
                    "Downloading content where DRM scheme data is not located in the manifest is not supported"
                )
                return
            }
            try {
                this.dlServiceSpec = buildDownloadSpec(request)
            } catch (e: JSONException) {
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e))
            }
            val spec: DownloadSpec?
            try {
                // JSON and null-pointer failures while reading the spec both end in invalidSpec
                // with code 1005.
                spec = SpecReader(this.dlServiceSpec, request.downloadSelections.downloadOptions.mediaId).buildDownloadSpec()
            } catch (e: JSONException) {
                invalidSpec(e)
                return
            } catch (e: NullPointerException) {
                invalidSpec(e)
                return
            }

            if (drmEnabled) {
                // The task runs in the background, then calls onLicenseReady or onLicenseError
                // from its onPostExecute on the main thread.
                this.fetchTask = LicenseFetchTask(context, spec, this, helper)
                this.fetchTask!!.execute()
            } else {
                try {
                    startDownloadWithMetadata(helper)
                } catch (e: JSONException) {
                    VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e))
                }
            }
        }

        /**
         * Example: a NullPointerException yields the message Invalid spec: NullPointerException.
         */
        private fun invalidSpec(e: Exception) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e))
            notifyFailed(
                1005,
                -1,
                "Invalid spec: " + e.javaClass.simpleName
            )
        }

        /**
         * The context parameter shadows the tracker's and is the one used for the translated
         * string; the code is passed on with no HTTP status.
         */
        private fun reportError(
            error: Int, context: Context, errorInternalCode: String?,
            msgResId: Int
        ) {
            val msg: String =
                PlayerUtils.getTranslatedString(context, errorInternalCode, msgResId)
            VdoUtils.logDebugMessage("VdoDownloadManager", "Error : $error, $msg")
            notifyFailed(error, -1, msg)
        }

        /**
         * Applies the user's track selection to the build-in parameters of a [DownloadHelper]
         *
         * @param helper a [DownloadHelper] to which the user's track selections to be applied
         */
        private fun applyTrackSelections(helper: DownloadHelper) {
            // Works on period 0 only: its selections are cleared, then one parameter set with
            // overrides built from the user's choices is added back.
            helper.clearTrackSelections(0)
            // Retrieve the default DownloadHelper parameters and create a new Builder to
            // obtain a copy of the parameters that can be modified.
            val parametersBuilder: DefaultTrackSelector.Parameters.Builder =
                trackSelectorParameters.buildUpon()
            val trackGroups: List<Tracks.Group> = helper.getTracks(0).getGroups()
            for (selectedTrackIndex: Int in request.downloadSelections.selectedTrackIndices) {
                val track: Track = request.downloadSelections.downloadOptions.availableTracks[selectedTrackIndex]
                // Each track id packs a group index and a track index into the period-0 track
                // groups. For example, selectedTrackIndices [0, 2] picks availableTracks[0] and
                // [2] and overrides the track at each unpacked pair.
                val groupIndex: Int = VdoUtils.unpackGroupIndex(track.id)
                val trackIndex: Int = VdoUtils.unpackTrackIndex(track.id)
                if ((groupIndex < 0) || (trackIndex < 0)) {
                    VdoUtils.logDebugMessage(
                        TAG,
                        String.format(Locale.US, "bad index + [%d, %d]", groupIndex, trackIndex)
                    )
                    // A negative index ends the method before addTrackSelection, so no selection
                    // built in this call is added.
                    return
                }
                val trackGroup: Tracks.Group? = trackGroups[groupIndex]
                // Only types 1, 2 and 3 get an override; other types are skipped without error.
                when (track.type) {
                    2, 1, 3 -> parametersBuilder.addOverride(
                        TrackSelectionOverride(trackGroup!!.getMediaTrackGroup(), trackIndex)
                    )
                }
            }
            // Add the user's DefaultTrackSelector.Parameters to the DownloadHelper.
            helper.addTrackSelection(0, parametersBuilder.build())
        }

        /**
         * Paths are computed and the metadata built before anything is queued, so the request data
         * already names where the poster, scrub and captions will live. With no periods, the whole
         * stream is queued and the method returns before track selection and before the poster and
         * captions are fetched.
         */
        private fun startDownloadWithMetadata(helper: DownloadHelper) {
            val downloadOptions: DownloadOptions =
                request.downloadSelections.downloadOptions
            val mc: OptionsResult = downloadOptions as OptionsResult
            val posterPath: String? = getPosterPath(request)
            val localStorageFolder: String = downloadFolder
            val scrubUrl: String? = mc.scrubUrl
            val scrubPath: String? =
                if (!scrubUrl.isNullOrEmpty()) getScrubPath(scrubUrl) else null
            val pathCaption: MutableList<Pair<String?, Caption?>?> = ArrayList()
            val availableCaptions: List<Caption>? = mc.captions
            // mc.captions must be non-null; an empty list gives no caption entries.
            for (cap: Caption in availableCaptions!!) {
                val captionLocalPath: String = getCaptionPath(cap)
                pathCaption.add(Pair(captionLocalPath, cap))
            }
            val metadata: JSONObject = this.buildMetadata(
                request, posterPath, localStorageFolder, pathCaption,
                drmEnabled, scrubPath
            )
            if (helper.periodCount == 0) {
                VdoUtils.logTrace(TAG, "No periods found. Downloading entire stream.")
                sendAddDownload(helper, downloadOptions.mediaId, metadata)
                return
            }
            applyTrackSelections(helper)
            sendAddDownload(helper, downloadOptions.mediaId, metadata)

            val posterUrl: String? = mc.posterUrl
            // The poster is fetched only after the download is queued, and only when there is both
            // a URL and a path.
            if (posterUrl != null && posterPath != null && !posterPath.isEmpty()) {
                fileDownloadHelper.downloadFile(
                    posterUrl,
                    posterPath,
                    downloadOptions.mediaId
                )
            }

            //Download Captions
            for (captionPath: Pair<String?, Caption?>? in pathCaption) {
                // Each caption goes to the path stored for it in the metadata, so
                // deleteDownloadFiles can find it later.
                fileDownloadHelper.downloadFile(
                    captionPath!!.second!!.url,
                    captionPath.first,
                    downloadOptions.mediaId
                )
            }
        }

        /**
         * licenseResult is set before queueing so that buildMetadata adds the security fields and
         * buildRequest attaches the key set id.
         */
        fun onLicenseReady(helper: DownloadHelper, result: LicenseResult?) {
            this.licenseResult = result
            try {
                startDownloadWithMetadata(helper)
            } catch (e: JSONException) {
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e))
            }
        }

        /**
         * Passes the license error's own code and HTTP status to notifyFailed.
         */
        fun onLicenseError(error: LicenseException) {
            VdoUtils.logDebugMessage(TAG, "Failed to fetch offline DRM license")
            notifyFailed(error.errorCode, error.httpStatus, error.errorMessage)
        }

        /**
         * Builds a String [message] consisting of logging details for the exception and notifies a failed status to all listeners.
         */
        private fun notifyFailed(code: Int, httpStatus: Int, message: String?) {
            // Example: message Failed to start download with httpStatus -1 becomes
            // {"message":"Failed to start download"}, while an empty message with httpStatus 0
            // becomes null.
            var message: String? = message
            // wrap the message and the http status, if any, in a json string
            try {
                val errorDetail: JSONObject = JSONObject()
                if (!VdoUtils.isNullOrEmpty(message)) {
                    errorDetail.put("message", message)
                }
                if (httpStatus > 0) {
                    errorDetail.put("httpStatus", httpStatus)
                }
                // if there are actual details to provide in the message then use the json string
                if (errorDetail.length() > 0) {
                    message = errorDetail.toString()
                } else {
                    message = null
                }
            } catch (e: JSONException) {
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e))
                message = null
            }
            val map: MutableMap<Int, ErrorEntry>? =
                DictionaryProvider.getInstance(context).errorCodes
            // A message from the error dictionary for this code wins over the built JSON message.
            val errorMessage: String? =
                if (map!!.containsKey(code)) map[code]!!.getMessage() else message
            val downloadOptions: DownloadOptions =
                request.downloadSelections.downloadOptions
            val mediaId: String? = downloadOptions.mediaId
            val progress: DownloadStatus = DownloadStatus.createForFailed(
                (downloadOptions.mediaInfo), null, code, errorMessage, 0L, System.currentTimeMillis(),
                -1L,
                0L, 0, null, hasDownloadFor(mediaId)
            )
            for (listener: DownloadListener? in listeners) {
                listener!!.onFailed(request.downloadSelections.downloadOptions.mediaId, progress)
            }
            // Analytics get the spec as built so far, which is null if the failure came before
            // buildDownloadSpec.
            analytics.reportDownloadError(
                context,
                progress, "downloadError", dlServiceSpec, request, isForegroundAllowed
            )
        }

        /**
         * The helper is released only after the service has accepted the request; if sending
         * throws, the error goes to the crash table and the helper stays unreleased.
         */
        private fun sendAddDownload(helper: DownloadHelper, key: String, metadata: JSONObject) {
            val downloadRequest: DownloadRequest = buildRequest(helper, key, metadata)
            try {
                DownloadService.sendAddDownload(
                    context, VdoDownloadService::class.java,
                    downloadRequest, isForegroundAllowed
                )
                helper.release()
            } catch (th: Exception) {
                val dbAdapter: DbAdapter = DbAdapter.getInstance(context)
                dbAdapter.logCrash(th, null, true)
            }
        }

        private val downloadFolder: String
            /**
             * Provides the path of the ExoPlayer download folder.
             */
            get() {
                return DownloadUtil.getOfflineDir(context)
                    .toString() + File.separator + "exoplayer"
            }

        /**
         * Called by FileDownloadHelper with the media id of a finished poster or caption; the
         * first download with that id is re-announced so listeners can pick up the new file.
         * Nothing happens if the download is not yet in the map.
         */
        override fun onFileDownloaded(mediaId: String?) {
            var download: Download? = null
            for (entry: MutableMap.MutableEntry<Uri?, Download?> in downloads.entries) {
                if (entry.value!!.request.toMediaItem().mediaId == mediaId) {
                    download = entry.value
                    break
                }
            }

            if (download != null) {
                for (listener: DownloadListener? in listeners) {
                    listener!!.onDownloadChanged2(DownloadStatus.getDownloadStatus(download), null)
                }
                analytics.reportDownloadEvent(context, download, "downloadChanged", null)
            }
        }

        private fun buildMetadata(
            request: com.ralronia.aegis.offline.DownloadRequest?,
            posterPath: String?,
            localStorageFolder: String?,
            captionPathPair: MutableList<Pair<String?, Caption?>?>,
            savedOffline: Boolean,
            scrubPath: String?
        ): JSONObject {
            val metadata: JSONObject = JSONObject()
            val spec: String? = this.dlServiceSpec?.toJson()
            val captionPartMetadata: JSONArray = JSONArray()
            // Each caption becomes an object with caption_path and caption_info, in the same order
            // as captionPathPair.
            for (captionPart: Pair<String?, Caption?>? in captionPathPair) {
                val cMfMetadata: JSONObject = JSONObject()
                cMfMetadata.put("caption_path", captionPart!!.first)
                cMfMetadata.put("caption_info", Caption.Companion.toJSON(captionPart.second!!))
                captionPartMetadata.put(cMfMetadata)
            }
            try {
                // JSON put failures are logged, and the object is returned with whatever keys were
                // added before the failure.
                metadata.put(
                    "title",
                    request!!.downloadSelections.downloadOptions.mediaInfo.title
                )
                metadata.put("displayTitle", request.notificationTitle)
                metadata.put(
                    "description",
                    request.downloadSelections.downloadOptions.mediaInfo.description
                )
                metadata.put("displayDescription", request.notificationDescription)
                metadata.put("posterPath", posterPath)
                metadata.put("dlspec", spec)
                metadata.put(
                    "localStorageFolder",
                    localStorageFolder
                )
                metadata.put("saved_offline", !savedOffline)
                metadata.put("scrub_path", scrubPath)
                metadata.put("captions", captionPartMetadata)
                // Security level and annotation code are added only after a license fetch, and
                // only when present.
                if (this.licenseResult != null) {
                    if (this.licenseResult!!.getSecurityLevel() != null) {
                        metadata.put("securityLevel", licenseResult!!.getSecurityLevel())
                    }
                    if (this.licenseResult!!.getAnnotationCode() != null) {
                        metadata.put("annotationCode", licenseResult!!.getAnnotationCode())
                    }
                }
            } catch (e: JSONException) {
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e))
            }
            return metadata
        }

        private fun buildDownloadSpec(
            request: com.ralronia.aegis.offline.DownloadRequest?
        ): DlServiceSpec {
            val options: DownloadOptions =
                request!!.downloadSelections.downloadOptions
            val mc: OptionsResult = options as OptionsResult
            val srcJson: JSONObject = JSONObject()
            val tidsList: JSONArray = JSONArray()
            // Only type 1 and 2 track ids go into tids; other types are left out. A selected index
            // outside availableTracks throws.
            for (selectedTrackIndex: Int in request.downloadSelections.selectedTrackIndices) {
                val track: Track = request.downloadSelections.downloadOptions.availableTracks[selectedTrackIndex]
                when (track.type) {
                    1, 2 -> tidsList.put(track.id)
                }
            }
            srcJson.put("tids", tidsList)

            // Example: a request folder of /data/offline and media id abc give /data/offline/abc.
            val localStorageFolder: String =
                (request.localStorageFolder + File.separator).toString() + options.mediaId
            val licReqHeaderKey: String? = mc.licReqHeaderKey
            val specBuilder: DlServiceSpec.Builder =
                DlServiceSpec.Builder(
                    options.mediaId,
                    localStorageFolder,
                    "dash",
                    mc.manifestUrl,
                    mc.licenseUrl,
                    mc.token,
                    mc.tokenInfo,
                    licReqHeaderKey,
                    srcJson.toString()
                )
            specBuilder.putHeader(0, mc.posterUrl)
            return specBuilder.build()
        }

        /**
         * Scans every period, renderer, group and format and returns the first format carrying DRM
         * init data. With zero periods the loop does not run, and null means clear content.
         */
        private fun findDrmFormat(downloadHelper: DownloadHelper): Format? {
            for (periodIndex: Int in 0..<downloadHelper.periodCount) {
                val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? =
                    downloadHelper.getMappedTrackInfo(periodIndex)
                for (rendererIndex: Int in 0..<mappedTrackInfo!!.rendererCount) {
                    val trackGroups: TrackGroupArray? =
                        mappedTrackInfo.getTrackGroups(rendererIndex)
                    for (groupIndex: Int in 0..<trackGroups!!.length) {
                        val trackGroup: TrackGroup? = trackGroups.get(groupIndex)
                        for (formatIndex: Int in 0..<trackGroup!!.length) {
                            val format: Format = trackGroup.getFormat(formatIndex)
                            if (format.drmInitData != null) {
                                return format
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * True as soon as any scheme entry carries data; null or all-empty init data means the
         * keys are not in the manifest.
         */
        private fun hasDrmData(drmInitData: DrmInitData?): Boolean {
            if (drmInitData == null) {
                return false
            }
            for (i: Int in 0..<drmInitData.schemeDataCount) {
                val schemeData: DrmInitData.SchemeData = drmInitData.get(i)
                if (schemeData.hasData()) {
                    return true
                }
            }
            return false
        }

        private fun buildRequest(
            downloadHelper: DownloadHelper, key: String, metadata: JSONObject
        ): DownloadRequest {
            // The key becomes the download id, and the metadata JSON becomes the request data
            // bytes that deleteDownloadFiles later parses.
            val downloadRequest: DownloadRequest = downloadHelper.getDownloadRequest(
                key,
                metadata.toString().toByteArray(Charsets.UTF_8)
            )
            // copyWithKeySetId attaches the offline license to the request so playback of the
            // download can use it.
            return if (licenseResult != null) downloadRequest.copyWithKeySetId(
                licenseResult!!.getKeySetId()
            ) else downloadRequest
        }
    }

    /**
     * Runs the license fetch off the main thread and hands the outcome back to the preparer from
     * onPostExecute on the main thread. The context is held weakly so the task does not keep it
     * alive.
     */
    private class LicenseFetchTask(
        context: Context?, spec: DownloadSpec?,
        preparer: DownloadPreparer?, downloadHelper: DownloadHelper?
    ) : AsyncTask<Void?, Void?, Void?>() {
        private var contextRef: WeakReference<Context?>?

        private val spec: DownloadSpec?

        private val preparer: DownloadPreparer?

        private val downloadHelper: DownloadHelper?
        private var licenseResult: LicenseResult? = null
        /**
         * Set by the fetcher callback during doInBackground and read in onPostExecute.
         */
        private var exception: LicenseException? = null


        init {
            this.contextRef = WeakReference<Context?>(context)
            this.spec = spec
            this.preparer = preparer
            this.downloadHelper = downloadHelper
        }

        override fun doInBackground(vararg p0: Void?): Void? {
            return fetchLicense(*p0)
        }

        override fun onPostExecute(result: Void?) {
            onFetchComplete(result)
        }

        /**
         * The callback fields are read only after this returns, in onPostExecute.
         */
        protected fun fetchLicense(vararg voids: Void?): Void? {
            val licenseFetcher: LicenseFetcher = LicenseFetcher(
                contextRef!!.get(), this.spec, object : LicenseFetcher.Callback {
                    override fun onLicenseFetched(licenseResult: LicenseResult?) {
                        this@LicenseFetchTask.licenseResult = licenseResult
                    }

                    override fun onLicenseError(e: LicenseException) {
                        this@LicenseFetchTask.exception = e
                    }
                }
            )
            licenseFetcher.fetch()
            return null
        }


        private fun onFetchComplete(aVoid: Void?) {
            notifyResult()
        }

        /**
         * An error wins over a result. A result is passed on only with a non-null key set id; with
         * no error and no key set id, neither preparer method is called.
         */
        private fun notifyResult() {
            if (this.exception != null) {
                this.preparer!!.onLicenseError(this.exception!!)
                return
            }
            if (this.licenseResult != null && this.licenseResult!!.getKeySetId() != null) {
                this.preparer!!.onLicenseReady(this.downloadHelper!!, this.licenseResult)
            }
            contextRef = null
        }
    }

    companion object {
        private const val TAG = "DownloadTracker"

        /**
         * Returns whether the download service is running and whether it runs in the foreground.
         */
        private fun getServiceState(context: Context): Pair<Boolean, Boolean> {
            // On newer Android versions getRunningServices lists only the caller's own services,
            // which is enough here since only VdoDownloadService is matched by class name.
            val activityManager: ActivityManager =
                context.getSystemService("activity") as ActivityManager
            for (info: ActivityManager.RunningServiceInfo in activityManager.getRunningServices(Int.MAX_VALUE)) {
                if (VdoDownloadService::class.java.name == info.service.className) {
                    if (info.foreground) {
                        return Pair(true, true)
                    }
                    return Pair(true, false)
                }
            }
            return Pair(false, false)
        }
    }
}
