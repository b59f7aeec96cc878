/*
 * Builds immutable snapshots of an offline download's progress and metadata. A snapshot comes
 * either from a media3 Download, by decoding the JSON held in its request data bytes, or from
 * factory methods that fix the status code for completed, failed, paused, pending or running
 * downloads. Status codes are small integers that getStatus and getState map to and from Download
 * states. Other static helpers read the scrub preview path and the Widevine security level from
 * the same request JSON. isExpired looks up the live download by media id and asks an
 * OfflineLicenseHelper for the remaining license time, retrying once at the other security level
 * when the first DRM session fails.
 */
package com.ralronia.aegis.offline;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import androidx.media3.common.C;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DummyExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;

import com.google.common.base.Charsets;
import com.ralronia.aegis.core.download.DownloadTracker;
import com.ralronia.aegis.core.download.DownloadUtil;
import com.ralronia.aegis.core.language.CoreUtils;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.playback.DrmLicenseCallback;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.media.MediaInfo;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides current status of an offline download.
 * <p/>
 * {@code DownloadStatus} closely represents {@link androidx.media3.exoplayer.offline.Download}.
 */

public final class DownloadStatus {

    /**
     * Local folder of the download.
     */
    public final String localStorageFolder;
    /**
     * Status code as produced by getStatus: 2 queued, 3 downloading, 4 stopped, 5 completed, 6
     * failed, 7 removing, 8 restarting, and 1 for any other Download state.
     */
    public final int status;
    /**
     * MediaInfo object for the downloaded video.
     */
    public final MediaInfo mediaInfo;
    public final long totalSizeBytes;
    public final long bytesDownloaded;
    public final String displayTitle;
    public final String displayDescription;
    public final String poster;
    /**
     * Within 0 to 100 when the Download reports progress; a negative value from the Download
     * passes through the cap unchanged.
     */
    public final int downloadPercent;
    /**
     * Taken from the Download's start time in getDownloadStatus; factory methods take it from the
     * caller.
     */
    public final long creationTimestamp;
    public final long lastModifiedTimestamp;
    /**
     * Reason code providing additional information about the cause of {@link #status}.
     */
    public final int reason;
    /**
     * Null from getDownloadStatus and from every factory except createForFailed.
     */
    public final String reasonDescription;
    /**
     * Whether the download is marked as saved offline.
     */
    public boolean isSavedOffline;
    public Date lastPlayedAt;
    public static final int PERCENTAGE_UNSET = -1;

    public DownloadStatus(MediaInfo mediaInfo, String localStorageFolder,
                           int status, int reason, String reasonDescription, long creationTimestamp,
                           long lastModifiedTimestamp, long totalSizeBytes, long bytesDownloaded,
                           int downloadPercent, String poster, boolean isSavedOffline,
                           String displayTitle, String displayDescription
    ) {
        this.mediaInfo = mediaInfo;
        this.localStorageFolder = localStorageFolder;
        this.status = status;
        this.reason = reason;
        this.reasonDescription = reasonDescription;
        this.totalSizeBytes = totalSizeBytes;
        this.bytesDownloaded = bytesDownloaded;
        this.downloadPercent = downloadPercent;
        this.poster = poster;
        this.creationTimestamp = creationTimestamp;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.isSavedOffline = isSavedOffline;
        this.displayTitle = displayTitle;
        this.displayDescription = displayDescription;
    }

