/*
 * Builds the progress notification for downloads by handing every argument to a media3
 * DownloadNotificationHelper made for the given notification channel. The wrapped helper is
 * created once in the constructor and kept for the object's life. buildProgressNotification passes
 * its arguments through unchanged, so a subclass can override that one method to change the
 * notification.
 */
package com.ralronia.aegis.offline.exoplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;

import java.util.List;

/**
 * Builds the download notifications. Apps may pass a subclass with a public
 * {@code (Context, String channelId)} constructor to
 * {@code VdoDownloadManager.setDownloadNotificationHelper}.
 */
public class VdoDownloadNotificationHelper {
    private final DownloadNotificationHelper helper;

    public VdoDownloadNotificationHelper(Context context, String channelId) {
        helper = new DownloadNotificationHelper(context, channelId);
    }

    public Notification buildProgressNotification(Context context, int smallIcon, PendingIntent contentIntent,
                                                  String message, List<Download> downloads, int notMetRequirements) {
        return helper.buildProgressNotification(context, smallIcon, contentIntent, message, downloads,
                notMetRequirements);
    }
}
