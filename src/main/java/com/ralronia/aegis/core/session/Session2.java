/*
 * Base for media sessions. The constructor assembles one JSON document describing the session, the
 * device, the SDK and the player toolkit, and seeds it with empty beats, events and traces arrays;
 * subclasses implement the abstract recording methods. startTime is captured once at construction
 * and serves both as sessionInitTime and as the base for getElapsedTime. Static helpers build the
 * device, SDK and beat objects. Any JSONException during construction is logged and rethrown as
 * SessionInitException, so no half-built session is returned.
 */
package com.ralronia.aegis.core.session;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralronia.aegis.core.ui.PlayerUtils;

public abstract class Session2 {

    public String sessionId;
    protected String mediaId;
    protected boolean offline;
    protected String tech;
    protected String error;
    /**
     * The reference is final, but the JSONObject itself stays mutable, so subclasses can keep
     * adding to the document the constructor built.
     */
    protected final JSONObject sessionData;
    protected final long startTime;

    /**
     * Package-private, so only classes in this package can extend it. JSONObject.put with a null
     * value removes the key instead of storing JSON null, so a null viewer leaves no "viewer"
     * entry in sessionData.
     */
    Session2(
            @NonNull Context context,
            @NonNull JSONObject embedInfo,
            @NonNull String mediaId,
            @NonNull JSONObject dimensions,
            @NonNull String refUrl,
            @NonNull String refVersion,
            @Nullable String viewer,
            boolean offlinePlayback
    ) throws SessionInitException {

        this.mediaId = mediaId;
        offline = offlinePlayback;
        startTime = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();
        sessionData = new JSONObject();
        try {
            sessionData.put("sessionInitTime", startTime);
            sessionData.put("embedInfo", embedInfo);
            if (!embedInfo.has("playbackInfo")) {
                // add media object, not needed when embedInfo includes playbackInfo
                sessionData.put("media", (new JSONObject()).put("id", mediaId));
            }
            sessionData.put("dimensions", dimensions);
            sessionData.put("refUrl", refUrl);
            sessionData.put("refVersion", refVersion);
            sessionData.put("platform", SessionLog.getPlatform());
            sessionData.put("tech", tech);
            sessionData.put("viewer", viewer);
            JSONObject device = buildDeviceInfo(context);
            sessionData.put("device", device);
            JSONObject sdkInfo = buildSdkInfo();
            sessionData.put("sdk", sdkInfo);
            sessionData.put("sdkSessionId", SessionCallbacks.newSdkSessionId());
            JSONObject toolkit = PlayerUtils.INSTANCE.toJson();
            if (toolkit != null) {
                sessionData.put("toolkit", toolkit);
            }

            sessionData.put("beats", new JSONArray());
            sessionData.put("events", new JSONArray());
            sessionData.put("traces", new JSONArray());

        } catch (JSONException je) {
            // The full stack trace is logged under the tag CSH before wrapping, and the
            // JSONException stays attached as the cause of the thrown exception.
            SessionLog.logError("CSH", Log.getStackTraceString(je));
            throw new SessionInitException("err", je);
        }
    }

    public abstract void end();
    public abstract void recordBitrate(int bitrate);
    public abstract void recordSeekTime(long time);

    public abstract void recordError(@Nullable Integer code, @NonNull String detail, @Nullable String regularGoal);
    public abstract void recordEvent(String name);
    public abstract void recordKeyValue(String key, String value);
    public abstract void recordBeat(String beat, String minTime, int period, String[] o);
    public abstract void recordEventWithArgs(String wholeEvent, String[] args);

    public abstract void addEvents(JSONArray poJsonEventArray);
    public abstract void addBeat(JSONObject requiredBeatObj);
    public abstract void recordTrace(JSONObject traceJson, String key, String value);

    public abstract void setEndTime(long endTime);
    public abstract void setMediaId(String mediaId);