    /**
     * converting exoplayer downloads to video download
     */
    public static DownloadStatus getDownloadStatus(Download download) {
        DownloadRequest request = download.request;
        int status = getStatus(download.state);

        JSONObject data;
        try {
            // The request data is expected to be UTF-8 JSON. If parsing fails, data becomes null
            // and every derived field keeps its default: null strings, false for the saved-offline
            // flag and a duration of 0.
            data = new JSONObject(new String(download.request.data, Charsets.UTF_8));
        } catch (JSONException e) {
            data = null;
            CoreUtils.logDebugMessage("DownloadStatus", Log.getStackTraceString(e));
        }

        String title = null, displayTitle = null;
        String description = null, displayDescription = null;
        String localStorageFolder = null;
        boolean isSavedOffline = false;
        String poster = null;
        long duration = 0;
        if (data != null) {
            try {
                // optString yields an empty string for a missing key, so absent fields become ""
                // here, unlike the null they keep when the JSON cannot be parsed at all.
                title = data.optString("title");
                displayTitle = data.optString("displayTitle");
                poster = data.optString("posterPath");
                description = data.optString("description");
                localStorageFolder = data.optString("localStorageFolder");
                isSavedOffline = data.optBoolean("saved_offline",false);
                displayDescription = data.optString("displayDescription");

                // "dlspec" is a string that holds nested JSON, whose "dss.meta" string holds JSON
                // again. getString throws when a key is missing; the catch below then leaves
                // duration at 0, while the fields assigned above keep their values.
                JSONObject downloadSpecifics = new JSONObject(data.getString("dlspec"));
                JSONObject meta = new JSONObject(downloadSpecifics.getString("dss.meta"));
                // The duration is stored as a string of seconds, e.g. "90" becomes 90000 ms. A
                // non-numeric value throws NumberFormatException, which is caught below.
                duration = Long.parseLong(meta.optString("duration","0")) * 1000; // to millis
            } catch (JSONException | NumberFormatException e) {
                CoreUtils.logDebugMessage("DownloadStatus", Log.getStackTraceString(e));
            }

        }

        // Rounds and caps the reported percentage. A completed download that reports, say, 99.4
        // rounds to 99 and is forced to 100, so finished downloads show as full.
        int downloadPercent = Math.min(Math.round(download.getPercentDownloaded()), 100);
        if ((downloadPercent < 100) && (download.state == Download.STATE_COMPLETED)) {
            downloadPercent = 100;
        }
        MediaInfo mediaInfo = new MediaInfo(2, request.toMediaItem().mediaId, title, description,
                duration);

        // The reason depends on status: failed (6) gets 1001, stopped (4) gets the Download's
        // stopReason, and every other status gets -1.
        return new DownloadStatus(mediaInfo, localStorageFolder, status, status == 6 ? 1001 : status == 4 ? download.stopReason : -1, null,
                download.startTimeMs, download.updateTimeMs, download.contentLength, download.getBytesDownloaded(),
                downloadPercent, poster, isSavedOffline, displayTitle, displayDescription);
    }

    /**
     * Returns the "scrub_path" value, or an empty string when the data cannot be parsed or the key
     * is absent.
     */
    public static String getOfflineScrubbingPreviewUrl(Download download) {
        JSONObject data;
        String scrubPath = "";
        try {
            data = new JSONObject(new String(download.request.data, Charsets.UTF_8));
        } catch (JSONException e) {
            data = null;
            CoreUtils.logDebugMessage("DownloadStatus", Log.getStackTraceString(e));
        }
        if (data != null) {
            scrubPath = data.optString("scrub_path");
        }
        return scrubPath;
    }

    /**
     * Stays NOT_SET unless the request JSON has "securityLevel" equal to exactly "L1" or "L3"; any
     * other value, or unparseable data, leaves NOT_SET.
     */
    public static PlayerUtils.SecurityLevel getSecurityLevel(DownloadRequest request) {
        PlayerUtils.SecurityLevel securityLevel = PlayerUtils.SecurityLevel.NOT_SET;

        JSONObject data;
        try {
            data = new JSONObject(new String(request.data, Charsets.UTF_8));
        } catch (JSONException e) {
            data = null;
            CoreUtils.logDebugMessage("DownloadStatus", Log.getStackTraceString(e));
        }

        if (data != null) {
            String securityLevelStr = "";
            if (data.has("securityLevel")) {
                try {
                    securityLevelStr = data.getString("securityLevel");
                } catch (JSONException e) {
                    CoreUtils.logTrace("DownloadStatus", Log.getStackTraceString(e));
                }
            }
            if ("L1".equals(securityLevelStr))
                securityLevel = PlayerUtils.SecurityLevel.L1;
            if ("L3".equals(securityLevelStr))
                securityLevel = PlayerUtils.SecurityLevel.L3;
        }

        return securityLevel;
    }

