/*
 * Collects playback telemetry between sends and reports it as JSON Patch operations against a
 * server-side session. initSession PUTs sessionData to create the session. When the reply delivers
 * an id, setSessionId builds the session URL and pollTask starts, running every 5 seconds on a
 * dedicated handler thread. Each run builds one patch array from the pending fields under the
 * object's lock, clears those fields and posts the array to the session URL. end() stops polling,
 * sends a final flush and shuts down the sender and the thread; after it, the recording methods
 * ignore their input.
 */
package com.ralronia.aegis.core.session;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default SessionTracker implementation
 */
class SessionTracker extends Session2 {

    /**
     * Delay in milliseconds between the end of one poll run and the start of the next, so runs are
     * spaced by 5000 ms plus the time a flush takes.
     */
    private static final int interval = 5000;

    /**
     * Written in createHandlerThread and read in end(), which can be called from a different
     * thread.
     */
    private volatile HandlerThread handlerThread;

    /**
     * Async request handling functionality
     */
    protected RequestSender sender;

    /**
     * Executes in handler thread
     */
    protected Handler handler;
    /**
     * Built together with the id in setSessionId. Every flush posts to this URL.
     */
    private String sessionUrl;

    /*
    * Data fields to be sent as is
    * null values are not to be sent
    * */
    private JSONObject cdmInfo; // app/device info, update/patch device/cdm/widevine
    private String tech2; // media format, update/patch /tech
    private String userId; // update/patch /userId
    private String[] tags; // update/patch /tags
    private JSONObject media; // media info with available video track info, update/patch /media
    private JSONObject perf; // patch /perf
    private JSONArray decoderInfo; // app/device info, update/patch /device/media/decoder
    private JSONObject error2; // media error, patch /error
    private final ArrayList<Integer> mutedErrors = new ArrayList<>();  // media errors, append /mutedError
    private JSONObject resumed; // media resumed start/seek/stall, patch /resumed
    private String captionSearch; // tracks initialised or switched, patch/replace /captionSearch
    /**
     * These buffers are emptied by every flush. Each entry becomes one add operation appended to
     * the matching array path.
     */
    private final ArrayList<JSONObject> beats = new ArrayList<>();
    private final ArrayList<JSONObject> events = new ArrayList<>();
    private final ArrayList<JSONObject> traces = new ArrayList<>();
    /**
     * Maps a coverage slot to its latest value since the last flush. A later update to the same
     * slot overwrites the earlier one, so at most one replace per slot is sent.
     */
    private final Map<Integer, Integer> coverageMap = new HashMap<>();
    private final ArrayList<JSONObject> trackSupportResults = new ArrayList<>();
    private long metaLoadDuration; // patch /metaLoadDuration
    private long licenseLoadDuration; // patch /licenseLoadDuration

    /**
     * Created by recordBeat from the media duration. Until then recordBitrate does nothing.
     */
    private CoverageCalculator coverageCalculator;
    /**
     * Volatile so that the unlocked closed checks in the recording methods see the value end()
     * sets.
     */
    private volatile boolean closed = false;
    /**
     * Set once the full coverage array has been added. Later flushes send only per-slot replace
     * operations, and flushSession does not clear this flag.
     */
    private boolean coverageSent = false;
    /**
     * The first captionSearch value after construction is sent as add, and later values as
     * replace.
     */
    private boolean captionSearchSent = false;

    /**
     * initSession is called from here, so a subclass override runs before the subclass's own field
     * initialisers and constructor body.
     */
    SessionTracker(Context context, @NonNull JSONObject sessionData, String sdkSessionId, @NonNull JSONObject deviceData, String libVersion, String libPackage, String otp, boolean offlineMode) throws SessionInitException {
        super(context, sessionData, sdkSessionId, deviceData, libVersion, libPackage, otp, offlineMode);
        initSession();
    }

