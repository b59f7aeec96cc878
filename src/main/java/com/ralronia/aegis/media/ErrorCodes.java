package com.ralronia.aegis.media;

/**
 * Error codes shared by the playback engines.
 */
public final class ErrorCodes {

    /** Network and temporary server errors that a retry may clear. */
    public static final Integer[] RETRYABLE_ERROR_CODES = {
            5110, 5113, 5114, 5123, 5124, 5130, 5133, 5151, 5152, 5153
    };

    private ErrorCodes() {
    }

    /** Maps a Play Integrity API status code to the player's 13xx code; 1270 when unknown. */
    public static int getPlayIntegrityErrorCode(int statusCode) {
        if (statusCode <= 0 && statusCode >= -15) {
            return 1301 - statusCode;
        }
        switch (statusCode) {
            case -16:
                return 1319;
            case -17:
                return 1312;
            case -18:
                return 1318;
            case -100:
                return 1317;
            default:
                return 1270;
        }
    }
}
