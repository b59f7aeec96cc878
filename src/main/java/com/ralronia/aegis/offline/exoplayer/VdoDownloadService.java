/*
 * Runs the SDK's downloads as a media3 DownloadService, taking its DownloadManager and its
 * notification helper from DownloadUtil. The foreground notification is rebuilt from the current
 * download list and titled with the first download's display title.
 */
package com.ralronia.aegis.offline.exoplayer;

import android.app.Notification;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.Scheduler;

import com.ralronia.aegis.R;
import com.ralronia.aegis.core.download.DownloadUtil;
import com.ralronia.aegis.offline.DownloadStatus;

import java.util.List;

/**
 * The media3 download service that runs the SDK's downloads.
 */
public class VdoDownloadService extends DownloadService {

    public VdoDownloadService() {
        // Foreground notification id 1, channel "download_channel" named by the string resource,
        // and 0 as the channel description resource, which media3 takes as no description.
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "download_channel",
                R.string.vdo_download_channel_name, 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return DownloadUtil.getDownloadManager(this);
    }

    @Override
    protected Scheduler getScheduler() {
        // With no Scheduler, media3 cannot restart this service on its own when unmet download
        // requirements become met.
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        // An empty list gives a null message instead of reading index 0.
        String message = downloads.isEmpty() ? null : DownloadStatus.getDownloadStatus(downloads.get(0)).displayTitle;
        return DownloadUtil.getNotificationHelper(this).buildProgressNotification(this,
                R.drawable.vdo_ic_outline_save_offline_24, null, message, downloads, notMetRequirements);
    }
}
