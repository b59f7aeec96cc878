/*
 * Stops media3 from retrying loads that got a 4xx HTTP response, leaving every other error to the
 * default backoff.
 */
package com.ralronia.aegis.core.playback;

import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

/**
 * Load error policy for media loads: client errors (4xx) fail at once, others retry as default.
 */
@OptIn(markerClass = UnstableApi.class)
public class RetryLoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {

    @Override
    public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
        if (loadErrorInfo.exception instanceof HttpDataSource.InvalidResponseCodeException) {
            int code = ((HttpDataSource.InvalidResponseCodeException) loadErrorInfo.exception).responseCode;
            // For example, a 403 fails the load at once, while a 503 or a non-HTTP error falls
            // through to the default delay.
            if (code >= 400 && code < 500) {
                // TIME_UNSET tells the load machinery not to retry, so the error goes on to the
                // player.
                return C.TIME_UNSET;
            }
        }
        return super.getRetryDelayMsFor(loadErrorInfo);
    }
}
