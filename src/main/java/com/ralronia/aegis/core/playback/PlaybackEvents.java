/*
 * Static emitters that turn player and session data into JSON strings or objects and hand them to
 * a Session2 under fixed event keys. Most emitters return silently when the session is null. Error
 * emitters share one payload layout and pick the recording path from err.c.e. resolveState maps
 * load state, playback state and play intent to an integer code.
 */
package com.ralronia.aegis.core.playback;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.PlaybackStats;

import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.media.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Typed emitters for session events — one function per event type. */
abstract class PlaybackEvents {

    // Initialisation
    static void reportLoaded(Session2 s, boolean isCachedOtp) throws JSONException {
        JSONObject json = new JSONObject();
        // The isCachedOtp flag is stored under the "newSession" key.
        json.put("newSession", isCachedOtp);
        s.recordKeyValue("loaded", json.toString());
    }

    static void reportMeta(Session2 s, String json) {
        if (s != null) {
            s.recordKeyValue("gotMeta", json);
        }
    }

    static void reportSessionId(Session2 s, String sessionId) {
        if (s != null) {
            // The session id is passed to setErrorCode as it stands.
            s.setErrorCode(sessionId);
        }
    }

    static void reportTags(Session2 s, String vctJson) {
        if (s != null) {
            try {
                // A parse failure skips only recordEventWithArgs; the raw string is still recorded
                // below.
                JSONObject vct = new JSONObject(vctJson);
                String userId = vct.has("userId") ? vct.getString("userId") : null;
                JSONArray tagsArray = vct.has("tags") ? vct.getJSONArray("tags") : null;
                int count = tagsArray != null ? tagsArray.length() : 0;
                // A missing or empty tags array leaves tags null rather than an empty array, so
                // {"tags":[]} passes null.
                String[] tags = null;
                if (count > 0) {
                    tags = new String[count];
                }
                if (tags != null) {
                    for (int i = 0; i < count; i++) {
                        tags[i] = tagsArray.getString(i);
                    }
                }
                // userId is null when the key is absent.
                s.recordEventWithArgs(userId, tags);
            } catch (JSONException e) {
                // ignore
            }
            // Runs whether or not parsing succeeded, so the raw vctJson is always recorded for a
            // non-null session.
            s.recordKeyValue("tags", vctJson);
        }
    }

    static void reportVcdc(Session2 s, String cdcToken) throws JSONException {
        if (s != null) {
            JSONObject json = new JSONObject();
            json.put("cdc", cdcToken);
            s.recordKeyValue("vcdc", json.toString());
        }
    }

    static void reportDrmSession(Session2 s, String status) {
        if (s != null) {
            // Any exception while building the payload is swallowed and nothing is recorded.
            try {
                JSONObject json = new JSONObject();
                json.put("State", status);
                s.recordKeyValue("DrmSession", json.toString());
            } catch (Exception e) {
                // ignore
            }
        }
    }

    // Playback identity
    static void reportIdentity(Session2 s, String vid, String po, int flags, String[] cat) {
        if (s != null) {
            s.recordBeat(vid, po, flags, cat);
        }
    }

    // Telemetry
    static void reportVideoSize(Session2 s, int width, int height, float pixelRatio) throws JSONException {
        if (s != null) {
            JSONObject json = new JSONObject();
            json.put("w", width);
            json.put("h", height);
            json.put("pr", pixelRatio);
            s.recordKeyValue("vsize", json.toString());
        }
    }

    static void reportPayload(Session2 s, JSONObject payload) {
        if (s != null) {
            s.addToolkit(payload);
        }
    }

    static void reportDuration(Session2 s, long durationMs) {
        if (s != null) {
            s.setEndTime(durationMs);
        }
    }

    // Errors
    static void reportMutableError(Session2 s, String platform, String appToken, PlaybackError err) throws JSONException {
        // err and err.c must be non-null, since their fields are read without checks.
        if (s != null) {
            JSONObject json = new JSONObject();
            json.put("name", err.c.a);
            json.put("errorCode", errorCodeOf(err));
            json.put("errorClass", platform);
            json.put("network", appToken);
            json.put("statusCode", err.c.b);
            json.put("url", err.c.c);
            // The response body is cut to at most 1000 characters before it goes into the payload.
            json.put("response", VdoUtils.truncate(err.c.d, 1000));
            // When err.c.e is true, the error goes out as "mutedError" with its code; otherwise it
            // goes out as a trace under "error" with the buildErrorJson summary.
            if (err.c.e) {
                s.recordError(errorCodeOf(err), "mutedError", json.toString());
            } else {
                s.recordTrace(buildErrorJson(err), "error", json.toString());
            }
        }
    }

    // Buffering and seeking
    static void reportBuffering(Session2 s, boolean isBuffering) {
        if (s != null) {
            // Buffering changes are key-only events with a null value.
            reportEvent(s, isBuffering ? "bufferStart" : "bufferStop");
        }
    }

    static void reportSeek(Session2 s, boolean isSeeking, int positionSec) throws JSONException {
        if (s != null) {
            JSONObject json = new JSONObject();
            // positionSec is recorded as given under "target" for both the start and the
            // completion of a seek.
            json.put("target", positionSec);
            s.recordKeyValue(isSeeking ? "seekStart" : "seekComplete", json.toString());
        }
    }