    /**
     * Runs periodically every 5 secs,
     * prepare and send a payload
     * and reset stored data
     */
    protected final Runnable pollTask = new Runnable() {

        @Override
        public void run() {
            try {
                // Holds the tracker lock so recording methods cannot change fields while the
                // payload is built and cleared. flushSession takes the same lock again, which
                // works because Java monitors are reentrant.
                synchronized (SessionTracker.this) {
                    flushSession();
                }
            } catch (Exception e) {
                SessionLog.error("DefaultSH", Log.getStackTraceString(e));
            } finally {
                // Rescheduling in finally keeps the loop alive after a failed flush. Once end()
                // has set closed, no further run is queued.
                if (!closed) {
                    handler.postDelayed(pollTask, interval);
                }
            }
        }
    };

    /**
     * Each call starts a new thread and binds handler to its looper. Subclass initSession
     * overrides call it themselves.
     */
    protected void createHandlerThread() {
        handlerThread = new HandlerThread("DefaultSH");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * In offline mode there is no thread, no sender and no session. The creation callback may
     * arrive on the sender's thread; it sets the id and queues the first pollTask run under the
     * lock. A null id leaves the URL unset, so flushes stay disabled. An IOException from the
     * sender, such as a malformed URL, surfaces as SessionInitException from the constructor.
     */
    protected void initSession() throws SessionInitException {
        if (offline) {
            return;
        }
        createHandlerThread();
        try {
            sender = new NetworkSender();
            SessionLog.info("DefaultSH", "sending " + sessionData.toString());
            sendSessionRequest(sessionData.toString(), (sessId) -> {
                if (sessId == null) {
                    Log.e("DefaultSH", "sessid not obtained");
                } else {
                    SessionLog.info("DefaultSH", "sessid obtained = " + sessId);
                    synchronized (SessionTracker.this) {
                        setSessionId(sessId);
                        handler.post(pollTask);
                    }
                }
            });
        } catch (IOException e) {
            throw new SessionInitException("Error creating default csh", e);
        }
    }

    /**
     * Store session data and build session/{sessionId} endpoint
     *
     * @param sessionId non-null session id
     */
    protected synchronized void setSessionId(@NonNull String sessionId) {
        // The id is stored in the inherited error field, which isEnabled reads. The URL is the
        // ApiEndpoints prefix followed by the id.
        this.error = sessionId;
        sessionUrl = ApiEndpoints.sessionUrlPrefix() + this.error;
    }

    /**
     * Does nothing when sender is null, which is the state end() leaves behind.
     */
    protected void sendSessionRequest(String payloadString, SessionCallbacks.SessionCallback callback) throws MalformedURLException {
        if (sender != null) {
            sender.putAsync(ApiEndpoints.createSessionUrl(), payloadString, callback);
        }
    }

    // Tracker API

    @Override
    public void addToolkit(JSONObject toolkitData) {
        if (closed) {
            return;
        }
        synchronized (this) {
            // Replaces any value not yet flushed. Only the latest object is sent, at
            // /device/cdm/widevine.
            this.cdmInfo = toolkitData;
        }
    }

    @Override
    public void setErrorCode(String errorCode) {
        if (closed) {
            return;
        }
        // Writes both the inherited tech field and tech2. Only tech2 goes into the payload and is
        // cleared by flushSession.
        synchronized (this) {
            this.tech = errorCode;
            this.tech2 = errorCode;
        }
    }

    @Override
    public void setEndTime(long elapsedMs) {
        if (closed) {
            return;
        }
        synchronized (this) {
            // A value of 0 counts as unset and produces no operation.
            this.metaLoadDuration = elapsedMs;
        }
    }

    @Override
    public void recordSeekTime(long msec) {
        if (closed) {
            return;
        }
        synchronized (this) {
            // As with metaLoadDuration, a value of 0 means nothing is sent for this field in the
            // next flush.
            this.licenseLoadDuration = msec;
        }
    }

    @Override
    public void setMediaId(String caption) {
        // Stores the argument as captionSearch. The inner lock is on the same object, so it is
        // reentrant and adds no extra exclusion.
        synchronized (this) {
            if (closed) {
                return;
            }
            synchronized (this) {
                this.captionSearch = caption;
            }
        }
    }

    @Override
    public void addBeat(JSONObject beatData) {
        if (closed) {
            return;
        }
        synchronized (this) {
            // Only the latest object per interval is sent, as /perf.
            this.perf = beatData;
        }
    }

    @Override
    public void addEvents(JSONArray eventsData) {
        if (closed) {
            return;
        }
        synchronized (this) {
            // Stored as decoderInfo and sent as /device/media/decoder.
            this.decoderInfo = eventsData;
        }
    }

    @Override
    public void setUserAgent(String trackSupport) {
        synchronized (this) {
            if (closed) {
                return;
            }
            JSONObject entry;
            try {
                // The argument must be a JSON object string; if it fails to parse, nothing is
                // recorded. A time field from getElapsedTime is added before the entry is stored.
                entry = new JSONObject(trackSupport);
                entry.put("time", getElapsedTime());
                SessionLog.info("DefaultSH", "save tracks: " + entry.toString());
            } catch (JSONException e) {
                SessionLog.error("DefaultSH", Log.getStackTraceString(e));
                return;
            }
            synchronized (this) {
                trackSupportResults.add(entry);
            }
        }
    }

    @Override
    public void setPlayerVersion(String eventType) {
        synchronized (this) {
            if (closed) {
                return;
            }
            JSONObject resumedObject;
            try {
                resumedObject = new JSONObject();
                // Only the most recent resume record per interval survives, and it is sent as
                // /resumed.
                resumedObject.put("type", eventType);
                resumedObject.put("time", getElapsedTime());
                SessionLog.info("DefaultSH", "Resume Type: " + resumedObject);
            } catch (JSONException e) {
                SessionLog.error("DefaultSH", Log.getStackTraceString(e));
                return;
            }
            synchronized (this) {
                resumed = resumedObject;
            }
        }
    }

    @Override
    public void recordTrace(JSONObject msg, String raw, String publicMsg) {
        if (closed) {
            return;
        }
        // The entry is built outside the lock, and only the field updates are locked. raw becomes
        // the event name and publicMsg its payload when non-null. msg overwrites error2, so only
        // the latest one per interval is sent as /error.
        JSONObject object = new JSONObject();
        try {
            object.put("name", raw);
            object.put("time", getElapsedTime());
            if (publicMsg != null) {
                object.put("payload", publicMsg);
            }
        } catch (JSONException e) {
            SessionLog.error("DefaultSH", Log.getStackTraceString(e));
            return;
        }
        synchronized (this) {
            events.add(object);
            this.error2 = msg;
        }
    }

    @Override
    public void recordError(Integer errorCode, String msg, String publicMsg) {
        if (closed) {
            return;
        }
        // Each call adds one event and one error code, in matching order. For example, 3 calls
        // between flushes produce 3 /events/- operations and 3 /mutedError/- operations.
        JSONObject object = new JSONObject();
        try {
            object.put("name", msg);
            object.put("time", getElapsedTime());
            if (publicMsg != null) {
                object.put("payload", publicMsg);
            }
        } catch (JSONException e) {
            SessionLog.error("DefaultSH", Log.getStackTraceString(e));
            return;
        }
        synchronized (this) {
            events.add(object);
            mutedErrors.add(errorCode);
        }
    }

    /**
     * Recalculates coverage array, patch corresponding updated value
     */
    @Override
    public void recordBitrate(int singleBitrate) {
        if (closed) {
            return;
        }
        // Ignored until recordBeat has created a calculator. The calculator returns a (slot,
        // value) pair: for example, (4, 2) stores coverageMap[4] = 2, and the next flush emits a
        // replace at /coverage/coveredArray/4 with value 2. Exceptions from the calculator are
        // logged and that bitrate is dropped.
        if (coverageCalculator == null) {
            return;
        }
        synchronized (this) {
            try {
                Pair<Integer, Integer> updatedValue = coverageCalculator.calculate(singleBitrate);
                coverageMap.put(updatedValue.first, updatedValue.second);
            } catch (Exception e) {
                Log.e("DefaultSH", Log.getStackTraceString(e));
            }

        }
    }

    @Override
    public void recordEventWithArgs(String userId, String[] tags) {
        if (closed) {
            return;
        }
        synchronized (this) {
            // Null arguments keep the previously stored value instead of clearing it.
            if (userId != null) {
                this.userId = userId;
            }
            if (tags != null) {
                this.tags = tags;
            }
        }
    }

    @Override
    public void recordEvent(String fpsEvent) {
        synchronized (this) {
            if (closed) {
                return;
            }
            JSONObject entry;
            try {
                // The argument must parse as a JSON object. On a parse failure it is dropped with
                // a log entry.
                entry = new JSONObject(fpsEvent);
                SessionLog.info("DefaultSH", "save beat: " + entry.toString());
            } catch (JSONException e) {
                SessionLog.error("DefaultSH", Log.getStackTraceString(e));
                return;
            }
            synchronized (this) {
                beats.add(entry);
            }
        }
    }

    @Override
    public void recordBeat(String videoId, String title, int length, String[] codecs) {
        if (closed) {
            return;
        }
        JSONArray codedArray = new JSONArray();
        // A null codecs array gives an empty tech array.
        if (codecs != null) {
            for (String codec : codecs) {
                codedArray.put(codec);
            }
        }
        JSONObject mediaInfoObject = new JSONObject();
        try {
            mediaInfoObject.put("id", videoId);
            mediaInfoObject.put("title", title);
            mediaInfoObject.put("duration", length);
            mediaInfoObject.put("tech", codedArray);
        } catch (JSONException e) {
            SessionLog.error("DefaultSH", Log.getStackTraceString(e));
            return;
        }
        // The new calculator uses this length. The coverage add sent on the first flush with
        // coverage data takes its array from whichever calculator is current.
        synchronized (this) {
            media = mediaInfoObject;
            coverageCalculator = new CoverageCalculator(length);
        }
    }

    @Override
    public void recordKeyValue(String key, String value) {
        synchronized (this) {
            if (closed) {
                return;
            }
            // Builds an event in the same way as recordTrace and recordError, but changes no other
            // field.
            JSONObject entry = new JSONObject();
            try {
                entry.put("name", key);
                entry.put("time", getElapsedTime());
                if (value != null) {
                    entry.put("payload", value);
                }
            } catch (JSONException e) {
                SessionLog.error("DefaultSH", Log.getStackTraceString(e));
                return;
            }
            SessionLog.debug("DefaultSH", "save event " + key);
            synchronized (this) {
                events.add(entry);
            }
        }
    }

    private boolean isEnabled() {
        // Reads the inherited error field, which setSessionId fills with the session id.
        return error != null;
    }

    /**
     * Only the first call does any work. closed is set first so the recording methods stop taking
     * data. The pending poll is removed so it cannot run after the final flush, and the final
     * flush queues its post before sender.close(). sender is set to null even on failure, so later
     * send attempts are skipped.
     */
    @Override
    public synchronized void end() {
        SessionLog.info("DefaultSH", "close");
        if (closed) {
            return;
        }
        closed = true;
        try {
            handler.removeCallbacks(pollTask);
            flushSession();
            sender.close();
            handlerThread.quitSafely();
        } catch (Exception ex) {
            SessionLog.error("DefaultSH", Log.getStackTraceString(ex));
        } finally {
            sender = null;
        }
    }

    /**
     * Sends the pending data and resets the stored fields
     */
    private void flushSession() {
        // Nothing is built or cleared before an id exists, so data recorded earlier accumulates
        // until the first flush after the id arrives.
        if (!isEnabled()) {
            return;
        }

        String payloadString;
        try {
            // Building and clearing happen under one lock, so a value recorded concurrently goes
            // into either this payload or the next. If buildPayload throws, the fields are not
            // cleared and are sent on a later run.
            synchronized (this) {
                payloadString = buildPayload();
                cdmInfo = null;
                decoderInfo = null;
                metaLoadDuration = 0;
                licenseLoadDuration = 0;
                tech2 = null;
                userId = null;
                tags = null;
                media = null;
                error2 = null;
                resumed = null;
                captionSearch = null;
                mutedErrors.clear();
                events.clear();
                traces.clear();
                beats.clear();
                trackSupportResults.clear();
                coverageMap.clear();
                perf = null;
            }
        } catch (JSONException e) {
            SessionLog.error("DefaultSH", Log.getStackTraceString(e));
            return;
        }
        // A null payload means nothing was pending, so no request is made.
        if (payloadString != null && sender != null) {
            try {
                sender.postAsync(sessionUrl, payloadString);
            } catch (Exception e) {
                SessionLog.error("DefaultSH", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * build json array with session data
     */
    private String buildPayload() throws JSONException {
        // Operations are added in a fixed order: single-value fields first, then list entries,
        // then coverage and captionSearch. Example: with only userId "u1" and two events pending,
        // the result is an add at /userId with value "u1" followed by two /events/- adds. With
        // nothing pending, the method returns null.
        JSONArray jsonArray = new JSONArray();

        if (cdmInfo != null) {
            JSONObject patch = cdmPatch(cdmInfo);
            jsonArray.put(patch);
        }

        if (decoderInfo != null) {
            JSONObject patch = decoderPatch(decoderInfo);
            jsonArray.put(patch);
        }

        if (metaLoadDuration != 0) {
            JSONObject patch = metaLoadPatch(metaLoadDuration);
            jsonArray.put(patch);
        }

        if (licenseLoadDuration != 0) {
            JSONObject patch = licenseLoadPatch(licenseLoadDuration);
            jsonArray.put(patch);
        }

        if (perf != null) {
            JSONObject patch = perfPatch(perf);
            jsonArray.put(patch);
        }

        if (media != null) {
            JSONObject patch = mediaPatch(media);
            jsonArray.put(patch);
        }

        if (tech2 != null) {
            JSONObject patch = techPatch(tech2);
            jsonArray.put(patch);
        }

        if (userId != null) {
            JSONObject patch = userIdPatch(userId);
            jsonArray.put(patch);
        }

        if (tags != null) {
            JSONObject patch = tagsPatch(tags);
            jsonArray.put(patch);
        }

        if (error2 != null) {
            JSONObject patch = errorPatch(error2);
            jsonArray.put(patch);
        }

        if (mutedErrors != null) {
            for (Integer err: mutedErrors) {
                JSONObject patch = mutedErrorPatch(err);
                jsonArray.put(patch);
            }
        }

        if (resumed != null) {
            JSONObject patch = resumedPatch(resumed);
            jsonArray.put(patch);
        }

        if (!events.isEmpty()) {
            for (JSONObject entry : events) {
                JSONObject patch = eventsPatch(entry);
                jsonArray.put(patch);
            }
        }

        if (!traces.isEmpty()) {
            for (JSONObject entry : traces) {
                JSONObject patch = tracesPatch(entry);
                jsonArray.put(patch);
            }
        }

        if (!beats.isEmpty()) {
            for (JSONObject beat : beats) {
                JSONObject patch = beatsPatch(beat);
                jsonArray.put(patch);
            }
        }

        if (!trackSupportResults.isEmpty()) {
            for (JSONObject entry : trackSupportResults) {
                JSONObject patch = trackSupportPatch(entry);
                jsonArray.put(patch);
            }
        }

        // The first flush with coverage data adds the whole /coverage object, with length 20 and
        // the calculator's array. It then sends one replace per slot recorded since the last
        // flush, and later flushes send only those replaces.
        if (!coverageMap.isEmpty()) {
            if (!coverageSent) {
                JSONObject patch = coveragePatch(20, coverageCalculator.getTotalLength());
                jsonArray.put(patch);
                coverageSent = true;
            }
            for (int k : coverageMap.keySet()) {
                JSONObject op = coverageReplace(k, coverageMap.get(k));
                jsonArray.put(op);
            }
        }

        // The first value is added at /captionSearch and later values replace it. The flag lasts
        // for the tracker's lifetime.
        if (captionSearch != null) {
            if (!captionSearchSent) {
                JSONObject patch = captionSearchPatch(captionSearch);
                jsonArray.put(patch);
                captionSearchSent = true;
            } else {
                JSONObject patch = captionSearchReplace(captionSearch);
                jsonArray.put(patch);
            }
        }

        return jsonArray.length() == 0 ? null : jsonArray.toString();
    }

    //region endpoint specific json builders

    private static JSONObject techPatch(String tech) throws JSONException {
        // Each builder below returns a single operation object with op, path and value keys.
        return new JSONObject()
                .put("op", "add")
                .put("path", "/tech")
                .put("value", tech);
    }

    private static JSONObject userIdPatch(String userId) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/userId")
                .put("value", userId);
    }

    private static JSONObject cdmPatch(JSONObject info) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/device/cdm/widevine")
                .put("value", info);
    }

    private static JSONObject decoderPatch(JSONArray info) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/device/media/decoder")
                .put("value", info);
    }

    private static JSONObject licenseLoadPatch(long duration) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/licenseLoadDuration")
                .put("value", duration);
    }

    private static JSONObject metaLoadPatch(long duration) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/metaLoadDuration")
                .put("value", duration);
    }

