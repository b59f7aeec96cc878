/*
 * Process-wide holder, built on the application context, for a Play Integrity standard token
 * provider. prepareTokenProvider returns the cached provider when it was prepared for the same
 * cloud project number. Otherwise it asks the lazily created StandardIntegrityManager to prepare a
 * new provider, then caches and reports it. In every path the listener runs through a Handler on
 * the caller's looper, and reset, clearSession and release drop the cached provider so that the
 * next call prepares again.
 */
package com.ralronia.aegis.core.integrity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider;

/**
 * Holds the Play Integrity token provider, prepared once per cloud project number and reused.
 */
public final class PlayerSessionManager {
    private static PlayerSessionManager instance;

    private final Context context;
    private StandardIntegrityManager manager;
    private StandardIntegrityTokenProvider provider;
    /**
     * The project number that the cached provider belongs to. It is meaningful only while provider
     * is non-null.
     */
    private long providerCloudNumber;

    private PlayerSessionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PlayerSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerSessionManager(context);
        }
        return instance;
    }

    /**
     * Delivers a token provider for the cloud project number to one of the listeners, on the looper.
     */
    public synchronized void prepareTokenProvider(Looper looper, long cloudProjectNumber,
                                                  OnSuccessListener<StandardIntegrityTokenProvider> onSuccess,
                                                  OnFailureListener onFailure) {
        Handler handler = new Handler(looper);
        // A provider prepared for a different project number is not reused. A new one is prepared
        // and replaces it on success.
        if (provider != null && providerCloudNumber == cloudProjectNumber) {
            StandardIntegrityTokenProvider cached = provider;
            // Posted rather than called directly, so that on a cache hit the listener also runs on
            // the given looper, after this method returns.
            handler.post(() -> onSuccess.onSuccess(cached));
            return;
        }
        if (manager == null) {
            manager = IntegrityManagerFactory.createStandard(context);
        }
        // Calls made before an earlier preparation finishes each start their own request, and the
        // last one to succeed is the one cached.
        manager.prepareIntegrityToken(StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                        .setCloudProjectNumber(cloudProjectNumber).build())
                .addOnSuccessListener(p -> {
                    // The success listener runs after this method has returned its lock, so the
                    // cache is written under the same monitor that guards the reads.
                    synchronized (PlayerSessionManager.this) {
                        provider = p;
                        providerCloudNumber = cloudProjectNumber;
                    }
                    handler.post(() -> onSuccess.onSuccess(p));
                })
                .addOnFailureListener(e -> handler.post(() -> onFailure.onFailure(e)));
    }

    /** Drops the cached token provider. */
    public synchronized void reset() {
        provider = null;
    }

    public void clearSession() {
        reset();
    }

    public void release() {
        reset();
    }
}
