/*
 * Builds the load parameters a player needs before it can open a stream. startLoad resolves a
 * media id from the init params and decides whether playback is offline. It then finds or creates
 * a session and obtains meta JSON in one of four ways: a built-in default config, data stored with
 * an offline download, a database copy or pre-cached entry, or a network fetch that answers
 * through the MetaFetcher callbacks. prepareMeta applies language data, stores the meta and picks
 * a stream type on a worker thread. deliverSpec then runs on the main thread and passes the
 * assembled LoadParams to the listener. Every failure is mapped to a numeric code and sent through
 * dispatchError, and release() must be called to unregister the retry receiver and stop in-flight
 * work.
 */
package com.ralronia.aegis.core.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.exoplayer.offline.Download;

import com.google.common.base.Charsets;
import com.ralronia.aegis.core.download.DownloadTracker;
import com.ralronia.aegis.core.download.DownloadUtil;
import com.ralronia.aegis.core.language.DeviceInfo;
import com.ralronia.aegis.core.language.LanguageStore;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.item.MediaItemDetail;
import com.ralronia.aegis.core.meta.ControlsConfig;
import com.ralronia.aegis.core.meta.ErrorCodes2;
import com.ralronia.aegis.core.meta.LanguageFetcher;
import com.ralronia.aegis.core.meta.LanguageInfo;
import com.ralronia.aegis.core.meta.MetaFetcher;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.session.SessionManager2;
import com.ralronia.aegis.core.session2.PlaybackSettings;
import com.ralronia.aegis.core.ui.DictionaryProvider;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.player.PlaybackState;
import com.ralronia.aegis.player.VdoInitParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network meta results come back through the three MetaFetcher.Callback methods below.
 */
public final class LoadSpecPreparer implements MetaFetcher.Callback {

    /**
     * The listener receives the outcome: one spec, errors, and the raw meta once it has been
     * applied.
     */
    interface LoadListener {
        /**
         * Called from deliverSpec, which is always reached through a post to the main looper.
         */
        void onSpecReady(
                Object playerToken,
                LoadRequest.LoadParams p,
                StreamType st,
                Session2 session
        );
        /**
         * dispatchError calls this only on the main looper, and only when the error has a detail
         * that is not suppressed.
         */
        void onError(Object playerToken, ErrorDescription err);
        /**
         * Posted through mainHandler, so release() drops it if it has not run yet.
         */
        void onMetaLoaded(String metaJson);
    }

    private final Context context;
    private final VdoInitParams initParams;
    /**
     * When true, device and session-id reporting are skipped, and a database meta copy brings its
     * stored annotation code along.
     */
    final boolean silent;
    private final PlaybackState playbackState;
    private final String playerId;
    private final LoadListener listener;
    /**
     * Opaque value from startLoad, handed back unchanged on every listener callback.
     */
    private Object playerToken;

    /**
     * Media id resolved by getMetaSource. It keys the download lookup, the session lookup, the
     * database copy and the meta URL.
     */
    private String specSource;
    private Session2 session;
    private String metaUrl;
    /**
     * Latest meta text. A retry reuses it instead of fetching again.
     */
    private String metaJson;

