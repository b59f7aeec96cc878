package com.ralronia.aegis.core.playback;

import java.io.Serializable;

/**
 * A playback error code with its message and detail; the short names are the ones the event reports read.
 */
public class PlaybackError implements Serializable {
    public final int code, a, errorCode;
    public final String message, b;
    public final ErrorDetail detail, c, errorDetail;

    public PlaybackError(int code, String message, ErrorDetail detail) {
        this.code = a = errorCode = code;
        this.message = b = message;
        this.detail = c = errorDetail = detail;
    }
}
