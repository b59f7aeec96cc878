/*
 * Answers media3's DRM session with provisioning and licence responses. Provisioning goes straight
 * to the given HttpMediaDrmCallback. Key requests take one of three paths: they fail at once when
 * failOnKeyRequestWithExpiry is set, pass through unchanged when not wrapped, and otherwise are
 * rebuilt into a JSON body posted to the main server and then each fallback until one returns a
 * licence. Every failure that this class turns into an error leaves as a
 * MediaDrmCallbackException. Its cause is a LicenseException carrying the request type, the server
 * error code and the HTTP status, and LicenseRetryPolicy reads that cause to decide on retries.
 */
package com.ralronia.aegis.core.playback;

import android.content.res.Resources;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;

import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.drm.MediaDrmCallback;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import com.ralronia.aegis.core.integrity.IntegrityConfig;
import com.ralronia.aegis.core.integrity.IntegrityResult;
import com.ralronia.aegis.core.integrity.PlayIntegrityHelper;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.license.LicenseAnalytics;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Widevine licence requests in the platform's wrapped form: the key request goes as base64 JSON
 * ({@link VdoUtils#buildLicenseRequest}) to the licence server, then to the fallback servers; the answer is
 * JSON with the licence in "license" (base64), handed whole to the {@link LicenseListener}.
 */
@OptIn(markerClass = UnstableApi.class)
public class DrmLicenseCallback implements MediaDrmCallback {

    /**
     * Stored in LicenseException.type to tell provisioning failures from key request failures.
     */
    public enum RequestType { KEY, PROVISION }

    /** Told every licence answer: offline or not, session (media) id, player view id, answer JSON, latency. */
    public interface LicenseListener {
        void onLicense(boolean isOffline, String sessionId, String playerViewId, String response, long latencyMs);
    }

    private final String packageName;
    private final boolean failOnKeyRequestWithExpiry;
    private final boolean wrapped;
    private final String otp, playbackInfo, videoId, licenseServer, href, playerViewId;
    private final IntegrityConfig integrityConfig;
    private final ArrayList<String> fallbackServers;
    private final HttpMediaDrmCallback httpCallback;
    private final LicenseListener listener;
    private final LicenseAnalytics analytics;

    public DrmLicenseCallback(Resources resources, String packageName, boolean failOnKeyRequestWithExpiry,
                              boolean wrapped, String otp, String playbackInfo, String videoId,
                              IntegrityConfig integrityConfig, String licenseServer, ArrayList<String> fallbackServers,
                              HttpMediaDrmCallback httpCallback, LicenseListener listener, LicenseAnalytics analytics) {
        // The shorter constructor passes null for href and playerViewId. The request body then
        // gets a null href, and listeners get a null player view id.
        this(resources, packageName, failOnKeyRequestWithExpiry, wrapped, otp, playbackInfo, videoId, integrityConfig,
                licenseServer, fallbackServers, httpCallback, listener, null, null, analytics);
    }

    public DrmLicenseCallback(Resources resources, String packageName, boolean failOnKeyRequestWithExpiry,
                              boolean wrapped, String otp, String playbackInfo, String videoId,
                              IntegrityConfig integrityConfig, String licenseServer, ArrayList<String> fallbackServers,
                              HttpMediaDrmCallback httpCallback, LicenseListener listener, String href,
                              String playerViewId, LicenseAnalytics analytics) {
        this.packageName = packageName;
        this.failOnKeyRequestWithExpiry = failOnKeyRequestWithExpiry;
        this.wrapped = wrapped;
        this.otp = otp;
        this.playbackInfo = playbackInfo;
        this.videoId = videoId;
        this.integrityConfig = integrityConfig;
        this.licenseServer = licenseServer;
        // A null list becomes an empty one, so executeKeyRequest can add the fallbacks without a
        // check. A given list is kept, not copied, so later changes to it change which servers are
        // tried.
        this.fallbackServers = fallbackServers != null ? fallbackServers : new ArrayList<>();
        this.httpCallback = httpCallback;
        this.listener = listener;
        this.href = href;
        this.playerViewId = playerViewId;
        this.analytics = analytics;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        try {
            // Provisioning uses only the given callback, with no fallback servers. On failure,
            // errorCode is -1 and only the HTTP status is carried over.
            return httpCallback.executeProvisionRequest(uuid, request);
        } catch (MediaDrmCallbackException e) {
            throw wrap(e.dataSpec, new LicenseException(RequestType.PROVISION, -1, e.getMessage(), httpStatus(e), e.getCause()));
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        // This spec only labels the exceptions thrown below. A null server yields an empty Uri
        // here instead of failing.
        DataSpec spec = new DataSpec(Uri.parse(licenseServer == null ? "" : licenseServer));
        if (failOnKeyRequestWithExpiry) {
            // offline keys must be restored, a new key request means they expired
            throw new MediaDrmCallbackException(spec, Uri.EMPTY, Collections.emptyMap(), 0, new KeysExpiredException());
        }
        // In unwrapped mode the DRM's raw request and the server's raw answer pass through as they
        // are. Exceptions from this call also propagate without a LicenseException cause.
        if (!wrapped) {
            return httpCallback.executeKeyRequest(uuid, request);
        }
        byte[] body;
        try {
            // The integrity result is fetched synchronously for each key request and may be null.
            // Any failure while building the body becomes a KEY LicenseException with code -1 and
            // status -1.
            body = VdoUtils.buildLicenseRequest(packageName, otp, playbackInfo, videoId, href, fetchIntegrity(),
                    request.getData(), analytics).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw wrap(spec, new LicenseException(RequestType.KEY, -1, e.getMessage(), -1, e));
        }
        // The main server is tried first, then the fallbacks in list order.
        List<String> servers = new ArrayList<>();
        servers.add(licenseServer);
        servers.addAll(fallbackServers);
        LicenseException failure = null;
        for (String server : servers) {
            long start = SystemClock.elapsedRealtime();
            try {
                // Only a server equal to licenseServer uses the configured httpCallback. Every
                // other server gets a freshly built callback from fallbackCallback.
                HttpMediaDrmCallback callback = server.equals(licenseServer) ? httpCallback : fallbackCallback(server);
                // The wrapped body replaces the DRM's own request data, and each request carries
                // its own server as the request URL.
                byte[] answer = callback.executeKeyRequest(uuid, new ExoMediaDrm.KeyRequest(body, server));
                String response = new String(answer, StandardCharsets.UTF_8);
                // The answer must be JSON whose "license" field is base64. A missing field or bad
                // base64 throws here. That error is recorded as "Invalid licence response", and
                // the next server is tried.
                byte[] license = Base64.decode(new JSONObject(response).getString("license"), Base64.DEFAULT);
                // The listener gets the whole JSON answer and the latency of this server's attempt
                // only. Its first argument is failOnKeyRequestWithExpiry, which is false whenever
                // this point is reached, because a true flag throws earlier.
                if (listener != null) {
                    listener.onLicense(failOnKeyRequestWithExpiry, sessionId(), playerViewId, response,
                            SystemClock.elapsedRealtime() - start);
                }
                return license;
            } catch (MediaDrmCallbackException e) {
                // Only a positive errorCode read from the server's JSON ends the loop. For
                // example, a 403 with {"errorCode": 4001} stops at once, while a 503 with a plain
                // body moves on to the next fallback.
                failure = refusal(e);
                if (failure.errorCode > 0) {
                    break; // the server refused the request, another server would too
                }
            } catch (Exception e) {
                failure = new LicenseException(RequestType.KEY, -1, "Invalid licence response", -1, e);
            }
        }
        // Reached when every server failed or a refusal broke the loop. failure holds only the
        // last error, so errors from earlier servers are dropped.
        throw wrap(spec, failure);
    }

    private IntegrityResult fetchIntegrity() {
        try {
            // A new helper is made for each request. Without an integrity config, the body is
            // built with a null integrity result.
            return integrityConfig != null ? new PlayIntegrityHelper(integrityConfig).fetchIntegrityResult() : null;
        } catch (RuntimeException e) {
            return null; // Play services absent
        }
    }

    /**
     * The id reported with each licence is videoId when set, otherwise the id decoded from
     * playbackInfo, or null if decoding throws.
     */
    private String sessionId() {
        if (videoId != null) {
            return videoId;
        }
        try {
            return VdoUtils.decodeVideoId(playbackInfo);
        } catch (Exception e) {
            return null;
        }
    }

    private static HttpMediaDrmCallback fallbackCallback(String server) {
        // The true argument makes the request always go to this server URL, ignoring the URL in
        // the request. Each call builds a new data source factory and adds the same SDK header to
        // every fallback request.
        HttpMediaDrmCallback callback = new HttpMediaDrmCallback(server, true, new DefaultHttpDataSource.Factory());
        callback.setKeyRequestProperty("vdo-sdk", "Aegis/1.28.10");
        return callback;
    }

    private static int httpStatus(MediaDrmCallbackException e) {
        // Gives an HTTP status only when the data source rejected the response code. Network
        // errors and other causes give -1.
        return e.getCause() instanceof HttpDataSource.InvalidResponseCodeException
                ? ((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseCode : -1;
    }

    /** Reads the server's refusal ({"errorCode", "message"}) from an HTTP error answer. */
    private static LicenseException refusal(MediaDrmCallbackException e) {
        int code = -1;
        String message = e.getMessage();
        if (e.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
            try {
                JSONObject json = new JSONObject(new String(
                        ((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseBody, StandardCharsets.UTF_8));
                // Example: a body {"errorCode": 4001, "message": "Expired"} yields code 4001 and
                // that message. A body that is not JSON, or lacks these keys, keeps code -1 and
                // the exception's own message.
                code = json.optInt("errorCode", -1);
                message = json.optString("message", message);
            } catch (Exception ignored) {
                // not a JSON refusal
            }
        }
        return new LicenseException(RequestType.KEY, code, message, httpStatus(e), e.getCause());
    }

    private static MediaDrmCallbackException wrap(DataSpec spec, LicenseException cause) {
        // The LicenseException rides as the direct cause, which is where LicenseRetryPolicy looks
        // for it.
        return new MediaDrmCallbackException(spec, Uri.EMPTY, Collections.emptyMap(), 0, cause);
    }

    /** A failed licence request: platform error code (or -1), message, HTTP status (or -1). */
    public static class LicenseError extends IOException {
        public final int errorCode;
        public final String errorMessage;
        public final int httpStatus;

        /**
         * The message also goes to IOException, so getMessage and errorMessage agree.
         */
        public LicenseError(int errorCode, String errorMessage, int httpStatus, Throwable cause) {
            super(errorMessage, cause);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.httpStatus = httpStatus;
        }
    }

    /**
     * Adds which kind of request failed. Because it extends LicenseError, the retry policy treats
     * key and provisioning failures alike.
     */
    public static class LicenseException extends LicenseError {
        public final RequestType type;

        public LicenseException(RequestType type, int errorCode, String errorMessage, int httpStatus, Throwable cause) {
            super(errorCode, errorMessage, httpStatus, cause);
            this.type = type;
        }
    }

    /** Licence loads are not retried once the server refused them. */
    public static class LicenseRetryPolicy extends DefaultLoadErrorHandlingPolicy {
        @Override
        public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
            // Only the direct cause is checked. Example: errorCode 4001, or HTTP 403, returns
            // TIME_UNSET, which means no retry. errorCode -1 with status 503 or -1 falls back to
            // the default delay.
            Throwable cause = loadErrorInfo.exception.getCause();
            if (cause instanceof LicenseError && (((LicenseError) cause).errorCode > 0
                    || (((LicenseError) cause).httpStatus >= 400 && ((LicenseError) cause).httpStatus < 500))) {
                return C.TIME_UNSET;
            }
            return super.getRetryDelayMsFor(loadErrorInfo);
        }
    }
}