    private static JSONObject tracesPatch(JSONObject trace) throws JSONException {
        // A path ending in "/-" appends the value to the end of the array at that path, as JSON
        // Patch defines it.
        return new JSONObject()
                .put("op", "add")
                .put("path", "/traces/-")
                .put("value", trace);
    }

    private static JSONObject trackSupportPatch(JSONObject trackSupport) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/trackSupportResults/-")
                .put("value", trackSupport);
    }

    private static JSONObject eventsPatch(JSONObject event) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/events/-")
                .put("value", event);
    }

    private static JSONObject beatsPatch(JSONObject beat) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/beats/-")
                .put("value", beat);
    }

    private static JSONObject captionSearchReplace(String s) throws JSONException {
        return new JSONObject()
                .put("op", "replace")
                .put("path", "/captionSearch")
                .put("value", s);
    }

    private static JSONObject errorPatch(JSONObject o) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/error")
                .put("value", o);
    }

    private static JSONObject mutedErrorPatch(Integer e) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/mutedError/-")
                .put("value", e);
    }

    private static JSONObject resumedPatch(JSONObject info) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/resumed")
                .put("value", info);
    }

    /**
     * pos is the coverage slot; for example, pos 7 gives the path /coverage/coveredArray/7.
     */
    private static JSONObject coverageReplace(int pos, int val) throws JSONException {
        return new JSONObject()
                .put("op", "replace")
                .put("path", "/coverage/coveredArray/" + pos)
                .put("value", val);
    }

    private static JSONObject coveragePatch(int intervalSeconds, int[] coveredArray) throws JSONException {
        // Copies the ints in order; for example, {0, 1, 0} becomes [0,1,0] under coveredArray,
        // next to length set from intervalSeconds.
        JSONArray arrayValue = new JSONArray();
        for (int k: coveredArray) {
            arrayValue.put(k);
        }
        JSONObject objectValue = new JSONObject()
                .put("length", intervalSeconds)
                .put("coveredArray", arrayValue);
        return new JSONObject()
                .put("op", "add")
                .put("path", "/coverage")
                .put("value", objectValue);
    }

    private static JSONObject tagsPatch(String[] tags) throws JSONException {
        // The tags are sent as one array in the order given. Each flush carries the whole current
        // set.
        JSONArray arrayValue = new JSONArray();
        for (String tag: tags) {
            arrayValue.put(tag);
        }
        return new JSONObject()
                .put("op", "add")
                .put("path", "/tags")
                .put("value", arrayValue);
    }

    private static JSONObject perfPatch(JSONObject perf) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/perf")
                .put("value", perf);
    }

    private static JSONObject mediaPatch(JSONObject media) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/media")
                .put("value", media);
    }

    private static JSONObject captionSearchPatch(String caption) throws JSONException {
        return new JSONObject()
                .put("op", "add")
                .put("path", "/captionSearch")
                .put("value", caption);
    }

    //endregion
}
