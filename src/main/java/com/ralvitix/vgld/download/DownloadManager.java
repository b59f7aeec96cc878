/*
 * Bridges the video SDK's download events to the app's downloaded list. The constructor registers
 * this object with the SDK's shared VdoDownloadManager, and addPending remembers a model by its
 * videoId. onCompleted looks that id up and adds the model to the downloaded list before toasting.
 * A model is recorded only if addPending ran before its download completed; queued and progress
 * events do nothing.
 */
package com.ralvitix.vgld.download;

import android.content.Context;

import com.ralvitix.vgld.Model.download.DownloadData;
import com.ralvitix.vgld.Model.download.DownloadModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.VdoDownloadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's download manager: listens to the SDK's {@link VdoDownloadManager} from the moment it is
 * created (toasting completed, failed and deleted downloads, and listing the completed ones of
 * {@link #addPending} on the Downloads screen) and deletes downloads from it.
 */
public class DownloadManager implements VdoDownloadManager.EventListener {
    private final Context context;
    private final VdoDownloadManager vdoDownloadManager;
    /**
     * Keyed by videoId, so a second addPending for the same video replaces the earlier model.
     */
    private final Map<String, DownloadModel> pending = new HashMap<>();

    public DownloadManager(Context context) {
        // The application context is stored, not the caller's, because this object registers
        // itself with a process-wide singleton. The same context resolves the strings for every
        // toast.
        this.context = context.getApplicationContext();
        vdoDownloadManager = VdoDownloadManager.getInstance(this.context);
        vdoDownloadManager.addEventListener(this);
    }

    public void addPending(DownloadModel downloadModel) {
        pending.put(downloadModel.videoId, downloadModel);
    }

    public void deleteFromDownload(String videoId) {
        vdoDownloadManager.remove(videoId);
    }

    @Override
    public void onQueued(String mediaId, DownloadStatus downloadStatus) {
    }

    @Override
    public void onChanged(String mediaId, DownloadStatus downloadStatus) {
    }

    @Override
    public void onCompleted(String mediaId, DownloadStatus downloadStatus) {
        // remove makes each pending entry record at most once. A completion for an id never added
        // still shows the toast but records nothing.
        DownloadModel downloadModel = pending.remove(mediaId);
        if (downloadModel != null) {
            DownloadData.setDownloadedList(downloadModel, context);
        }
        CustomToastHelper.showCustomToast(context, context.getString(R.string.downloading_completed));
    }

    @Override
    public void onFailed(String mediaId, DownloadStatus downloadStatus) {
        CustomToastHelper.showCustomToast(context, context.getString(R.string.download_failed));
    }

    @Override
    public void onDeleted(String mediaId) {
        CustomToastHelper.showCustomToast(context, context.getString(R.string.downloading_deleted));
    }
}