    /**
     * Maps a download status code back to the matching {@link Download} state.
     */
    public static int getState(int state) {
        // Reverses getStatus for codes 2, 3, 4, 5, 7 and 8; code 6, code 1 and any unknown code
        // fall to STATE_FAILED.
        switch (state) {
            case 2:
                return Download.STATE_QUEUED;
            case 3:
                return Download.STATE_DOWNLOADING;
            case 4:
                return Download.STATE_STOPPED;
            case 5:
                return Download.STATE_COMPLETED;
            case 7:
                return Download.STATE_REMOVING;
            case 8:
                return Download.STATE_RESTARTING;
            default:
                return Download.STATE_FAILED;
        }
    }

    /**
     * Maps a {@link Download} state to a download status code.
     */
    public static int getStatus(int state) {
        switch (state) {
            case Download.STATE_QUEUED:
                return 2;
            case Download.STATE_STOPPED:
                return 4;
            case Download.STATE_DOWNLOADING:
                return 3;
            case Download.STATE_COMPLETED:
                return 5;
            case Download.STATE_FAILED:
                return 6;
            case Download.STATE_REMOVING:
                return 7;
            case Download.STATE_RESTARTING:
                return 8;

        }

        // Any state not listed above gives 1.
        return 1;
    }

    /**
     * Creates a status for a completed download.
     */
    public static DownloadStatus createForCompleted(
            MediaInfo mediaInfo,
            String localStorageFolder,
            long createdAt,
            long modifiedAt,
            long totalSizeBytes,
            long bytesDownloaded,
            int downloadPercent,
            String poster,
            boolean isSavedOffline
    ) {
        // Completed downloads carry no reason, marked by -1, and no display title or description.
        final int status = 5;
        final int reason = -1;
        return new DownloadStatus(mediaInfo, localStorageFolder, status, reason, null, createdAt,
                modifiedAt, totalSizeBytes, bytesDownloaded,
                downloadPercent, poster, isSavedOffline, null, null);
    }

    public static DownloadStatus createForFailed(
            MediaInfo mediaInfo,
            String localStorageFolder,
            int reason,
            String reasonDescription,
            long createdAt,
            long modifiedAt,
            long totalSizeBytes,
            long bytesDownloaded,
            int downloadPercent,
            String poster,
            boolean isSavedOffline
    ) {
        // Only the failed factory passes the caller's reason and description through.
        final int status = 6;
        return new DownloadStatus(mediaInfo, localStorageFolder, status, reason, reasonDescription,
                createdAt, modifiedAt, totalSizeBytes, bytesDownloaded, downloadPercent, poster, isSavedOffline, null, null);
    }

    public static DownloadStatus createForPaused(
            MediaInfo mediaInfo,
            String localStorageFolder,
            int reason,
            long createdAt,
            long modifiedAt,
            long totalSizeBytes,
            long bytesDownloaded,
            int downloadPercent,
            String poster,
            boolean isSavedOffline
    ) {
        final int status = 4;
        return new DownloadStatus(mediaInfo, localStorageFolder, status, reason, null, createdAt,
                modifiedAt, totalSizeBytes, bytesDownloaded,
                downloadPercent, poster, isSavedOffline, null, null);
    }

    public static DownloadStatus createForPending(
            MediaInfo mediaInfo,
            String localStorageFolder,
            long createdAt,
            long modifiedAt,
            long totalSizeBytes,
            boolean isSavedOffline
    ) {
        // A pending download starts with zero bytes, zero percent and no poster.
        final int status = 2;
        final int reason = -1;
        return new DownloadStatus(mediaInfo, localStorageFolder, status, reason, null, createdAt,
                modifiedAt, totalSizeBytes, 0,
                0, null, isSavedOffline, null, null);
    }

    public static DownloadStatus createForRunning(
            MediaInfo mediaInfo,
            String localStorageFolder,
            long createdAt,
            long modifiedAt,
            long totalSizeBytes,
            long bytesDownloaded,
            int downloadPercent,
            String poster,
            boolean isSavedOffline
    ) {
        final int status = 3;
        final int reason = -1;
        return new DownloadStatus(mediaInfo, localStorageFolder, status, reason, null, createdAt,
                modifiedAt, totalSizeBytes, bytesDownloaded,
                downloadPercent, poster, isSavedOffline, null, null);
    }