    static void reportArray(Session2 s, JSONArray arr) {
        if (s != null) {
            s.addEvents(arr);
        }
    }

    static void reportLatency(Session2 s, long startLatencyMs) {
        if (s != null) {
            s.recordSeekTime(startLatencyMs);
        }
    }

    static void reportLicenseDuration(Session2 s, long seconds, long playbackInSec) throws JSONException {
        if (s != null) {
            JSONObject json = new JSONObject();
            json.put("license", seconds);
            json.put("playback", playbackInSec);
            s.recordKeyValue("licenseDuration", json.toString());
        }
    }

    static void reportAcdc(Session2 s, String acdcToken) throws JSONException {
        if (s != null) {
            JSONObject json = new JSONObject();
            json.put("cdc", acdcToken);
            s.recordKeyValue("acdc", json.toString());
        }
    }

    // General events
    static void reportEvent(Session2 s, String eventType) {
        if (s != null) {
            // The cast chooses which recordKeyValue overload the null argument binds to.
            s.recordKeyValue(eventType, (String) null);
        }
    }

    private static Integer errorCodeOf(PlaybackError err) {
        // Boxes err.a, so the code can be put into JSON or passed as an Integer.
        return err.a;
    }

    static void reportPlaybackStats(Session2 s, PlaybackStats stats) throws JSONException {
        if (s != null) {
            JSONObject json = new JSONObject();
            // Rates are rounded to two decimals; the underrun and rebuffer counts are raw totals.
            json.put("droppedFramesRate", PlayerUtils.INSTANCE.roundTwoDecimals(stats.getDroppedFramesRate()));
            json.put("audioUnderrunRate", stats.totalAudioUnderruns);
            json.put("rebufferCount", stats.totalRebufferCount);
            json.put("rebufferRate", PlayerUtils.INSTANCE.roundTwoDecimals(stats.getRebufferRate()));
            json.put("rebufferTimeRatio", PlayerUtils.INSTANCE.roundTwoDecimals(stats.getRebufferTimeRatio()));
            // other times in ms
            if (stats.maxRebufferTimeMs != C.TIME_UNSET) {
                json.put("maxRebufferTime", stats.maxRebufferTimeMs);
            }
            if (stats.getMeanBandwidth() != -1) {
                // Integer division by 1000 truncates, e.g. 2,500,999 becomes 2500.
                json.put("meanBandwidth", stats.getMeanBandwidth() / 1000);
            }
            if (stats.totalValidJoinTimeMs != C.TIME_UNSET) {
                json.put("joinTime", stats.totalValidJoinTimeMs);
            }
            if (stats.getMeanSeekTimeMs() != C.TIME_UNSET) {
                json.put("meanSeekTime", stats.getMeanSeekTimeMs());
            }
            // Unlike most emitters, this one passes a JSONObject to addBeat rather than a string.
            s.addBeat(json);
        }
    }

    static void reportTracks(Session2 s, Track[] tracks) throws JSONException {
        if (s != null) {
            // tracks must be non-null; an empty array records "[]".
            JSONArray trackArray = new JSONArray();
            for (Track track : tracks) {
                JSONObject obj = new JSONObject();
                obj.put("type", track.type);
                obj.put("codec", track.codec);
                obj.put("height", track.height);
                obj.put("width", track.width);
                obj.put("mimeType", track.mimeType);
                obj.put("bitrate", track.bitrate);
                trackArray.put(obj);
            }
            s.recordKeyValue("trackChange", trackArray.toString());
        }
    }

    /**
     * Builds the same payload as reportMutableError, but a non-muted error is traced under
     * "loadError" instead of "error".
     */
    static void reportLoadError(Session2 s, String platform, String appToken, PlaybackError err)
            throws JSONException {
        if (s != null) {
            JSONObject json = new JSONObject();
            json.put("name", err.c.a);
            json.put("errorCode", errorCodeOf(err));
            json.put("errorClass", platform);
            json.put("network", appToken);
            json.put("statusCode", err.c.b);
            json.put("url", err.c.c);
            json.put("response", VdoUtils.truncate(err.c.d, 1000));
            if (err.c.e) {
                s.recordError(errorCodeOf(err), "mutedError", json.toString());
            } else {
                s.recordTrace(buildErrorJson(err), "loadError", json.toString());
            }
        }
    }

    private static JSONObject buildErrorJson(PlaybackError err) throws JSONException {
        JSONObject json = new JSONObject();
        // hasError is always true; message comes from err.b and vdo from err.a.
        json.put("hasError", true);
        json.put("message", err.b);
        json.put("vdo", err.a);
        return json;
    }

    static void reportMetaFailed(Session2 s, JSONObject failed) {
        if (s != null) {
            // Any exception from serialising or recording is swallowed.
            try {
                s.recordKeyValue("metaFailed", failed.toString());
            } catch (Exception ignored) {
            }
        }
    }

    // State
    static int resolveState(boolean isLoaded, int playbackState, boolean playWhenReady) {
        // Codes: -1 when not loaded, 3 when ended, which overrides playWhenReady, otherwise 1 when
        // playWhenReady is true and 2 when it is false. For example, loaded while buffering with
        // playWhenReady false gives 2.
        if (!isLoaded) {
            return -1;
        }
        if (playbackState == Player.STATE_ENDED) {
            return 3;
        }
        return playWhenReady ? 1 : 2;
    }
}
