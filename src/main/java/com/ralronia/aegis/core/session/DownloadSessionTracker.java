/*
 * Specialises the session tracker for downloads. It first adds the chosen audio and video tracks
 * and the download location to sessionData. It then looks up a session id stored in DbAdapter for
 * the media id and reuses it, or requests a new session and stores the id it gets back. In both
 * cases the inherited poll loop starts once an id is set. The lookup and the database write run on
 * the tracker's handler thread.
 */
package com.ralronia.aegis.core.session;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.DownloadRequest;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.language.VdoUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link SessionTracker} dedicated to offline downloads.
 * Also saves the session id to {@link DbAdapter}.
 */
public class DownloadSessionTracker extends SessionTracker {

    /**
     * Optional. It is written into sessionData as downloadLocation only when it is non-null and a
     * download request is present.
     */
    private final String downloadLocation;
    private final DownloadRequest downloadRequest;
    /**
     * Shared DbAdapter instance, used to read and save the session id kept for each media id.
     */
    private final DbAdapter entryStore;

    /**
     * The super constructor calls initSession() before these three fields are assigned, so any
     * code that reads them has to run later, from the handler thread.
     */
    DownloadSessionTracker(Context context, @NonNull JSONObject sessionData, String sdkSessionId, @NonNull JSONObject deviceData, String libVersion, String libPackage, String otp, @Nullable DownloadRequest downloadRequest, String location, boolean offlineMode) throws SessionInitException {
        super(context, sessionData, sdkSessionId, deviceData, libVersion, libPackage, otp, offlineMode);
        entryStore = DbAdapter.getInstance(context);
        this.downloadRequest = downloadRequest;
        this.downloadLocation = location;
    }

    /**
     * Replaces the parent's network setup. There is no offline check and no immediate PUT;
     * requests go through a NoopRequestSender. The actual work is posted to trackDownload after 50
     * ms, so the fields assigned after super() are read on the handler thread and not during
     * construction.
     */
    @Override
    protected void initSession() {
        createHandlerThread();
        sender = new NoopRequestSender();
        handler.postDelayed(this::trackDownload, 50);
    }

    private void trackDownload() {
        // Must run before sendRequest serialises sessionData, so that the selected tracks become
        // part of the creation payload.
        addSelectedTracks();
        String sessId = null;
        // A stored id for this mediaId lets the download report into the same session instead of
        // creating a new one.
        try {
            sessId = entryStore.getSessionId(mediaId);
        } catch (SQLiteException e) {
            VdoUtils.logDebugMessage("DownloadSH", Log.getStackTraceString(e));
            // leave null
        }

        // A database error is handled the same way as a missing entry: sessId stays null and a new
        // session is requested.
        if (sessId == null) {
            sendRequest();
        } else {
            startWithSessionId(sessId);
        }
    }

    private void sendRequest() {
        try {
            SessionLog.info("DownloadSH", "sending " + sessionData.toString());
            // If the callback delivers an id, the id is applied under the tracker lock and only
            // then persisted. A null id leaves polling unstarted and nothing is saved.
            sendSessionRequest(sessionData.toString(), (sessId) -> {
                if (sessId == null) {
                    Log.e("DownloadSH", "sessid not obtained");
                } else {
                    SessionLog.info("DownloadSH", "sessid obtained = " + sessId);
                    synchronized (DownloadSessionTracker.this) {
                        startWithSessionId(sessId);
                    }
                    saveEntry(mediaId, sessId);
                }
            });
        } catch (IOException e) {
            VdoUtils.logDebugMessage("DownloadSH", Log.getStackTraceString(new SessionInitException("Error creating default csh", e)));
        }
    }

    /**
     * Shared by both paths. It stores the id, which also builds the session URL, and queues the
     * first pollTask run at once.
     */
    private void startWithSessionId(String id) {
        setSessionId(id);
        handler.post(pollTask);
    }

    private void saveEntry(String videoId, String trackerSessionId) {
        // The write is posted to the handler thread, so it does not run on the thread that
        // delivered the callback. A false result from saveSession is only logged.
        handler.post(() -> {
            if (!entryStore.saveSession(videoId, trackerSessionId)) {
                VdoUtils.logDebugMessage("DownloadSH", "failed creating entry");
            }
        });
    }

    /**
     * Does nothing without a download request, which also skips downloadLocation. Track type 1 is
     * taken as audio and type 2 as video; when several selected tracks share a type, the last one
     * in selectedTrackIndices wins. Example: indices [0, 3], with track 0 of type 2 and track 3 of
     * type 1, give video from track 0 and audio from track 3.
     */
    private void addSelectedTracks() {
        if (downloadRequest == null) {
            return;
        }
        JSONObject selectedTracks = new JSONObject();
        try {
            Track audioTrack = null;
            Track videoTrack = null;
            for (int selectedIndex: downloadRequest.downloadSelections.selectedTrackIndices) {
                Track track = downloadRequest.downloadSelections.downloadOptions.availableTracks[selectedIndex];
                if (track.type == 1) {
                    audioTrack = track;
                }
                if (track.type == 2) {
                    videoTrack = track;
                }
            }
            JSONObject audioJson = new JSONObject();
            if (audioTrack != null) {
                audioJson.put("bitrateKbps", audioTrack.bitrate);
                audioJson.put("language", audioTrack.language);
            }
            JSONObject videoJson = new JSONObject();
            if (videoTrack != null) {
                videoJson.put("bitrateKbps", videoTrack.bitrate);
                videoJson.put("height", videoTrack.height);
                videoJson.put("width", videoTrack.width);
            }

            selectedTracks.put("audio", audioJson);
            selectedTracks.put("video", videoJson);
            // Both objects are put even when empty. A JSONException thrown before this line leaves
            // sessionData without selectedTracks.
            sessionData.put("selectedTracks", selectedTracks);
            if (downloadLocation != null) {
                sessionData.put("downloadLocation", downloadLocation);
            }
        } catch (JSONException e) {
            VdoUtils.logDebugMessage("DownloadSH", Log.getStackTraceString(e));
        }
    }
}
