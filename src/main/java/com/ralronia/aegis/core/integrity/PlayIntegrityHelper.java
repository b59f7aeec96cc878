/*
 * Obtains a Play Integrity token synchronously: the calling thread posts work to a private
 * HandlerThread and blocks on a latch while that thread prepares a token provider, requests a
 * token and turns each outcome into an IntegrityResult. Every step reports back by posting a
 * message to the same handler, so result is written only on that thread and read by the caller
 * after the latch opens. Each terminal message counts the latch down, and an empty cloud project
 * number ends with a null result.
 */
package com.ralronia.aegis.core.integrity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.ralronia.aegis.core.playback.ErrorDetail;
import com.ralronia.aegis.core.playback.PlaybackError;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.media.ErrorCodes;

import java.util.concurrent.CountDownLatch;

public class PlayIntegrityHelper implements Handler.Callback {

    private final Handler handler;
    private final IntegrityConfig config;
    /**
     * Single-use latch of count one: once released it stays open, so a second fetchIntegrityResult
     * on the same instance returns the stored result at once.
     */
    CountDownLatch latch = new CountDownLatch(1);
    IntegrityResult result = null;

    public PlayIntegrityHelper(IntegrityConfig config) {
        this.config = config;
        HandlerThread handlerThread = new HandlerThread("PlayIntegrityHelperBackgroundThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    private static final int STATUS_REQUEST = 1;
    private static final int PROVIDER_FAILURE = 2;
    private static final int STATUS_TOKEN = 3;
    private static final int TOKEN_FAILURE = 4;
    private static final int CLOUD_NUMBER_EMPTY = 5;

    public IntegrityResult fetchIntegrityResult() {
        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
        final int status = gApi.isGooglePlayServicesAvailable(config.getContext());
        // Token work is attempted only when Play services report SUCCESS; otherwise a retryable
        // error 1271 is returned without touching the handler thread.
        if (status == ConnectionResult.SUCCESS) {
            try {
                this.handler.post(this::requestIntegrityProvider);
                // Blocks until handleMessage sets result. Task listeners added without an executor
                // run on the main thread, so this must not be called from the main thread, or the
                // latch is never released.
                latch.await();
            } catch (InterruptedException e) {
                // On interrupt the wait ends early and result may still be null.
                VdoUtils.logDebugMessage("PIHelper", Log.getStackTraceString(e));
            }
        } else {
            ErrorDetail errorDetail = new ErrorDetail("PlayIntegrity", -1, null, "not available");
            PlaybackError error = new PlaybackError(1271, com.ralronia.aegis.core.meta.ErrorCodes2.getErrorMessage(1271), errorDetail);
            return buildErrorResult(error);
        }

        return result;
    }

    private IntegrityResult buildErrorResult(PlaybackError error) {
        // Error results carry a null token, so they are never valid, and are marked retryable; a
        // null error yields code -1 and an empty message.
        return new IntegrityResult(null, config.getCloudProjectNumber(),
                true, error != null ? error.errorCode : -1, error != null ? error.errorDetail.toJson().toString() : "");
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Runs on the HandlerThread. STATUS_REQUEST continues the chain without releasing the
        // latch; each other known message sets result and counts down.
        switch (msg.what) {
            case STATUS_REQUEST:
                requestToken((StandardIntegrityManager.StandardIntegrityTokenProvider) msg.obj);
                break;
            case PROVIDER_FAILURE:
                result = errorResult((Exception) msg.obj);
                latch.countDown();
                break;
            case STATUS_TOKEN:
                String token = (String) msg.obj;
                result = new IntegrityResult(token, config.getCloudProjectNumber(), false, -1, null);
                latch.countDown();
                break;
            case TOKEN_FAILURE:
                result = errorResult((Exception) msg.obj);
                latch.countDown();
                break;
            case CLOUD_NUMBER_EMPTY:
                result = null;
                latch.countDown();
                break;
            default:
        }
        return true;
    }

    private void requestIntegrityProvider() {
        String cloudProjectNumber = config.getCloudProjectNumber();
        if (cloudProjectNumber != null && !cloudProjectNumber.isEmpty()) {
            // The project number must be a decimal string that fits in a long.
            long number = Long.parseLong(cloudProjectNumber);
            PlayerSessionManager.getInstance(config.getContext()).prepareTokenProvider(this.handler.getLooper(), number, provider -> {
                // Provider callbacks are forwarded as messages so the token request and result
                // handling run on the handler thread.
                this.handler.obtainMessage(STATUS_REQUEST, provider).sendToTarget();
            }, e -> this.handler.obtainMessage(PROVIDER_FAILURE, e).sendToTarget());
        } else {
            // cloud number not passed
            handler.obtainMessage(CLOUD_NUMBER_EMPTY).sendToTarget();
        }
    }

    @NonNull
    private IntegrityResult errorResult(Exception e) {
        VdoUtils.logDebugMessage("PIHelper", Log.getStackTraceString(e));
        ErrorDetail errorDetail;
        String message;
        int statusCode;
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            message = "Code " + exception.getStatusCode() + ", " + Log.getStackTraceString(e);
            statusCode = exception.getStatusCode();
        } else {
            message = Log.getStackTraceString(e);
            // Integer.MIN_VALUE marks a non-API failure, which maps to code 1270 below; an
            // IllegalStateException, for example, gives status MIN_VALUE and error 1270, while an
            // ApiException's status code is translated by getPlayIntegrityErrorCode.
            statusCode = Integer.MIN_VALUE;
        }
        int errorCode;
        if (statusCode != Integer.MIN_VALUE) {
            errorCode = ErrorCodes.getPlayIntegrityErrorCode(statusCode);
        } else {
            errorCode = 1270;
        }
        errorDetail = new ErrorDetail("PlayIntegrity", statusCode, null, message, false);
        PlaybackError error = new PlaybackError(errorCode, com.ralronia.aegis.core.meta.ErrorCodes2.getErrorMessage(errorCode), errorDetail);
        PlayerSessionManager.getInstance(config.getContext()).reset();
        return buildErrorResult(error);
    }

    private void requestToken(StandardIntegrityManager.StandardIntegrityTokenProvider integrityTokenProvider) {
        // The payload, or its JWT body, is sent as the request hash.
        String payload = extractPayload(config.getPayload());

        // Request the integrity token by providing a payload.
        Task<StandardIntegrityManager.StandardIntegrityToken> integrityTokenResponse =
                integrityTokenProvider.request(
                        StandardIntegrityManager.StandardIntegrityTokenRequest.builder()
                                .setRequestHash(payload)
                                .build());

        integrityTokenResponse.addOnSuccessListener(response -> {
            String token = response.token();
            this.handler.obtainMessage(STATUS_TOKEN, token).sendToTarget();
        });
        integrityTokenResponse.addOnFailureListener(e -> {
            this.handler.obtainMessage(TOKEN_FAILURE, e).sendToTarget();
        });
    }

    private String extractPayload(String payload) {
        String result;
        // A JWT such as aaa.bbb.ccc yields bbb; any other string is used whole as the hash.
        if (VdoUtils.isJwtFormat(payload)) {
            String[] parts = payload.split("\\.");
            result = parts[1]; // Payload is always the second component in JWT
        } else {
            result = payload;
        }
        return result;
    }
}
