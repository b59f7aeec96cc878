package com.ralvitix.vgld.download;

import android.content.Context;

import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.VdoDownloadManager;

/**
 * The app's download manager: listens to the SDK's {@link VdoDownloadManager} from the moment it is
 * created (toasting completed, failed and deleted downloads) and deletes downloads from it.
 */
public class DownloadManager implements VdoDownloadManager.EventListener {
    private final Context context;
    private final VdoDownloadManager vdoDownloadManager;

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        vdoDownloadManager = VdoDownloadManager.getInstance(this.context);
        vdoDownloadManager.addEventListener(this);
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
