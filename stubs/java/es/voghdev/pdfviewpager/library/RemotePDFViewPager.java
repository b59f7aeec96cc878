// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library), not served by the registry.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the PDF at the URL into the cache folder on a background thread; reports to the listener on the main thread. */
public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        Handler main = new Handler(Looper.getMainLooper());
        String name = Uri.parse(pdfUrl).getLastPathSegment();
        File destination = new File(context.getCacheDir(), name == null ? "download.pdf" : name);
        new Thread(() -> {
            try {
                download(pdfUrl, destination, main, listener);
                main.post(() -> listener.onSuccess(pdfUrl, destination.getAbsolutePath()));
            } catch (Exception e) {
                main.post(() -> listener.onFailure(e));
            }
        }, "RemotePDFViewPager").start();
    }

    private static void download(String url, File destination, Handler main, DownloadFile.Listener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2)
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[16384];
                int read, done = 0;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = done;
                    if (total > 0) main.post(() -> listener.onProgressUpdate(progress, total));
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
