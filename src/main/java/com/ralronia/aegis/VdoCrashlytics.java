/*
 * Installs, once per process, a default uncaught-exception handler that writes each crash to the
 * SDK database through DbAdapter and then hands it on to the handler that was installed before, so
 * the app's own crash handling still runs. The same call enqueues two one-off WorkManager jobs,
 * one that syncs the crash log and one that syncs the usage log, each run only when a network
 * connection is available.
 */
package com.ralronia.aegis;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.workers.ApiUsageDataSyncer;
import com.ralronia.aegis.workers.CrashLogSyncer;

/**
 * Records uncaught crashes in the SDK's crash log and schedules the upload of the crash and usage logs.
 */
public final class VdoCrashlytics {
    /**
     * Read and set only under the class lock in initialize. A second installation would chain the
     * handler onto itself and log each crash twice.
     */
    private static boolean initialized = false;

    private VdoCrashlytics() {
    }

    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // The application context is captured so that the handler and WorkManager keep no activity
        // alive.
        final Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                DbAdapter.getInstance(appContext).logCrash(throwable, thread.getName(), false);
            } catch (Exception ignored) {
                // the crash itself goes on to the previous handler
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        Constraints online = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        WorkManager workManager = WorkManager.getInstance(appContext);
        // KEEP leaves a pending or running job with the same unique name in place, so repeated
        // initialisation does not stack uploads.
        workManager.enqueueUniqueWork("vdo_crash_log_sync", ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(CrashLogSyncer.class).setConstraints(online).build());
        workManager.enqueueUniqueWork("vdo_usage_log_sync", ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(ApiUsageDataSyncer.class).setConstraints(online).build());
    }
}