    /**
     * Check if a downloaded asset is expired
     *
     * @return true if the playback period of a media is over
     */
    public synchronized boolean isExpired(final Context context) {
        // This factory is used only by the license queries below.
        final DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory().setUserAgent(
                "DownloadStatus");

        DownloadTracker downloadManagerHelper = DownloadUtil.getDownloadManagerHelper(context);
        Download download;
        try {
            // An IOException from the lookup is treated like a missing download.
            download = downloadManagerHelper.getDownload(mediaInfo.mediaId);
        } catch (IOException e) {
            download = null;
            CoreUtils.logDebugMessage("DownloadStatus", Log.getStackTraceString(e));
        }

        // With no download record, the asset counts as expired.
        if (download == null) {
            return true;
        }

        DownloadRequest request = download.request;

        byte[] keySetId = request.keySetId;
        if (keySetId == null) return false; // downloaded without an offline licence: nothing to expire
        PlayerUtils.SecurityLevel securityLevel = getSecurityLevel(request);
        // When no level was recorded, the first attempt uses L1.
        if (securityLevel == PlayerUtils.SecurityLevel.NOT_SET)
            securityLevel = PlayerUtils.SecurityLevel.L1;

        try {
            // A DrmSessionException triggers one retry at the other level: L1 is retried as L3,
            // and L3 as L1.
            return isLicenseExpired(keySetId, securityLevel, factory);
        } catch (DrmSession.DrmSessionException e) {
            // retry with the other security level
            PlayerUtils.SecurityLevel retrySecurityLevel = PlayerUtils.SecurityLevel.L1;
            if (securityLevel == PlayerUtils.SecurityLevel.L1)
                retrySecurityLevel = PlayerUtils.SecurityLevel.L3;
            try {
                return isLicenseExpired(keySetId, retrySecurityLevel, factory);
            } catch (DrmSession.DrmSessionException e1) {
                // When both attempts fail, the first exception is logged as a crash with the retry
                // level as JSON context, and the method returns false, so the asset is treated as
                // not expired.
                JSONObject context2 = new JSONObject();
                try {
                    context2.put("securityLevel",retrySecurityLevel);
                    DbAdapter.getInstance(context).logCrash(e,context2.toString(),true);
                } catch (JSONException ee){}
            }
            return false;
        }
    }

    private synchronized boolean isLicenseExpired(
            byte[] keySetId,
            PlayerUtils.SecurityLevel securityLevel,
            HttpDataSource.Factory httpDataSourceFactory
    ) throws DrmSession.DrmSessionException {
        Pair<Long, Long> remainingSec = queryLicenseDuration(httpDataSourceFactory, keySetId, securityLevel);
        // The pair holds two remaining durations in seconds; the license is expired when either
        // one is zero or less, e.g. (3600, 0) gives a minimum of 0 and returns true.
        return Math.min(remainingSec.first, remainingSec.second) <= 0;
    }

    private Pair<Long, Long> queryLicenseDuration(HttpDataSource.Factory httpDataSourceFactory, byte[] keySetId, PlayerUtils.SecurityLevel securityLevel) throws DrmSession.DrmSessionException {
        // A new DRM session manager and helper are built on every query, with Widevine as the
        // scheme.
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(null, false, httpDataSourceFactory);
        OfflineLicenseHelper helper = new OfflineLicenseHelper(
                new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, (uuid) -> {
                    // L1 uses the default framework provider. Otherwise a fresh FrameworkMediaDrm
                    // is forced to L3 through its securityLevel property, and a DummyExoMediaDrm
                    // is returned when Widevine is unsupported.
                    if (securityLevel == PlayerUtils.SecurityLevel.L1) {
                        return FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
                    } else {
                        try {
                            FrameworkMediaDrm drm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
                            drm.setPropertyString("securityLevel", "L3");
                            return drm;
                        } catch (UnsupportedDrmException e) {
                            return new DummyExoMediaDrm();
                        }
                    }
                })
                        .setLoadErrorHandlingPolicy(new DrmLicenseCallback.LicenseRetryPolicy())
                        .setKeyRequestParameters(null)
                        .build(drmCallback), new DrmSessionEventListener.EventDispatcher());
        return helper.getLicenseDurationRemainingSec(keySetId);
    }

}
