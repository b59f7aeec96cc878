/*
 * Manages offline video downloads through one shared instance. Each public instance method first
 * calls guard.check(), then either calls the DownloadTracker store directly or posts work to a
 * worker HandlerThread. A separate delete HandlerThread removes files, system DownloadManager
 * entries, database rows and offline Widevine licenses. Listener notifications go out on the main
 * looper, and query results go back to the Handler of the calling thread. Removal has two phases:
 * removeDownloads first marks media IDs as deleted in the database, then processPendingRemovals
 * cleans up every marked ID. The constructor also runs processPendingRemovals, so IDs still marked
 * deleted are cleaned up when the instance is created.
 */
package com.ralronia.aegis.offline;

import android.app.DownloadManager;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.ralronia.aegis.VdoCrashlytics;
import com.ralronia.aegis.core.threading.ThreadChecker;
import com.ralronia.aegis.core.download.DownloadTracker;
import com.ralronia.aegis.core.download.DownloadUtil;
import com.ralronia.aegis.core.language.ManifestWriter;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.offline.OptionsResult;
import com.ralronia.aegis.offline.exoplayer.VdoDownloadNotificationHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to manage downloads. All public methods are checked via {@link ThreadChecker}.
 *
 * A {@link VdoDownloadNotificationHelper} can be passed via {@link VdoDownloadManager#setDownloadNotificationHelper(Class)}.
 *
 * To obtain the instance of {@code VdoDownloadManager} in an activity use
 * {@link VdoDownloadManager#getInstance(Context)}
 */
public class VdoDownloadManager {

    // error codes
    public static final int ERROR_UNKNOWN = 1001;
    /**
     * Public error codes. Their numeric values have gaps and are not ordered by meaning, so
     * compare against the named constants rather than ranges.
     */
    public static final int ERROR_CANNOT_RESUME = 1002;
    public static final int ERROR_INVALID_DOWNLOAD_SPEC = 1005;
    public static final int ERROR_DOWNLOAD_MANAGER = 1006;
    public static final int ERROR_DOWNLOAD_PERMISSION_MISSING = 1007;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1010;
    public static final int ERROR_SERVER_DENIED = 1011;
    public static final int ERROR_SERVER_ERROR = 1012;
    public static final int ERROR_HTTP_DATA_ERROR = 1015;
    public static final int ERROR_TOO_MANY_REDIRECTS = 1016;
    public static final int ERROR_DEVICE_NOT_FOUND = 1032;
    public static final int ERROR_FILE_ALREADY_EXISTS = 1033;
    public static final int ERROR_INSUFFICIENT_SPACE = 1035;
    public static final int ERROR_FILE_PERMISSION_DENIED = 1036;
    public static final int ERROR_FILE_ERROR = 1031;
    public static final int ERROR_DATABASE = 1040;
    public static final int ERROR_LICENSE = 1050;
    public static final int ERROR_LICENSE_PLAY_INTEGRITY_VERIFICATION_FAILED = 1051;
    public static final int ERROR_NETWORK_CONNECTION_ERROR_TRUST_ANCHOR_NOT_FOUND = 1052;
    public static final int ERROR_LICENSE_NETWORK_CONNECTION_ERROR = 1053;
    public static final int ERROR_DRM = 1060;

    // download status
    public static final int STATUS_NOT_FOUND = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_FAILED = 6;
    public static final int STATUS_REMOVING = 7;
    public static final int STATUS_RESTARTING = 8;

    // download paused-reason
    public static final int PAUSED_EXPLICIT = 1;
    public static final int PAUSED_QUEUED_FOR_WIFI = 2;
    public static final int PAUSED_UNKNOWN = 3;
    public static final int PAUSED_WAITING_FOR_NETWORK = 4;
    public static final int PAUSED_WAITING_TO_RETRY = 5;

    /**
     * Lazily created by getInstance under the class lock and then reused for the life of the
     * process, holding only the application context.
     */
    private static VdoDownloadManager instance;

    /**
     * Callback for query results.
     */
    public interface QueryResultListener {

        /**
         * Called with query result list.
         */
        void onQueryResult(List<DownloadStatus> result);
    }

    /**
     * Interface for updates on a change to existing downloads or a new download added.
     */
    public interface EventListener {

        /**
         * Called when a new download is queued.
         *
         * @param mediaId The corresponding mediaId(String)
         * @param downloadStatus The corresponding downloadStatus
         */
        void onQueued(String mediaId, DownloadStatus downloadStatus);

        /**
         * Called on a change to an existing download.
         */
        void onChanged(String mediaId, DownloadStatus downloadStatus);

        /**
         * Called when download is complete.
         */
        void onCompleted(String mediaId, DownloadStatus downloadStatus);

        /**
         * Called on a failure.
         */
        void onFailed(String mediaId, DownloadStatus downloadStatus);

        /**
         * Called on removal of a download from queue.
         */
        void onDeleted(String mediaId);
    }

    /**
     * Download query to match downloads in the VdoDownloadManager database.
     */
    public static final class Query {

        /**
         * Both filters start as null and are passed unchanged to the store and database lookups as
         * their media ID and status arguments.
         */
        String[] mediaIds = null;
        int[] statusFilter = null;

        /**
         * default constructor
         */
        public Query() {
        }

        /**
         * Sets a filter to only include downloads for specific content, identified by a media ID
         */
        public Query setFilterByMediaId(String... mediaIds) throws IllegalArgumentException {
            // A null array is accepted and stored as is. A single null or empty element rejects
            // the whole call before assignment, so the previous filter stays in place.
            if (mediaIds != null) {
                for (String id : mediaIds) {
                    if (id == null || id.length() == 0) {
                        throw new IllegalArgumentException("Invalid media id");
                    }
                }
            }
            this.mediaIds = mediaIds;
            return this;
        }

        /**
         * Sets a filter to only include downloads matching one of the requested status flags
         */
        public Query setFilterByStatus(int... flags) {
            // The varargs array itself is stored, so later writes to a caller-supplied array
            // change what a pending query sees.
            this.statusFilter = flags;
            return this;
        }
    }

    /**
     * Bridges store callbacks to the registered EventListeners. knownMediaIds separates the first
     * report for a media ID, which becomes onQueued, from later reports, which become onChanged or
     * onCompleted.
     */
    private final DownloadTracker.DownloadListener statusListener = new DownloadTracker.DownloadListener() {
        final Set knownMediaIds = new HashSet();

        @Override
        public void onDownloadChanged2(DownloadStatus downloadStatus, Exception exc) {
            // Example: the first callback for id "a" reaches the else branch and calls onQueued. A
            // later callback for "a" with status STATUS_COMPLETED calls onCompleted, and any other
            // status calls onChanged.
            if (knownMediaIds.contains(downloadStatus.mediaInfo.mediaId)) {
                // download status changed
                for (EventListener l : eventListeners) {
                    if (downloadStatus.status == STATUS_COMPLETED) {
                        l.onCompleted(downloadStatus.mediaInfo.mediaId, downloadStatus);
                    } else {
                        l.onChanged(downloadStatus.mediaInfo.mediaId, downloadStatus);
                    }
                }
            } else {
                // download status is new
                for (EventListener l : eventListeners) {
                    l.onQueued(downloadStatus.mediaInfo.mediaId, downloadStatus);
                    knownMediaIds.add(downloadStatus.mediaInfo.mediaId);  // manages knownmediaids
                }
            }
        }

        // The store uses this callback to report a removal. Every listener receives onDeleted and
        // the id is forgotten, so the next status for that id is reported as queued again.
        @Override
        public void onStatusChanged(DownloadStatus downloadStatus) {
            for (EventListener l : eventListeners) {
                l.onDeleted(downloadStatus.mediaInfo.mediaId);
            }
            knownMediaIds.remove(downloadStatus.mediaInfo.mediaId);
        }

        // Seeds the known set in bulk, so the next update for these ids is delivered as a change
        // rather than as a new queue entry.
        @Override
        public void onMediaIdsChanged(Set newMediaIds) {
            knownMediaIds.addAll(newMediaIds);
        }

        // Failures do not alter knownMediaIds and are forwarded to every listener with the failing
        // status.
        @Override
        public void onFailed(String msg, DownloadStatus downloadStatus) {
            for (EventListener l : eventListeners) {
                l.onFailed(downloadStatus.mediaInfo.mediaId, downloadStatus);
            }
        }
    };

    /**
     * Copy-on-write lets notification loops iterate safely while listeners are added or removed on
     * another thread. Adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<EventListener> eventListeners;
    private final Handler mainHandler;
    /**
     * Runs queries, removal requests and the batched resume/pause work. Slow cleanup is kept on
     * deleteThread instead.
     */
    private final HandlerThread workerThread;
    private final Handler workerHandler;
    private final HandlerThread deleteThread;
    private final Handler deleteHandler;
    private final ThreadChecker guard;
    /**
     * Volatile because it is read and written from public calls that may come from different
     * threads. It prevents statusListener from being added to the store twice.
     */
    private volatile boolean listenerRegistered = false;
    private Context context;
    private DownloadTracker store; // DOWNLOAD MANAGER

    /**
     * Keeps only the application context so that an Activity passed in is not retained by the
     * singleton. encodedOtp is not read here.
     */
    private VdoDownloadManager(Context context, String encodedOtp) {
        this.context = context.getApplicationContext();
        VdoCrashlytics.initialize(this.context);
        eventListeners = new CopyOnWriteArraySet<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.workerThread = new HandlerThread("VdoDownloadManager");
        // A HandlerThread must be started before getLooper, which returns null for a thread that
        // is not alive. The same applies to deleteThread below.
        this.workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper());
        this.deleteThread = new HandlerThread("VdoDownloadManager-DEL");
        this.deleteThread.start();
        this.deleteHandler = new Handler(deleteThread.getLooper());
        this.store = DownloadUtil.getDownloadManagerHelper(this.context);
        this.guard = ThreadChecker.create(this.context);
        // Must come last because it uses deleteHandler and context. It finishes removals recorded
        // in the database but not yet cleaned up.
        processPendingRemovals();
    }

    /**
     * Retrieve (an existing or new) VdoDownloadManager instance.
     *
     * @param context a context
     *
     * @return a {@code VdoDownloadManager} instance
     */
    public static synchronized VdoDownloadManager getInstance(Context context) {
        // Shares the same synchronized creation path with a null otp.
        return getInstance(context, null);
    }

    /**
     * Registers a callback to be notified of all queued/changed downloads and removed video ids.
     *
     * @param listener The listener to register.
     */
    public void addEventListener(EventListener listener) {
        // Registers statusListener with the store once the listener set becomes non-empty. A null
        // listener is ignored but can still trigger registration if the set already has listeners.
        guard.check();
        if (listener != null) {
            eventListeners.add(listener);
        }
        if (!eventListeners.isEmpty() && !listenerRegistered) {
            registerListener();
        }
    }

    /**
     * @deprecated use {@link VdoDownloadManager#enqueueV2(DownloadRequest)}
     *
     * Enqueues a download defined by a {@link DownloadRequest}
     *
     * @param downloadRequest the request identifying the download
     */
    @Deprecated
    public void enqueue(DownloadRequest downloadRequest) {
        guard.check();
        // Passes true for liveDownload. saveOffline uses the same path with false.
        enqueueRequest(downloadRequest, true);
    }

    /**
     * Enqueues a {@link DownloadRequest} to include one video element for background download
     *
     * See also: {@link DownloadRequest}
     *
     * @param downloadRequest the request object to identify the video element to configure
     */
    public void enqueueV2(DownloadRequest downloadRequest) {
        guard.check();
        enqueueRequest(downloadRequest, true);
    }

    /**
     * queries last played time information for media ids
     *
     * @param mediaIds - array of media ids to get last played information
     *
     * @return map of media id & last played at time
     */
    public Map<String, Date> getMediaIdLastPlayedTimeMap(String[] mediaIds) {
        guard.check();
        // Unlike query, this runs synchronously on the calling thread and returns the database
        // result directly.
        DbAdapter db = DbAdapter.getInstance(context);
        return db.getLastPlayedAtByMediaIds(mediaIds);
    }

    /**
     * Retrieves a matching subset of downloads.
     *
     * @param query the query specifying filtering parameters
     * @param callback the callback to be invoked with the query result
     */
    public void getSavedMediaItems(Query query, QueryResultListener callback) {
        guard.check();
        // new Handler() binds to the calling thread's Looper, so the callback later runs there.
        // Calling this from a thread without a Looper throws at this line.
        final Handler callbackHandler = new Handler();
        workerHandler.post(() -> {
            // The query fields are read when the worker task runs, not when the call is made. Only
            // the store is consulted, with true as its third argument.
            List<DownloadStatus> results = new ArrayList<>(store.getDownloadStatuses(query.mediaIds, query.statusFilter, true));
            dispatchQueryResult(callbackHandler, callback, results);
        });
    }

    /**
     * @deprecated use {@link VdoDownloadManager#stopDownloads(String...)}
     *
     * Pause the running download.
     */
    @Deprecated
    public void pauseAllDownloads(String... mediaIds) {
        guard.check();

        stopDownloads(mediaIds);
    }

    /**
     * Retrieves downloads satisfying the given query.
     *
     * @param query the query specifying filtering parameters
     * @param callback the callback to be invoked with the query result
     */
    public void query(Query query, QueryResultListener callback) {
        guard.check();
        final Handler callbackHandler = new Handler();
        // Merges database statuses with store statuses. A database failure is logged and degrades
        // to store-only results instead of failing the callback.
        workerHandler.post(() -> {
            DbAdapter dbAdapter = DbAdapter.getInstance(context);
            List<DownloadStatus> results;
            try {
                results = dbAdapter.getDownloadStatuses(query.mediaIds, query.statusFilter);
            } catch (SQLiteException | IllegalStateException e) {
                VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
                results = new ArrayList<>();
            }
            results.addAll(store.getDownloadStatuses(query.mediaIds, query.statusFilter, false));
            dispatchQueryResult(callbackHandler, callback, results);
        });
    }

    /**
     * Removes all files, records and license related to the specified mediaIds from the local
     * storage to be populated again only on adding the downloads again
     *
     * @param mediaIds the media IDs of the videos to remove
     */
    public void remove(String... mediaIds) {
        guard.check();
        // Returns at once. All removal work, including the database marks, happens on the worker
        // thread.
        workerHandler.post(() -> removeDownloads(mediaIds));
    }

    /**
     * Remove a specific {@link EventListener} previously added via
     * {@link VdoDownloadManager#addEventListener(EventListener)}
     *
     * @param listener the listener to remove.
     */
    public void removeEventListener(EventListener listener) {
        guard.check();
        if (listener != null) {
            eventListeners.remove(listener);
        }
        // Unregisters as soon as the set is empty, even when the argument was null or never added.
        // unregisterListener does not check listenerRegistered.
        if (eventListeners.isEmpty()) {
            unregisterListener();
        }
    }

    /**
     * @deprecated use {@link VdoDownloadManager#resumeDownloads(String...)}
     *
     * Resume all paused download.
     */

    @Deprecated
    public void resumeAllDownloads(String... mediaIds) {
        guard.check();
        resumeDownloads(mediaIds);
    }

    /**
     * resume download by retrying download
     *
     * @param mediaId mediaId of the download
     */
    public void resumeDownload(String mediaId) {
        guard.check();
        // Forwards straight to the store with no synthesized listener notification, unlike
        // resumeDownloads.
        store.resumeDownload(mediaId);
    }

    /**
     * Resume downloads by retrying download
     * It is the reverse API of {@link VdoDownloadManager#stopDownloads(String...)}.
     * Listeners are notified of a change for matching downloads that are neither
     * completed (STATUS_COMPLETED) nor failed (STATUS_FAILED).
     *
     * @param mediaIds set of mediaIds to be resumed
     */
    public void resumeDownloads(String... mediaIds) {
        guard.check();
        // A null or empty array only logs a warning and sends no notifications.
        if (mediaIds == null || mediaIds.length == 0) {
            Log.w("VdoDownloadManager", "no args provided to resume");
            return;
        }
        HashSet<String> mediaIdsSet = new HashSet<>(Arrays.asList(mediaIds));
        // Null ids are dropped because each id is later compared with equals against status media
        // ids.
        mediaIdsSet.remove(null);
        // Looked up on the calling thread before posting. The result decides the last argument of
        // createForRunning for each id.
        final List<DownloadStatus> localStatus = store.getDownloadStatuses(mediaIds, null, true);
        final HashSet<String> finalLocalStatusSet = new HashSet<>();
        for (DownloadStatus status : localStatus)
            finalLocalStatusSet.add(status.mediaInfo.mediaId);
        // The worker posts the query to the main thread, so query's callback Handler binds to the
        // main looper. The resume loop below runs on the worker without waiting, so store resumes
        // can start before the synthesized notifications arrive.
        workerHandler.post(() -> {
            mainHandler.post(() -> query(new Query(), (result) -> {
                // An empty result skips notifications only. The resume loop below is outside this
                // callback and still runs.
                if (result.isEmpty()) {
                    Log.w("VdoDownloadManager", "No query results found");
                    return;
                }
                for (DownloadStatus status : result) {
                    // Example: ids {"a","b"} with "a" PAUSED and "b" COMPLETED notifies onChanged
                    // only for "a". Each matching entry in the merged database-plus-store list
                    // produces one notification.
                    if (status.status != VdoDownloadManager.STATUS_COMPLETED && status.status != VdoDownloadManager.STATUS_FAILED) {
                        for (String id : mediaIdsSet) {
                            if (status.mediaInfo.mediaId.equals(id)) {
                                DownloadStatus s = DownloadStatus.createForRunning(status.mediaInfo, status.localStorageFolder,
                                        status.creationTimestamp, status.lastModifiedTimestamp, status.totalSizeBytes, status.bytesDownloaded,
                                        status.downloadPercent, status.poster, finalLocalStatusSet.contains(id));
                                notifyChanged(id, s);
                            }
                        }
                    }
                }
            }));
            for (String id : mediaIdsSet) {
                store.resumeDownload(id);
            }
        });
    }

    /**
     * Updates local download state to allow storing the video requested by argument
     * to disk locally and playing it offline thereafter.
     *
     * See also: {@link DownloadRequest}
     *
     * @param downloadRequest the request object to identify the video element to configure
     */
    public void saveOffline(DownloadRequest downloadRequest) {
        guard.check();
        // Shares the enqueue path with liveDownload false.
        enqueueRequest(downloadRequest, false);
    }

    /**
     * Sets the notification helper class used to show download progress.
     *
     * @param notificationHelper - argument accepts {@link Class<VdoDownloadNotificationHelper>} instance object which will be used to show download progress in the status bar
     */
    public void setDownloadNotificationHelper(Class<? extends VdoDownloadNotificationHelper> notificationHelper) {
        guard.check();
        // The class is forwarded to the store, which uses it to show download progress.
        store.setServiceClass(notificationHelper);
    }

    /**
     * Pause the running download.
     *
     * @param mediaId - mediaId of the download to be paused
     */
    public void stopDownload(String mediaId) {
        guard.check();
        // Pauses a single id in the store without any listener notification.
        store.pauseDownload(mediaId);
    }

    /**
     * it is the reverse of {@link VdoDownloadManager#resumeDownloads(String...)} api
     * It pauses the download of the mediaIds, other states will be ignored
     *
     * @param mediaIds set of mediaIds to be stopped
     */
    public void stopDownloads(String... mediaIds) {
        // Mirrors resumeDownloads: ignores null and empty input, notifies synthesized paused
        // statuses, then pauses each id in the store.
        guard.check();
        if (mediaIds == null || mediaIds.length == 0) {
            Log.w("VdoDownloadManager", "no args provided to pause");
            return;
        }
        HashSet<String> mediaIdsSet = new HashSet<>(Arrays.asList(mediaIds));
        mediaIdsSet.remove(null);

        List<DownloadStatus> offlineQueryResults = store.getDownloadStatuses(mediaIds, null, true);
        HashSet<String> offlineResultIdSet = new HashSet<>();
        for (DownloadStatus offlineResult : offlineQueryResults) {
            offlineResultIdSet.add(offlineResult.mediaInfo.mediaId);
        }


        workerHandler.post(() -> {
            mainHandler.post(() -> query(new Query(), (result) -> {
                if (result.isEmpty()) {
                    Log.w("VdoDownloadManager", "No query results found");
                    return;
                }
                for (DownloadStatus status : result) {
                    if (status.status != VdoDownloadManager.STATUS_COMPLETED && status.status != VdoDownloadManager.STATUS_FAILED) {
                        for (String id : mediaIdsSet) {
                            if (status.mediaInfo.mediaId.equals(id)) {
                                // Every synthesized status carries PAUSED_EXPLICIT, regardless of
                                // why the store might report the download as paused.
                                DownloadStatus s = DownloadStatus.createForPaused(status.mediaInfo, status.localStorageFolder, PAUSED_EXPLICIT,
                                        status.creationTimestamp, status.lastModifiedTimestamp, status.totalSizeBytes, status.bytesDownloaded,
                                        status.downloadPercent, status.poster, offlineResultIdSet.contains(id));
                                notifyChanged(id, s);
                            }
                        }
                    }
                }
            }));
            // Runs right after posting the query to the main thread, so it does not wait for the
            // notifications.
            for (String id : mediaIdsSet) {
                store.pauseDownload(id);
            }
        });
    }

    /**
     * Called only from addEventListener. The flag is set after the store call, so a throwing
     * addListener leaves it false.
     */
    private void registerListener() {
        store.addListener(statusListener);
        listenerRegistered = true;
    }

    /**
     * Retrieve (an existing or new) VdoDownloadManager instance.
     *
     * @param context a context
     * @param otp     (optional) a valid otp
     *
     * @return a {@code VdoDownloadManager} instance
     */
    public static synchronized VdoDownloadManager getInstance(Context context, String otp) {
        // Only the first call's context and otp are used. Later calls return the existing instance
        // and ignore their arguments.
        if (instance == null) {
            instance = new VdoDownloadManager(context, otp);
        }
        return instance;
    }

    private void unregisterListener() {
        store.removeListener(statusListener);
        listenerRegistered = false;
    }

    /**
     * Reads every media id marked deleted and fully cleans up each one on the delete thread. An
     * SQLite or state error is logged and leaves the remaining ids for a later run.
     */
    private void processPendingRemovals() {
        deleteHandler.post(() -> {
            DbAdapter dbAdapter = DbAdapter.getInstance(context);
            try {
                HashSet<String> deleted = dbAdapter.getDeletedMediaIds();
                VdoUtils.logTrace("VdoDownloadManager", "rem " + deleted.size());
                for (String mid : deleted) {
                    removeDownloadRecords(dbAdapter, mid);
                }
                VdoUtils.logTrace("VdoDownloadManager", "rem end");
            } catch (SQLiteException | IllegalStateException e) {
                VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
            }
        });
    }

    private void deleteDownloads(String... mediaIds) {
        // Scans every store status and removes each one whose media id matches an argument. Null
        // arguments never match, because equals(null) is false. An IOException for one id is
        // logged and the scan continues.
        List<DownloadStatus> queryResults = store.getDownloadStatuses(null, null);
        for (DownloadStatus status : queryResults) {
            for (String id : mediaIds) {
                if (status.mediaInfo.mediaId.equals(id)) {
                    try {
                        store.removeDownload(id);
                    } catch (IOException e) {
                        VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    /**
     * Validation runs first on the calling thread, so a bad track selection throws
     * IllegalArgumentException before anything is sent to the store.
     */
    private void enqueueRequest(DownloadRequest downloadRequest, boolean liveDownload) {
        validateSelections(downloadRequest);
        RenderersFactory renderersFactory = DownloadUtil.createRenderersFactory(context);
        // The cast requires downloadOptions to be an OptionsResult. Any other type throws
        // ClassCastException here.
        OptionsResult optionsResult = (OptionsResult) downloadRequest.downloadSelections.downloadOptions;

        MediaItem.DrmConfiguration drmConfig = new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                .setLicenseUri(optionsResult.licenseUrl)
                .build();

        // Defaults to the remote media URL. It is replaced by a locally written manifest only when
        // the metadata JSON has a "token" and createManifest returns non-null. Any exception on
        // that path is recorded through logCrash and the remote URL is kept.
        Uri uri = Uri.parse(optionsResult.mediaUrl);
        try {
            org.json.JSONObject metadataObj = new org.json.JSONObject(optionsResult.metadataJson);
            String accessToken = metadataObj.getString("token");
            Uri manifestUri = ManifestWriter.createManifest(context, optionsResult.mediaId, optionsResult.baseUrl, accessToken);

            if (manifestUri != null) {
                uri = manifestUri;
            }
        } catch (Exception e) {
            DbAdapter dbAdapter = DbAdapter.getInstance(context);
            dbAdapter.logCrash(e, null, true);
        }

        MediaItem mediaItem = new MediaItem.Builder()
                .setMediaId(optionsResult.mediaId)
                .setUri(uri)
                .setDrmConfiguration(drmConfig)
                .build();

        // The MediaItem carries the media id, the chosen URI and the Widevine license URI built
        // above.
        store.startDownload(mediaItem, renderersFactory, downloadRequest, liveDownload);
    }

    /**
     * Runs on the worker thread.
     */
    private void removeDownloads(String... mediaIds) {
        VdoUtils.logTrace("VdoDownloadManager", "rem st");
        if (mediaIds == null || mediaIds.length == 0) {
            Log.w("VdoDownloadManager", "no args provided to remove");
            return;
        }
        HashSet<String> mediaIdsSet = new HashSet<>(Arrays.asList(mediaIds));
        mediaIdsSet.remove(null);
        DbAdapter dbAdapter = DbAdapter.getInstance(context);

        // Only ids that markOfflineVdoDeleted accepted are reported through onDeleted. Cleanup is
        // then posted to the delete thread, while the store removal runs here on the worker.
        HashSet<String> removable = filterRemovable(dbAdapter, mediaIdsSet);
        for (String mediaId : removable) {
            notifyQueuedOrDeleted(false, mediaId, null);
        }

        processPendingRemovals();
        deleteDownloads(mediaIds);
    }

    /**
     * Posting to the main looper means listeners receive these callbacks on the main thread,
     * whichever thread raised them.
     */
    private void notifyQueuedOrDeleted(boolean queued, String mediaId, DownloadStatus downloadStatus) {
        mainHandler.post(() -> {
        for (EventListener l : eventListeners) {
            if (queued) {
                l.onQueued(mediaId, downloadStatus);
            } else {
                l.onDeleted(mediaId);
            }
        }
        });
    }

    /**
     * Also posts to the main looper, like notifyQueuedOrDeleted.
     */
    private void notifyChanged(String mediaId, DownloadStatus downloadStatus) {
        mainHandler.post(() -> {
        for (EventListener l : eventListeners) {
            l.onChanged(mediaId, downloadStatus);
        }
        });
    }

    /**
     * The callback runs on the handler's thread, which is the thread that made the public call.
     */
    private void dispatchQueryResult(Handler handler, QueryResultListener callback, List<DownloadStatus> result) {
        handler.post(() -> callback.onQueryResult(result));
    }

    /**
     * A removeFromQueue failure is logged but does not stop the attempt to mark the id deleted.
     * Only a true return from markOfflineVdoDeleted adds the id to the result.
     */
    private HashSet<String> filterRemovable(DbAdapter dbAdapter, HashSet<String> mediaIds) {
        HashSet<String> removable = new HashSet<>();
        if (mediaIds == null || mediaIds.size() == 0 || dbAdapter == null) return removable;
        for (String mediaId : mediaIds) {
            try {
                dbAdapter.removeFromQueue(mediaId);
            } catch (SQLiteException | IllegalStateException e) {
                VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
            }
            try {
                boolean mid_removable = dbAdapter.markOfflineVdoDeleted(mediaId);
                if (mid_removable) removable.add(mediaId);
            } catch (SQLiteException | IllegalStateException e) {
                VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
            }
        }
        return removable;
    }

    /**
     * Reads the key set id and license URL before removeOfflineVdo runs further down. It then
     * removes system DownloadManager entries, the local folder and the database row, and releases
     * the license last because that needs a network request.
     */
    private void removeDownloadRecords(DbAdapter dbAdapter, String mediaId) {
        byte[] keySetId = null;
        String licenseUrl = null;
        try {
            String keyIdBase64 = dbAdapter.getKeyId(mediaId);
            if (keyIdBase64 != null && !keyIdBase64.isEmpty()) {
                // Base64.decode throws IllegalArgumentException on malformed input. The catch
                // below then leaves keySetId null, so no license release is attempted.
                keySetId = Base64.decode(keyIdBase64, Base64.DEFAULT);
            }
            licenseUrl = dbAdapter.getDashLicense(mediaId);
        } catch (JSONException | SQLiteException | IllegalStateException | IllegalArgumentException e) {
            VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
        }

        HashSet<Long> dmsIds = new HashSet<>();
        // Unlike the lookups above, this call is outside any try block.
        String data = dbAdapter.getDlIdentifiers(mediaId);
        VdoUtils.logTrace("VdoDownloadManager", "dlids: " + data);
        if (!VdoUtils.isNullOrEmpty(data)) {
            try {
                dmsIds = parseDmsIds(data);  // json parsing of dlids
            } catch (JSONException e) {
                VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
            }

            // toLongArray never returns null. An empty id set simply skips the DownloadManager
            // call.
            long[] dmsIdArray = toLongArray(dmsIds);  // id array
            if (dmsIdArray != null && dmsIdArray.length != 0) {
                VdoUtils.logTrace("VdoDownloadManager", "rm " + dmsIdArray.length + " from dms");
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // DownloadManager.remove cancels these system downloads and deletes any files they
                // wrote.
                downloadManager.remove(dmsIdArray);
            }
        }

        try {
            String baseDir = dbAdapter.getOfflineFilePath(mediaId);  // base folder

            // The folder is deleted only when its path contains the media id. For example,
            // "/files/abc123" qualifies for id "abc123", but "/files" does not.
            if (!VdoUtils.isNullOrEmpty(baseDir) && !VdoUtils.isNullOrEmpty(mediaId) && baseDir.contains(mediaId)) {
                VdoUtils.logTrace("VdoDownloadManager", "rm " + baseDir);
                File folder = new File(baseDir);
                deleteRecursively(folder);
            }
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
        }

        try {
            dbAdapter.removeOfflineVdo(mediaId);
            VdoUtils.logTrace("VdoDownloadManager", "rm entry");
        } catch (SQLiteException | IllegalStateException e) {
            VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
        }

        // A license is released only when both a non-empty key set id and a license URL were read.
        if (keySetId != null && keySetId.length != 0 && !VdoUtils.isNullOrEmpty(licenseUrl)) {
            try {
                releaseOfflineLicense(keySetId, licenseUrl);
                VdoUtils.logTrace("VdoDownloadManager", "rm lic");
            } catch (Exception e) {
                VdoUtils.logDebugMessage("VdoDownloadManager", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Builds a Widevine helper over an HTTP data source. The finally block releases the helper
     * even when releaseLicense throws.
     */
    private void releaseOfflineLicense(byte[] keySetId, String licenseUrl) throws DrmSession.DrmSessionException {

        OfflineLicenseHelper offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(licenseUrl,
                new DefaultHttpDataSource.Factory().setUserAgent("VdoDownloadManager"),
                new DrmSessionEventListener.EventDispatcher());
        try {
            offlineLicenseHelper.releaseLicense(keySetId);
        } finally {
            offlineLicenseHelper.release();
        }
    }

    /**
     * Expects a shape like {"dmsIds":{"manf":n,"pos":[...],"aud":[...],"vid":[...]}}. A missing
     * "dmsIds" object throws JSONException. Example: {"dmsIds":{"pos":[5,6],"vid":[6]}} gives manf
     * -1, which is dropped, and the set {5,6}.
     */
    private HashSet<Long> parseDmsIds(String dlidJson) throws JSONException {
        HashSet<Long> dmsIdsSet = new HashSet<>();
        if (VdoUtils.isNullOrEmpty(dlidJson)) return dmsIdsSet;

        // build dmsids array
        ArrayList<Long> dmsIds = new ArrayList<>();

        JSONObject root = new JSONObject(dlidJson);
        JSONObject dmsIdsObj = root.getJSONObject("dmsIds");
        long manf = dmsIdsObj.optLong("manf", -1);
        dmsIds.add(manf);

        JSONArray posArray = dmsIdsObj.optJSONArray("pos");
        if (posArray != null) {
            for (int i = 0; i < posArray.length(); i++) {
                // getLong throws JSONException for a non-numeric element, which aborts the whole
                // parse. The caller then keeps its empty set.
                long element = posArray.getLong(i);
                dmsIds.add(element);
            }
        }

        JSONArray audArray = dmsIdsObj.optJSONArray("aud");
        if (audArray != null) {
            for (int i = 0; i < audArray.length(); i++) {
                long element = audArray.getLong(i);
                dmsIds.add(element);
            }
        }

        JSONArray vidArray = dmsIdsObj.optJSONArray("vid");
        if (vidArray != null) {
            for (int i = 0; i < vidArray.length(); i++) {
                long element = vidArray.getLong(i);
                dmsIds.add(element);
            }
        }

        // build dms set
        for (Long dmsId : dmsIds) {
            // Negative values, including the -1 default for a missing "manf", are excluded. The
            // set also merges ids that appear in more than one array.
            if (dmsId >= 0) {
                dmsIdsSet.add(dmsId);
            }
        }
        return dmsIdsSet;
    }

    /**
     * Deletes depth-first because File.delete fails on a directory that still has children.
     */
    private void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                deleteRecursively(child);
            }
        }
        boolean result = dir.delete();
        // A failed delete is only traced, and the recursion continues with the remaining entries.
        if (!result) VdoUtils.logTrace("VdoDownloadManager", "File not deleted");
    }

    /**
     * Enforces one or two selected track indices, with at most one audio and one video track.
     * Example: a video index plus an audio index passes, while two audio indices throw. Other
     * track types count toward the length limit only.
     */
    private static void validateSelections(DownloadRequest request) {
        int[] indices = request.downloadSelections.selectedTrackIndices;
        if (indices.length > 2) {
            throw new IllegalArgumentException("Two tracks are allowed at most");
        }
        if (indices.length == 0) {
            throw new IllegalArgumentException("No tracks found to download");
        }
        int videoC = 0;
        int audioC = 0;
        for (int index : indices) {
            int trackType = request.downloadSelections.downloadOptions.availableTracks[index].type;
            if (trackType == C.TRACK_TYPE_AUDIO) {
                audioC++;
            }
            if (trackType == C.TRACK_TYPE_VIDEO) {
                videoC++;
            }
        }
        if (videoC > 1) {
            throw new IllegalArgumentException("One video track is allowed at most");
        }
        if (audioC > 1) {
            throw new IllegalArgumentException("One audio track is allowed at most");
        }
    }

    private static long[] toLongArray(Collection<Long> collection) {
        // Returns an empty array rather than null, so callers can check only the length.
        if (collection == null || collection.size() == 0) return new long[0];
        Object[] objectArray = collection.toArray();
        long[] longArray = new long[objectArray.length];
        for (int i = 0; i < longArray.length; i++) {
            // Each element is unboxed from Long by the cast, following the collection's iteration
            // order.
            longArray[i] = (long) objectArray[i];
        }
        return longArray;
    }
}