    private final MetaFetcher metaFetcher;
    private final DbAdapter metaStore;
    /**
     * Set as a side effect of checkOfflineDownload and hasOfflineDownload. The key-request
     * builders and the offline meta reader read it later.
     */
    private Download download = null;
    /**
     * Holds only the result of the most recent checkOfflineDownload. startLoad reads it before
     * that method runs again.
     */
    private boolean savedOffline = false;
    /**
     * Stays null until startLoad builds it. The retry receiver uses that null to tell how far the
     * load got.
     */
    StateFlags loadFlags;
    private boolean released = false;
    /**
     * Allows exactly one automatic retry. Every later retry broadcast turns into an error.
     */
    private int retryCount = 0;
    /**
     * Main-thread poster whose pending work release() cancels in one call.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Listens for the local "vdo-action-retry-playback" broadcast. The first one resumes from the
     * furthest stage reached: a full startLoad if flags were never built, prepareMeta if meta text
     * is already held, otherwise a fresh fetchMeta.
     */
    private final BroadcastReceiver retryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (released) return;
            // On a retry, prepareMeta gets a null annotation code, even when the first attempt had
            // one.
            if (retryCount == 0) {
                retryCount++;
                if (loadFlags == null) {
                    startLoad(LoadSpecPreparer.this.context, playerToken);
                } else if (metaJson != null) {
                    prepareMeta(metaJson, null);
                } else {
                    fetchMeta(specSource, initParams.customPlayerId);
                }
            } else {
                // If the intent has no "error" extra, the cast yields null. dispatchError then
                // reports it but does not call the listener.
                PlaybackError err = (PlaybackError) intent.getSerializableExtra("error");
                dispatchError(err, null);
            }
        }
    };

    /**
     * Registers the retry receiver right away, so every instance needs release() to unregister it.
     */
    public LoadSpecPreparer(Context context, String playerId, VdoInitParams initParams,
                            PlaybackState playbackState, boolean silent, DbAdapter metaStore, LoadListener listener) {
        this.context = context;
        this.initParams = initParams;
        this.silent = silent;
        this.playbackState = playbackState;
        this.playerId = playerId;
        this.metaStore = metaStore;
        this.listener = listener;
        this.metaFetcher = new MetaFetcher(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(retryReceiver, new IntentFilter("vdo-action-retry-playback"));
    }

    /**
     * Maps the failure to an error code. The third argument is used as the response body and the
     * fifth as the meta URL.
     */
    @Override
    public void onMetaNotReceived(Object token, int statusCode, String requestUrl, Throwable ex, String playerId, String consentString) {
        VdoUtils.logDebugMessage("LoadSpecPreparer", "not received " + (ex != null ? ex.toString() : ""));
        if (released) return;
        reportMetaFetchError(statusCode, requestUrl, ex, playerId);
    }

    /**
     * The third argument carries the meta text and the fifth the meta URL. The duration is
     * reported to the session even after release, because the released check comes after it.
     */
    @Override
    public void onMetaReceived(Object token, int statusCode, String requestUrl, long duration, String playerId, String consentString) {
        VdoUtils.logTrace("LoadSpecPreparer", "received");
        this.metaJson = requestUrl;
        this.metaUrl = playerId;
        PlaybackEvents.reportDuration(session, duration);
        if (released) return;
        prepareMeta(requestUrl, null);
    }

    /**
     * Only reports an analytics event. The meta URL comes from the third argument and the Cronet
     * flag from the boolean. No error reaches the listener, and a JSON build failure is ignored.
     */
    @Override
    public void onMetaUrlFailed(Object token, int statusCode, String playerId, boolean consentString) {
        try {
            JSONObject p = new JSONObject();
            p.put("metaUrl", playerId);
            p.put("statusCode", statusCode);
            p.put("isCronetEnabled", consentString);
            PlaybackEvents.reportMetaFailed(session, p);
        } catch (JSONException ignore) {}
    }

    // region Offline detection

    private synchronized Pair checkOfflineDownload(String specSource, Context context) {
        // Returns a Pair of (download exists, download expired) and updates the download and
        // savedOffline fields. A saved-offline download skips the expiry check and gives (true,
        // false). An expired download dispatches error 6187 here and gives (true, true). A null
        // source, a missing download or any exception gives (false, false); an exception is also
        // logged as a crash.
        if (specSource == null) return new Pair(false, false);
        DownloadTracker dmg = DownloadUtil.getDownloadManagerHelper(context);
        try {
            download = dmg.getDownload(specSource);
            if (download == null) {
                return new Pair(false, false);
            }
            savedOffline = isSavedOffline(download);
            if (!savedOffline) {
                DownloadStatus downloadStatus = DownloadStatus.getDownloadStatus(download);
                boolean expired = downloadStatus.isExpired(context);
                if (expired) {
                    ErrorDetail detail = new ErrorDetail("DRM KEYS EXPIRED", -1, null, null);
                    PlaybackError error = new PlaybackError(6187, ErrorCodes2.getErrorMessage(6187), detail);
                    dispatchError(error, null);
                }
                return new Pair(true, expired);
            }
            return new Pair(true, false);
        } catch (Exception ex) {
            VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
            DbAdapter.getInstance(context).logCrash(ex, null, true);
            return new Pair(false, false);
        }
    }

    /**
     * Reads the "saved_offline" flag from the download request data, parsed as UTF-8 JSON.
     * Malformed data or a missing flag counts as false.
     */
    public boolean isSavedOffline(Download download) {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject(new String(download.request.data, Charsets.UTF_8));
        } catch (JSONException ex) {
            VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
        }
        if (requestJson != null) {
            return requestJson.optBoolean("saved_offline", false);
        }
        return false;
    }

    /**
     * Checks only that a download exists, without expiry or flags. It still overwrites the
     * download field, and an IOException counts as no download.
     */
    private boolean hasOfflineDownload() {
        if (specSource == null) return false;
        DownloadTracker dmg = DownloadUtil.getDownloadManagerHelper(context);
        try {
            download = dmg.getDownload(specSource);
            return download != null;
        } catch (IOException ex) {
            VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
            return false;
        }
    }

    // endregion

    // region Load meta

    public void startLoad(Context context, Object playerToken) {
        // A released instance cannot restart. The steps run in order: resolve the source, set the
        // flags, find or create the session, stop on an expired download, report device data in
        // the background, and fetch meta. The local fetchMeta flag only goes into loadFlags; the
        // fetchMeta call at the end runs whenever the instance is not released.
        if (released) throw new IllegalStateException();

        this.playerToken = playerToken;
        boolean fetchMeta;
        boolean internetRequired = false;

        // get spec source
        try {
            // A decode or parse failure while resolving the source becomes error 4101 and ends the
            // load.
            this.specSource = getMetaSource(initParams);
        } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException ex) {
            VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
            ErrorDetail detail = new ErrorDetail("InvalidPI", -1, null, ex.getMessage());
            PlaybackError error = new PlaybackError(4101, ErrorCodes2.getErrorMessage(4101), detail);
            dispatchError(error, null);
            return;
        }

        // decide meta fetch

        if (initParams.offlinePlayback || savedOffline) {
            // Meta comes from offline storage for explicit offline playback, or when the last
            // check found a saved-offline download.
            fetchMeta = true;
        } else {
            fetchMeta = false;
        }

        // Example: online playback with an otp and playbackInfo but no stored download sets
        // internetRequired to true, so the offline check below is skipped.
        if (!savedOffline) {
            if (initParams.otp != null &&
                    initParams.playbackInfo != null) {
                if (!hasOfflineDownload()) {
                    internetRequired = true;
                }
            }
        }
        Pair offlineState = null;
        // Doing the check here lets the expiry step below reuse its result instead of looking up
        // the download, and possibly dispatching 6187, twice.
        if ((fetchMeta || savedOffline) && !internetRequired) {
            offlineState = checkOfflineDownload(specSource, context);
        }

        // create session
        loadFlags = new StateFlags();
        // isOffline() is derived by StateFlags from these values. It also decides session reuse
        // and the meta path in fetchMeta.
        loadFlags.setFetchMeta(fetchMeta);
        loadFlags.setInternetRequired(internetRequired);
        loadFlags.setSavedOffline(savedOffline);
        loadFlags.setMediaId(specSource);
        // An existing session is reused when it matches the source and offline state. A new one is
        // created from initParams.mediaId, not from specSource.
        session = SessionManager2.getInstance().getSession(specSource, loadFlags.isOffline());
        boolean analyticsOff = initParams.disableAnalytics;
        if (session == null) {
            session = SessionManager2.getInstance().createSession(
                    context, initParams.mediaId, initParams.otp,
                    initParams.playbackInfo, initParams.customPlayerId,
                    loadFlags.isOffline(), analyticsOff
            );
        }

        // stop early if the offline download has expired
        if (initParams.offlinePlayback || savedOffline) {
            // The expired error was already dispatched inside checkOfflineDownload, so returning
            // here is enough.
            Pair pair = offlineState != null ? offlineState : checkOfflineDownload(specSource, context);
            boolean hasDownload = (boolean) pair.first;
            boolean downloadExpired = (boolean) pair.second;
            // nothing more to do
            if (hasDownload && downloadExpired) return;
        }

        // obtain cdm info

        HandlerThread backgroundThread01 = new HandlerThread("LoadSpecPreparer-cdm");
        // The device reporting task runs on a short-lived thread. quitSafely lets that posted task
        // finish before the looper ends. The meta fetch does not wait for it.
        backgroundThread01.start();
        Handler dhandler = new Handler(backgroundThread01.getLooper());
        dhandler.post(() -> {
            try {
                if (!silent) {
                    DeviceInfo dInfo = DeviceInfo.getInstance();
                    PlaybackEvents.reportPayload(session, dInfo.getPayload());
                    PlaybackEvents.reportArray(session, VdoUtils.getSecureDecoders());
                }
            } catch (Exception ex) {
                VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
            }
        });
        backgroundThread01.quitSafely();

        // fetch meta
        if (!released) {
            // This checks the flag again in case the instance was released while the steps above
            // ran.
            fetchMeta(specSource, initParams.customPlayerId);
        }
    }

    // endregion

    // region fetching spec

    private void fetchMeta(String source, String customPlayerId) {
        // Picks the meta source. A valid direct source gets a fixed default player config. An
        // offline load reads stored meta in the background. Otherwise a database copy, then a
        // pre-cached entry, then the network are tried. A network fetch answers later through
        // onMetaReceived or onMetaNotReceived.
        if (VdoUtils.hasValidSource(initParams)) {
            // The meta text is built in code, so this path never touches storage or the network.
            this.metaJson = "{\n" +
                    "  \n" +
                    "  \"audioOnly\": false,\n" +
                    "  \"ralroniaBranding\": true,\n" +
                    "  \"enableReportBug\": true,\n" +
                    "  \"aspectRatio\": 1,\n" +
                    "  \"playerConfig\": {\n" +
                    "    \"options\": {\n" +
                    "      \"collapseInSettings\": [\n" +
                    "        \"chapters\"\n" +
                    "      ],\n" +
                    "      \"confirmBeforeAutoResume\": false,\n" +
                    "      \"enableAirPlay\": true,\n" +
                    "      \"enableAutoResumeLocal\": true,\n" +
                    "      \"enableCaptionSearch\": true,\n" +
                    "      \"enableChromecast\": false,\n" +
                    "      \"enableChapters\": true,\n" +
                    "      \"enableDoubleTapSkip\": true,\n" +
                    "      \"enableKeyboardShortcuts\": true,\n" +
                    "      \"enableLockControls\": true,\n" +
                    "      \"enablePiP\": false,\n" +
                    "      \"enableChromecast\": false,\n" +
                    "      \"enableReportBug\": true,\n" +
                    "      \"enableSaveOffline\": false,\n" +
                    "      \"hideControlsOnPause\": true,\n" +
                    "      \"playbackSpeedOptions\": [\n" +
                    "        0.25,\n" +
                    "        0.5,\n" +
                    "        0.75,\n" +
                    "        1,\n" +
                    "        1.25,\n" +
                    "        1.5,\n" +
                    "        1.75,\n" +
                    "        2\n" +
                    "      ],\n" +
                    "      \"primaryColor\": \"#FF0000\",\n" +
                    "      \"showBackward\": true,\n" +
                    "      \"showCaptionsControl\": true,\n" +
                    "      \"showForward\": true,\n" +
                    "      \"showFullScreen\": true,\n" +
                    "      \"showPlayPauseBtn\": true,\n" +
                    "      \"showProgressBar\": true,\n" +
                    "      \"showQualityControl\": true,\n" +
                    "      \"showReplayAtEnd\": true,\n" +
                    "      \"showScrubbingPreview\": false,\n" +
                    "      \"showSpeedControl\": true,\n" +
                    "      \"showTimeText\": true,\n" +
                    "      \"showVolume\": true,\n" +
                    "      \"skipDuration\": 10,\n" +
                    "      \"conserveVolumeAcrossSession\": true,\n" +
                    "      \"conserveSpeedAcrossSession\": true,\n" +
                    "      \"conserveQualityAcrossSession\": true,\n" +
                    "      \"conserveSelectedCaptionLanguage\": true,\n" +
                    "      \"initialPlayButtonShape\": \"circle\",\n" +
                    "      \"initialDurationPosition\": \"none\"\n" +
                    "    }\n" +
                    "  }\n" +
                    "}";

            if (!released) {
                prepareMeta(metaJson, null);
            }

        } else if (loadFlags.isOffline()) {
            // Stored meta is read off the main thread, and its result is posted back.
            loadMetaInBackground(initParams.mediaId);

        } else {
            // A copy saved by an earlier prepareMeta for this source skips the network entirely.
            DbAdapter dbAdapter = DbAdapter.getInstance(context);
            MediaItemDetail mediaItemDetail = dbAdapter.getMediaItemDetail(source);
            if (mediaItemDetail != null) {
                this.metaJson = mediaItemDetail.getMeta();
                if (!released) {
                    String annotationCode = null;
                    if (silent) {
                        annotationCode = mediaItemDetail.getAnnotationCode();
                    }
                    prepareMeta(metaJson, annotationCode);
                }
            } else {
                // Example: source "abc" with custom player "p1" gives a URL whose path is
                // /api/meta/abc/player/p1.
                metaUrl = "https://meta.example/api/meta/" + source;
                if (customPlayerId != null && !customPlayerId.isEmpty()) {
                    metaUrl += "/player/" + customPlayerId;
                }
                // The pre-cache is keyed by URL path plus language code, so a different language
                // misses the cache.
                String preCacheMeta = dbAdapter.getPreCachedMetaData(Uri.parse(metaUrl).getPath(), initParams.languageCode);
                if (preCacheMeta == null || preCacheMeta.isEmpty()) {
                    // A null or empty cached entry leads to a network fetch.
                    metaFetcher.fetch(metaUrl, initParams.languageCode, initParams, this);
                } else {
                    if (!released) {
                        prepareMeta(preCacheMeta, null);
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no download. When the request JSON lacks "annotationCode",
     * getString throws JSONException.
     */
    private String getAnnotationCode() throws JSONException {
        JSONObject requestJson = null;
        if (download != null) {
            requestJson = new JSONObject(new String(download.request.data, Charsets.UTF_8));
        }
        String annotationCode = null;
        if (requestJson != null) {
            annotationCode = requestJson.getString("annotationCode");
        }
        return annotationCode;
    }

    /**
     * The request JSON holds a "dlspec" string that is itself JSON, and the meta is its "dss.meta"
     * field. Either key missing throws JSONException.
     */
    private String getDssMeta() throws JSONException {
        JSONObject requestJson = null;
        String dlspec = null;
        if (download != null) {
            requestJson = new JSONObject(new String(download.request.data, Charsets.UTF_8));
        }
        if (requestJson != null) {
            dlspec = requestJson.getString("dlspec");
        }
        String dssMeta = null;
        if (dlspec != null) {
            dssMeta = new JSONObject(dlspec).getString("dss.meta");
        }
        return dssMeta;
    }

    /**
     * Uses the download request data when a download was found, otherwise the metaStore rows for
     * the media id. Reading happens on a one-shot worker thread.
     */
    private void loadMetaInBackground(final String mediIid) {
        final String TAG = "LoadSpecPreparer";
        HandlerThread backgroundThread = new HandlerThread(TAG);
        backgroundThread.start();
        Handler bhandler = new Handler(backgroundThread.getLooper());
        bhandler.post(() -> {
            String dssMeta = null;
            Exception exception = null;
            String annotationCode = null;
            // This is a separate main handler, not mainHandler, so release() cannot cancel these
            // posts. That is why each one checks released itself.
            Handler mainThread = new Handler(Looper.getMainLooper());
            try {
                if (download != null) {
                    dssMeta = getDssMeta();
                    annotationCode = getAnnotationCode();
                } else {
                    dssMeta = metaStore.getDashMeta(mediIid);
                    annotationCode = metaStore.getAnnotationCode(mediIid);
                }
                VdoUtils.logTrace(TAG, "got : " + dssMeta);
            } catch (Exception ex) {
                exception = ex;
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(ex));
            }

            // A null meta covers both a missing entry and a thrown exception. reportLoadError then
            // gives 4102 for no exception, 3101 for JSON errors and 5125 for anything else.
            if (dssMeta != null) {
                final String dssMetaString = dssMeta;
                final String annotationKey = annotationCode;
                mainThread.post(() -> {
                    if (released) return;
                    prepareMeta(dssMetaString, annotationKey);
                });
            } else {
                final Exception exceptionToSend = exception;
                mainThread.post(() -> {
                    if (released) return;
                    reportLoadError(exceptionToSend);
                });
            }
        });
        backgroundThread.quitSafely();  // as soon as its done its job
    }

    // endregion

    // region cleanup

    public void release() {
        // The flag is set first, so tasks already running on worker threads bail out when their
        // results reach the main thread. Then pending mainHandler posts are dropped.
        released = true;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(retryReceiver);
        metaFetcher.stop();
        mainHandler.removeCallbacksAndMessages(null);
    }

    // endregion

    // region meta process

    private void prepareMeta(String metaJson, final String annotationCode) {
        // Language handling is best effort; any exception is only logged, so playback continues
        // with whatever dictionary is loaded. A changed language is fetched in the background, and
        // an unchanged one is loaded from storage.
        try {
            MetaParser metaParser = new MetaParser(metaJson);
            LanguageInfo receivedLanguage = metaParser.getLanguage();   // prepare language info
            LanguageStore languageStore = LanguageStore.getInstance(context);
            LanguageInfo languageToUse = languageStore.getLanguage(receivedLanguage.getPath());
            if (isMetaChanged(languageToUse, receivedLanguage)) {
                // start fetching changed language in the background
                LanguageFetcher languageFetcher = new LanguageFetcher(context);
                languageFetcher.fetch(metaParser.getLanguage());
            } else {
                // load language from storage
                DictionaryProvider dictionaryProvider = DictionaryProvider.getInstance(context);
                dictionaryProvider.loadMessages(context, null, languageToUse.getPath());
            }
        } catch (Exception t) {
            VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(t));
        }

        // report meta details to the session
        try {
            // Reporting failures are swallowed here as well, so they cannot stop the load.
            saveMetaToCache(session, metaJson, initParams);
        } catch (Exception t) {
            VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(t));
        }

        // The listener sees the meta before tech selection. The database save that follows keys
        // the copy by mediaId and session id, and fetchMeta later reads it back by source.
        mainHandler.post(() -> listener.onMetaLoaded(metaJson));

        // save to database
        DbAdapter.getInstance(context).saveMediaItemDetail(initParams.mediaId, session.sessionId, metaJson, annotationCode);

        // parse meta to find selected tech
        HandlerThread backgroundThread02 = new HandlerThread("bgThread");
        // Tech selection runs on a one-shot worker. The result reaches deliverSpec only through a
        // mainHandler post, so release() can cancel it.
        backgroundThread02.start();
        Handler bhandler = new Handler(backgroundThread02.getLooper());
        bhandler.post(() -> {
            StreamType selectedTech = null;
            // A direct source always plays as OPEN_URL, and offline meta always as DASH, without
            // reading the tech list.
            if (VdoUtils.hasValidSource(initParams)) {
                selectedTech = StreamType.OPEN_URL;
            } else if (loadFlags.isOffline()) {
                selectedTech = StreamType.DASH;
            } else {
                try {
                    MetaParser mp = new MetaParser(metaJson);
                    // An empty tech list gives error 1223 and stops before selectTech.
                    if (mp.getTech().length == 0) {
                        reportEmptyTech(metaJson);
                        return;
                    }
                    // A parse failure here gives error 3102.
                    selectedTech = selectTech(mp, initParams.techOverride, initParams.token);
                } catch (Exception ex) { // MetaParser throws JSONException unchecked
                    VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
                    if (!VdoUtils.hasValidSource(initParams)) {
                        reportPlayerError(ex, metaJson);
                    }
                    return;
                }
            }
            // No acceptable tech among those offered gives error 1220.
            if (selectedTech == null) {
                reportUnsupportedTech(metaJson);
                return;
            }
            final StreamType toSend = selectedTech;
            // A release between selection and this post is caught by the flag check.
            mainHandler.post(() -> {
                if (released) return;
                deliverSpec(toSend, metaJson, annotationCode);
            });
        });
        backgroundThread02.quitSafely();    // as soon as its done its job
    }

    /**
     * Assembles LoadParams on the main thread. Option parsing is best effort: on failure
     * playerOption and integrityCloudId stay null.
     */
    void deliverSpec(StreamType st, String meta, String annotationCode) {
        // The chosen tech name is reported only for non-silent loads.
        if (!silent) {
            try {
                PlaybackEvents.reportSessionId(session, st.getTechName());
            }catch (Exception ex) {
                VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
            }
        }

        PlayerOption playerOption = null;
        String integrityCloudId = null;
        try {
            MetaParser mp = new MetaParser(meta);
            // playerOption is read with the media id and the caller's config map.
            playerOption = mp.getPlayerOption(initParams.mediaId, initParams.configMap);
            integrityCloudId = mp.getIntegrityCloudId();
        } catch (Exception ex) { // MetaParser throws JSONException unchecked
            VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
        }

        // Defaults: start at 0, no caption override, no forced tracks, speed 1, and autoplay from
        // the init params.
        int startPositionMs = 0;
        String captionsLang = null;
        Track[] tracks = null;
        float speed = 1;
        boolean play = initParams.autoplay;
        // A saved playback state replaces all five defaults. The position is truncated to int
        // milliseconds.
        if (playbackState != null) {
            startPositionMs = (int) playbackState.playbackTimeMs;
            captionsLang = playbackState.captionsOverride;
            tracks = playbackState.nonAdaptiveSelectedTracks;
            speed = playbackState.playbackSpeed;
            play = playbackState.wasPlaying;
        } else if (playerOption != null) {
            // Without a saved state, the speed is chosen only when the controls ask to conserve
            // speed across sessions.
            ControlsConfig controlsConfig = Objects.requireNonNull(playerOption.getPlayerConfig()).getControlsConfig();
            if (controlsConfig != null
                    && Boolean.TRUE.equals(controlsConfig.getConserveSpeed())) {
                // best matching speed
                double minDiff = 1023;
                // Picks the option closest to the stored speed. Example: stored 1.3 with options
                // 0.25 to 2 gives 1.25, at a distance of 0.05. The strict < keeps the earlier
                // option on a tie, and an empty option list leaves the speed at 1.
                float currentSpeed = PlaybackSettings.getInstance().getSpeed(context);
                ArrayList<Double> speeds = controlsConfig.getPlaybackSpeedOptions();
                for (double s : speeds) {
                    double diff = s - currentSpeed;
                    if (Math.abs(diff) < minDiff) {
                        minDiff = Math.abs(diff);
                        speed = (float) s;
                    }
                }
            }
        }

        StateFlags flags = null;
        String drmKeyRequest = null;
        // A DRM key request is needed only for offline DASH. It comes from database rows when no
        // download was found, otherwise from the download itself.
        if (StreamType.DASH == st && loadFlags.isOffline()) {
            try {
                if (download == null) {
                    drmKeyRequest = buildStoredKeyRequest(metaStore, initParams.mediaId);
                } else {
                    drmKeyRequest = buildLocalKeyRequest();
                }
            } catch (JSONException | SQLiteException | IllegalStateException ex) {
                // A missing or bad key entry gives error 6102 and no spec.
                VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
                reportException(ex, meta);
                return;
            }
        }

        // flags is always null here. The final argument is true only for OPEN_URL.
        LoadRequest.LoadParams pars = new LoadRequest.LoadParams(initParams, meta,
                startPositionMs, captionsLang, tracks, flags, annotationCode,
                drmKeyRequest, download, loadFlags, speed, play, silent, playerId,
                integrityCloudId, StreamType.OPEN_URL.equals(st)
        );
        listener.onSpecReady(playerToken, pars, st, session);
    }

    /**
     * Returns true whenever no stored language exists, when the paths differ ignoring case, or
     * when the descriptions differ. Example: stored "en" against received "EN" with the same
     * description gives false, so the stored dictionary is used. A null received language throws,
     * and prepareMeta catches that.
     */
    private static boolean isMetaChanged(LanguageInfo languageToUse, LanguageInfo receivedLanguage) {
        return (languageToUse == null && !VdoUtils.isNullOrEmpty(receivedLanguage.getDescription()))
                || languageToUse == null
                || !receivedLanguage.getPath().equalsIgnoreCase(languageToUse.getPath())
                || !Objects.equals(receivedLanguage.getDescription(), languageToUse.getDescription());
    }

    // endregion

    // region errors

    private void reportMetaFetchError(int statusCode, String errorBody, Throwable ex, String metaUrl) {
        // Maps the HTTP status: 404 gives 5135 with a message taken from the body, any other 4xx
        // gives 5122 and 5xx gives 5123. With no such status, an IOException gives 5124 and
        // anything else 5120. Example: a timeout with status 0 and an IOException gives 5124.
        int errorCode;
        String errorMessage = null;

        if (statusCode >= 400 && statusCode < 500) {
            if (statusCode == 404) {
                errorMessage = VdoUtils.getErrorMessage(errorBody);
                errorCode = 5135;
            } else {
                errorCode = 5122;
            }
        } else if (statusCode >= 500 && statusCode < 600) {
            errorCode = 5123;
        } else if (ex instanceof IOException) {
            errorCode = 5124;
        } else {
            errorCode = 5120;
        }

        // The detail names the exception class, or "MetaFetchFailure" when there is none, and
        // keeps the status, URL and body.
        ErrorDetail detail = new ErrorDetail((ex != null ? ex.getClass().getSimpleName() : "MetaFetchFailure"), statusCode, metaUrl, errorBody);
        // When the body yields no message, the text for the code comes from ErrorCodes2.
        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = ErrorCodes2.getErrorMessage(errorCode);
        }
        PlaybackError error = new PlaybackError(errorCode, errorMessage, detail);
        dispatchError(error, null);
    }

    /**
     * A null exception means the offline store had no meta for the media.
     */
    private void reportLoadError(Exception ex) {
        int errCode;
        if (ex == null) {
            errCode = 4102;
        } else if (ex instanceof JSONException) {
            errCode = 3101;
        } else {
            errCode = 5125;
        }
        ErrorDetail err = new ErrorDetail(
                ex != null ? ex.getClass().getSimpleName() : "NoOfflineMeta", -1, null,
                (ex != null ? ex.getMessage() : null)
        );
        PlaybackError error = new PlaybackError(errCode, ErrorCodes2.getErrorMessage(errCode), err);
        dispatchError(error, null);
    }

    /**
     * Dispatched when selectTech accepts none of the offered technologies.
     */
    private void reportUnsupportedTech(String metaJson) {
        VdoUtils.logDebugMessage("LoadSpecPreparer", "not supported");
        ErrorDetail err = new ErrorDetail("UnsupportedTech", -1, null, null);
        PlaybackError error = new PlaybackError(1220, ErrorCodes2.getErrorMessage(1220), err);
        dispatchError(error, metaJson);
    }

    /**
     * Dispatched when the meta lists no technologies at all.
     */
    private void reportEmptyTech(String metaJson) {
        VdoUtils.logDebugMessage("LoadSpecPreparer", "tech empty");
        ErrorDetail err = new ErrorDetail("EmptyTech", -1, null, null);
        PlaybackError error = new PlaybackError(1223, ErrorCodes2.getErrorMessage(1223), err);
        dispatchError(error, metaJson);
    }

    /**
     * The exception message is used as both the error message and the detail text. It falls back
     * to the 3102 text when empty.
     */
    private void reportPlayerError(Exception exception, String metaJson) {
        String errMsg = exception.getMessage();
        if (errMsg == null || errMsg.isEmpty()) {
            errMsg = ErrorCodes2.getErrorMessage(3102);
        }
        ErrorDetail err = new ErrorDetail(exception.getClass().getSimpleName(), -1, null, errMsg);
        PlaybackError error = new PlaybackError(3102, errMsg, err);
        dispatchError(error, metaJson);
    }

    /**
     * Used for key-request failures during deliverSpec.
     */
    private void reportException(Exception ex, String metaJson) {
        ErrorDetail detail = new ErrorDetail(ex.getClass().getSimpleName(), -1, null, ex.getMessage());
        PlaybackError error = new PlaybackError(6102, ErrorCodes2.getErrorMessage(6102), detail);
        dispatchError(error, metaJson);
    }

    /**
     * Every error path ends here, so listener errors always arrive on the main looper even when
     * raised from worker threads. A call off the main looper reposts itself and returns.
     */
    private void dispatchError(PlaybackError error, String metaJson) {
        if (Looper.myLooper() != Looper.getMainLooper()) { // found on the tech-selection thread
            mainHandler.post(() -> dispatchError(error, metaJson));
            return;
        }
        // Analytics reporting happens for every error, including null or suppressed ones, and its
        // failures are only logged.
        try {
            PlaybackEvents.reportLoadError(session, "LoadSpecPreparer", VdoUtils.getNetworkTypeName(context), error);
        } catch (Exception ex) {
            VdoUtils.logDebugMessage("LoadSpecPreparer", Log.getStackTraceString(ex));
        }
        // The HTTP status from the detail is passed on. For meta fetch errors it is the real
        // response code, and elsewhere it is -1.
        if (error != null && error.detail != null && !error.detail.suppressed) {
            ErrorDetail det = error.detail;
            ErrorDescription err = new ErrorDescription(error.code, error.message, det.httpStatusCode);
            listener.onError(playerToken, err);
        }
    }

    // endregion

    // region helper

    private static StreamType selectTech(MetaParser mp, String[] techOverride, String token) {
        // Walks the offered technologies in the order given after override filtering, and returns
        // the first one this device can use. Unknown names are skipped.
        String[] meta_tech = mp.getTech();
        // techOverride patterns narrow the meta list before any checks.
        String[] tech = VdoUtils.filterWithWildcards(meta_tech, techOverride);
        VdoUtils.logTrace("LoadSpecPreparer", Arrays.toString(tech));
        for (String technology : tech) {
            // DASH is skipped only when a Widevine license server is set and the device lacks
            // Widevine. Failing to read the server counts as no server. Example: ["dash","hlse"]
            // on a device without Widevine and a non-JWT token gives HLSE.
            if ("dash".equals(technology)) {
                try {
                    String widevineServer = mp.getWidevineLicenseServer();
                    if (widevineServer != null) {
                        if (!VdoUtils.isWidevineSupported()) {
                            continue;
                        }
                    }
                } catch (JSONException ignored) {}
                return StreamType.DASH;
            } else if ("hlse".equals(technology)) {
                if (VdoUtils.isJwtFormat(token)) {
                    continue;
                }
                return StreamType.HLSE;
            } else if ("h6".equals(technology)) {
                return StreamType.H6;
            }
        }
        // A null result becomes error 1220 in prepareMeta.
        return null;
    }

    /**
     * Builds the key request from database rows: the offline content path, the type "ksid" and the
     * stored key id. A missing row value throws IllegalStateException, which deliverSpec turns
     * into 6102.
     */
    private static String buildStoredKeyRequest(DbAdapter dbAdapter, String mediaId) throws JSONException {
        String keyId = dbAdapter.getKeyId(mediaId);
        String offlineForPlaybackPath = dbAdapter.getOfflineContentPath(mediaId);

        if (keyId == null || offlineForPlaybackPath == null) {
            throw new IllegalStateException("Invalid entry");
        }
        JSONObject j = new JSONObject();
        j.put("ext_manf", offlineForPlaybackPath);
        j.put("ext_kt", "ksid");
        j.put("ext_k", keyId);
        return j.toString();
    }

    private String buildLocalKeyRequest() throws JSONException {
        // A saved-offline download gets an empty JSON object as its request.
        if (savedOffline) {
            JSONObject request = new JSONObject();
            return request.toString();
        }
        // a clear download has no licence: no key set id
        String base64EncodedKsid = Base64.encodeToString(download.request.keySetId == null ? new byte[0] : download.request.keySetId, 0);
        // A null key set id was swapped for an empty array above, so it encodes to an empty
        // string.
        if (base64EncodedKsid == null) {
            throw new IllegalStateException("Invalid entry");
        }
        // Unlike the stored variant, the manifest path is left empty, and only the encoded key set
        // id goes in.
        JSONObject j = new JSONObject();
        j.put("ext_manf", "");
        j.put("ext_kt", "ksid");
        j.put("ext_k", base64EncodedKsid);
        return j.toString();
    }

    /**
     * Reports the meta and a media identity to the session. A null session makes this a no-op.
     */
    private static void saveMetaToCache(Session2 session, String meta, VdoInitParams initParams) throws UnsupportedEncodingException, JSONException {
        if (session == null) return;
        PlaybackEvents.reportMeta(session, meta);

        // The id comes from mediaId for offline playback, otherwise it is decoded from
        // playbackInfo.
        String mediaId = initParams.offlinePlayback
                ? initParams.mediaId
                : VdoUtils.decodeVideoId(initParams.playbackInfo);

        MetaParser mp = new MetaParser(meta);
        String[] meta_tech = mp.getTech();
        long duration = mp.getDuration();
        int durationSeconds;
        // Milliseconds become whole seconds, rounded down; a non-positive value gives 0. Example:
        // 125700 ms gives 125.
        if (duration > 0) {
            durationSeconds = (int)(duration / 1000);
        } else {
            durationSeconds = 0;
        }
        PlaybackEvents.reportIdentity(session, mediaId, mp.getTitle(), durationSeconds, meta_tech);
    }

    /**
     * Offline playback and direct sources use mediaId as given. Any other source decodes the id
     * from playbackInfo, whose exceptions startLoad turns into error 4101.
     */
    private static String getMetaSource(VdoInitParams initParams) throws UnsupportedEncodingException, JSONException {
        return (initParams.offlinePlayback || VdoUtils.hasValidSource(initParams) ? initParams.mediaId
                : VdoUtils.decodeVideoId(initParams.playbackInfo));
    }

    // endregion
}
