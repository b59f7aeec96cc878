/*
 * Download lifecycle callbacks keyed by media id; four status events carry a DownloadStatus, and
 * deletion passes only the id.
 */
package com.ralvitix.vgld.Interface;

import com.ralronia.aegis.offline.DownloadStatus;

public interface DownloadManagerListener {
    void onQueued(String mediaId, DownloadStatus status);

    void onCompleted(String mediaId, DownloadStatus status);

    void onFailed(String mediaId, DownloadStatus status);

    void onChanged(String mediaId, DownloadStatus status);

    void onDeleted(String mediaId);
}
