/*
 * Downloads one URL to a local file on an AsyncTask and tells an optional listener when it
 * finished without an I/O or security error. downloadFile starts a DownloadTask, whose background
 * step streams the response into destPath plus ".tmp" and then renames it to destPath, so a partly
 * written file never carries the final name. onPostExecute then passes the caller's tag to the
 * Callback on the main thread.
 */
package com.ralronia.aegis.core.download;

import android.os.AsyncTask;
import android.util.Log;

import com.ralronia.aegis.core.language.VdoUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public class FileDownloadHelper {
    /**
     * Read by each task only when it finishes, so a listener set after downloadFile still gets the
     * callback. Null means no callback.
     */
    private Callback listener;

    public void downloadFile(String url, String destPath, final String tag) {
        DownloadTask task = new DownloadTask(url, destPath, tag);
        task.execute();
    }

    public class DownloadTask extends AsyncTask<Void, Void, Void> {
        private final String url;
        private final String destPath;
        private final String tag;
        /**
         * Set only by the IOException and SecurityException handlers, and it suppresses the
         * callback.
         */
        private boolean failed;

        public DownloadTask(String url, String destPath, String tag) {
            this.url = url;
            this.destPath = destPath;
            this.tag = tag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL bundleUrl;
                try {
                    bundleUrl = new URL(url);
                } catch (MalformedURLException e) {
                    Log.e("FileDownloadHelper", "malformed url error", e);
                    return null;
                }

                int count;
                try (InputStream inputStream = bundleUrl.openStream();
                     DataInputStream dataInputStream = new DataInputStream(inputStream)) {
                    byte[] buffer = new byte[1024];
                    File tmpOutputFile = new File(destPath+".tmp"); // Temporary File

                    // Check the parent directory and create it if it does not exist
                    if (!Objects.requireNonNull(tmpOutputFile.getParentFile()).exists()) {
                        // A failed mkdirs is only logged; the createNewFile below then throws
                        // IOException, which marks the task failed.
                        if (!tmpOutputFile.getParentFile().mkdirs()) {
                            VdoUtils.logDebugMessage("FileDownloadHelper", "Failed to create parent directories");
                        }
                    }

                    // Create the temporary file if it does not exist
                    if (!tmpOutputFile.createNewFile()) {
                        // createNewFile returns false when the .tmp file already exists, for
                        // example from an earlier interrupted run. That is only logged, and the
                        // FileOutputStream below truncates the old content.
                        VdoUtils.logDebugMessage("FileDownloadHelper", "Failed to create file");
                    }

                    try (FileOutputStream fileOS = new FileOutputStream(tmpOutputFile)) {
                        // read returns -1 at the end of the stream, which ends the copy, and each
                        // pass writes only the count bytes actually read, at most 1024.
                        while ((count = dataInputStream.read(buffer)) > 0) {
                            fileOS.write(buffer, 0, count);
                        }
                    }

                    String tmpFileName = tmpOutputFile.getAbsolutePath();
                    // Strips the last ".tmp" from the absolute path, so /x/subs.vtt.tmp becomes
                    // /x/subs.vtt, which is destPath in absolute form.
                    String originalFilename = tmpFileName.subSequence(0, tmpFileName.lastIndexOf(".tmp")).toString();
                    File file = new File(tmpFileName);
                    File newFile = new File(originalFilename);
                    boolean ret = file.renameTo(newFile);
                    VdoUtils.logTrace("FileDownloadHelper", "file renamed: " + ret);
                }
            } catch (IOException e) {
                Log.e("FileDownloadHelper", "io error" + e.getMessage(), e);
                failed = true;
            } catch (SecurityException e) {
                Log.e("FileDownloadHelper", "security error", e);
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            notifyListener(unused);
        }

        /**
         * Runs on the main thread through onPostExecute. The listener receives the tag given to
         * downloadFile, not the file path.
         */
        protected void notifyListener(Void unused) {
            super.onPostExecute(unused);
            if (!failed && FileDownloadHelper.this.listener != null) {
                FileDownloadHelper.this.listener.onFileDownloaded(tag);
            }
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        void onFileDownloaded(String path);
    }
}
