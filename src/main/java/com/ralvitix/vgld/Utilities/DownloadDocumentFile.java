/*
 * Downloads a URL into the app's external Downloads folder on a worker thread. Back on the UI
 * thread, it opens the file through a FileProvider content URI in whichever app handles the file's
 * MIME type. Start, success and failure are each reported with a custom toast.
 */
package com.ralvitix.vgld.Utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadDocumentFile {
    private final Activity activity;

    public DownloadDocumentFile(Activity activity) {
        this.activity = activity;
    }

    public void downloadFile(String url, String fileName) {
        CustomToastHelper.showCustomToast(activity, "Downloading " + fileName);
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // A separate thread is needed because Android throws NetworkOnMainThreadException for
        // network I/O on the main thread.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                activity.runOnUiThread(() -> openFile(file));
            } catch (Exception e) {
                Log.e("DownloadDocumentFile", "downloadFile: " + url, e);
                activity.runOnUiThread(() -> CustomToastHelper.showCustomToast(activity, "Download failed"));
            }
        }).start();
    }

    private void openFile(File file) {
        CustomToastHelper.showCustomToast(activity, "Downloaded to " + file.getAbsolutePath());
        // getUriForFile throws IllegalArgumentException unless the file lies under a path
        // configured for this authority.
        Uri uri = FileProvider.getUriForFile(activity, "com.ralvitix.vgld.provider", file);
        String name = file.getName();
        // Takes the extension after the last dot and lowercases it, so "Notes.PDF" gives "pdf" and
        // then application/pdf; a name with no dot is used whole.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("DownloadDocumentFile", "no app to open " + file, e);
        }
    }
}
