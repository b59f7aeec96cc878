/*
 * A serializable record of where a playback error came from. toJson and toString both give the
 * same JSON of tag, code, cause, stack trace and suppressed flag.
 */
package com.ralronia.aegis.core.playback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Where a playback error came from; the short names are the ones the event reports read.
 */
public class ErrorDetail implements Serializable {
    public final String tag, a;
    public final int code, b, httpStatusCode;
    public final String cause, c;
    public final String stackTrace, d;
    public final boolean suppressed, e;

    public ErrorDetail(String tag, int code, String cause, String stackTrace) {
        this(tag, code, cause, stackTrace, false);
    }

    public ErrorDetail(String tag, int code, String cause, String stackTrace, boolean suppressed) {
        // Each short field gets the same value as its long counterpart, and httpStatusCode also
        // takes code, so these copies always match.
        this.tag = a = tag;
        this.code = b = httpStatusCode = code;
        this.cause = c = cause;
        this.stackTrace = d = stackTrace;
        this.suppressed = e = suppressed;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is swallowed, so toJson never throws. With org.json, putting a null
        // value removes the key, so a null cause or stackTrace is simply absent from the JSON.
        try {
            json.put("tag", tag).put("code", code).put("cause", cause).put("stackTrace", stackTrace)
                    .put("suppressed", suppressed);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
