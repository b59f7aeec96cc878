/*
 * Singleton that logs meta URL failures and records download events and errors. Records go into
 * one DownloadSessionTracker per media id, kept in a concurrent map. A tracker is created lazily
 * on the first event for its media id. A "downloadRemoved" event drops it from the map and ends
 * it, so a later event for that id starts a new one. When tracker creation fails, the failure is
 * logged and the event is dropped.
 */
package com.ralronia.aegis.core.session;

import android.content.Context;

import androidx.media3.exoplayer.offline.Download;

import com.ralronia.aegis.core.offline.DlServiceSpec;
import com.ralronia.aegis.offline.DownloadRequest;
import com.ralronia.aegis.offline.DownloadStatus;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records meta url failures and download events; download events go to one
 * {@link DownloadSessionTracker} per media id.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final ErrorReporter instance = new ErrorReporter();

    private final Map<String, Session2> sessions = new ConcurrentHashMap<>();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return instance;
    }

    /** A meta url failed with the given status; it is retried while {@code moreUrls}. */
    public void report(int statusCode, String url, boolean moreUrls) {
        // Only written to the log; no session records this failure.
        SessionLog.error(TAG, "meta url failed: " + statusCode + " " + url + (moreUrls ? ", retrying" : ""));
    }

    public void reportDownloadEvent(Context context, Download download, String event, DownloadRequest request) {
        DownloadStatus status = DownloadStatus.getDownloadStatus(download);
        String mediaId = status.mediaInfo.mediaId;
        Session2 session = getSession(context, mediaId, request, status.localStorageFolder);
        if (session == null) {
            return;
        }
        // Recorded under the event name, with a value such as "status 3, 45%".
        session.recordKeyValue(event, "status " + status.status + ", " + status.downloadPercent + "%");
        // The tracker is removed before it is ended, so later events for the same media id build a
        // fresh tracker.
        if ("downloadRemoved".equals(event)) {
            sessions.remove(mediaId);
            session.end();
        }
    }

    public void reportDownloadError(Context context, DownloadStatus status, String event, DlServiceSpec spec,
                                    DownloadRequest request, boolean foregroundAllowed) {
        Session2 session = getSession(context, status.mediaInfo.mediaId, request, status.localStorageFolder);
        if (session != null) {
            session.recordError(status.reason, event + ": " + status.reasonDescription,
                    "foregroundAllowed " + foregroundAllowed);
        }
    }

    private Session2 getSession(Context context, String mediaId, DownloadRequest request, String location) {
        Session2 session = sessions.get(mediaId);
        if (session == null) {
            try {
                // Built with an empty JSON object, the display dimensions and empty strings in
                // place of playback references.
                session = new DownloadSessionTracker(context, new JSONObject(), mediaId,
                        SessionCallbacks.buildDimensions(context), "", "", null, request, location, false);
            } catch (Session2.SessionInitException e) {
                // Returns null so callers skip recording.
                SessionLog.error(TAG, e.toString());
                return null;
            }
            sessions.put(mediaId, session);
        }
        return session;
    }
}
