package com.ralronia.aegis.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.offline.VdoDownloadManager;

/**
 * Removes a saved video that was asked to be deleted while it played: retried (with backoff)
 * until its deletion entry allows it, then the download is removed.
 */
public class DeleteOfflineMediaWorker extends Worker {

    public DeleteOfflineMediaWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String mediaId = getInputData().getString("media_id");
        if (mediaId == null) {
            return Result.failure();
        }
        Context context = getApplicationContext();
        DbAdapter dbAdapter = DbAdapter.getInstance(context);
        if (!dbAdapter.isDeletable(mediaId)) {
            return Result.retry();
        }
        // the download manager is used from the main thread
        new Handler(Looper.getMainLooper()).post(() -> VdoDownloadManager.getInstance(context).remove(mediaId));
        dbAdapter.removeDeletionEntry(mediaId);
        return Result.success();
    }
}
