package com.ralronia.aegis.core.session;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Creates analytics sessions.
 */
final class SessionCallbacks {
    private static final String SDK_SESSION_ID = UUID.randomUUID().toString();

    private SessionCallbacks() {
    }

    interface SessionCallback {
        void onResult(String sessionId);
    }

    /** The SDK session id of this process. */
    static String newSdkSessionId() {
        return SDK_SESSION_ID;
    }

    /**
     * Creates a session; with {@code online} false or {@code offlinePlayback} true it sends nothing.
     * {@code refUrl} and {@code refVersion} carry the otp and playback info of the caller.
     */
    static Session2 create(Context context, String mediaId, String refVersion, String refUrl, boolean online,
                           JSONObject dimensions, String viewer, boolean offlinePlayback)
            throws Session2.SessionInitException {
        JSONObject embedInfo = new JSONObject();
        try {
            embedInfo.put("otp", refUrl).put("playbackInfo", refVersion);
        } catch (JSONException e) {
            throw new Session2.SessionInitException("embed info", e);
        }
        return new SessionTracker(context, embedInfo, mediaId, dimensions, refUrl, refVersion, viewer,
                offlinePlayback || !online);
    }

    static JSONObject buildDimensions(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        JSONObject dimensions = new JSONObject();
        try {
            dimensions.put("width", dm.widthPixels).put("height", dm.heightPixels).put("density", dm.density);
        } catch (JSONException e) {
            SessionLog.error("SessionCallbacks", e.toString());
        }
        return dimensions;
    }
}