    public abstract void addToolkit(JSONObject toolkitJsonObj);

    public abstract void setPlayerVersion(String playerVersion);

    public abstract void setErrorCode(String errorCode);

    public abstract void setUserAgent(String userAgent);

    /**
     * Routes through the subclass's recordKeyValue under the fixed key interactionStep; this is
     * the only place where this class itself calls one of its abstract methods.
     */
    public void setInteractionStep(String step) {
        recordKeyValue("interactionStep", step);
    }

    public int getElapsedTime() {
        // Milliseconds since construction, narrowed to int: startTime 1000 and now 3500 give 2500.
        // Results fit an int for about 24.8 days; beyond that, the cast wraps around.
        return (int) (System.currentTimeMillis() - startTime);
    }

    public boolean hasError() {
        // True once error holds any non-null value; this class itself never assigns it.
        return error != null;
    }

    /**
     * All device fields are nested under a single "android" key, so the result has the shape
     * {"android": {...}}.
     */
    private static JSONObject buildDeviceInfo(Context context) throws JSONException {
        JSONObject deviceObj = new JSONObject();
        deviceObj.put("apiLevel", Build.VERSION.SDK_INT);
        deviceObj.put("sdkVersion", "1.28.10");
        deviceObj.put("dev", SessionLog.dev);
        deviceObj.put("man", SessionLog.man);
        deviceObj.put("model", SessionLog.model);
        deviceObj.put("brand", SessionLog.brand);
        deviceObj.put("prod", SessionLog.prod);
        deviceObj.put("type", SessionLog.getDeviceType(context));
        deviceObj.put("primaryAbi", SessionLog.getPrimaryAbi());
        deviceObj.put("secondaryAbi", SessionLog.getSecondaryAbi());
        deviceObj.put("isDebug", SessionLog.isDebug(context));
        deviceObj.put("isSigned", SessionLog.isSigned(context));
        deviceObj.put("vendor", SessionLog.getVendor(context));
        deviceObj.put("lastBootTime", SessionLog.getLastBootTime());
        deviceObj.put("lastOSUpdateTime", Build.TIME);
        JSONObject deviceInfo = (new JSONObject()).put("android", deviceObj);
        return deviceInfo;
    }

    private static JSONObject buildSdkInfo() throws JSONException {
        JSONObject sdkInfo = new JSONObject();
        sdkInfo.put("name", "android");
        sdkInfo.put("version", "1.28.10");
        sdkInfo.put("versionCode", 131);
        return sdkInfo;
    }

    /**
     * Stores each argument under a key named after its parameter, except time, which goes under
     * "t"; boolean and double values keep their JSON types.
     */
    public static JSONObject buildBeatJson(int time, int pt, int bl, int st, int tp, int tc, double vo, boolean ib, boolean is, int bw, int fs, boolean isInView, boolean isWindowInFocus, boolean isVideoInFocus, String qp, int qb, String cc) throws JSONException {
        JSONObject beatObj = new JSONObject();
        beatObj.put("t", time);
        beatObj.put("pt", pt);
        beatObj.put("bl", bl);
        beatObj.put("st", st);
        beatObj.put("tp", tp);
        beatObj.put("tc", tc);
        beatObj.put("vo", vo);
        beatObj.put("ib", ib);
        beatObj.put("is", is);
        beatObj.put("bw", bw);
        beatObj.put("fs", fs);
        beatObj.put("isInView", isInView);
        beatObj.put("isWindowInFocus", isWindowInFocus);
        beatObj.put("isVideoInFocus", isVideoInFocus);
        beatObj.put("qp", qp);
        beatObj.put("qb", qb);
        beatObj.put("cc", cc);
        return beatObj;
    }

    /**
     * Checked exception that the constructor throws here, carrying the JSONException as its cause.
     */
    public static class SessionInitException extends Exception {
        public SessionInitException(@NonNull String detailMessage,
                             Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
