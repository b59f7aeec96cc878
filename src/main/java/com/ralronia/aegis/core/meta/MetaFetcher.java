/*
 * Fetches meta data over HTTP on a dedicated background thread and delivers the result on the
 * caller's looper. fetch records URL, language, token and callback on the calling thread and posts
 * doFetch to the worker. doFetch retries failed attempts by calling itself, first through the
 * proxy connection and then directly, and may rewrite the URL host before later attempts.
 * retryCount, elapsed, useProxy and useDevHost carry over between attempts, and notifications read
 * the callback under the lock when they run, so stop can silence results that are still queued.
 */
package com.ralronia.aegis.core.meta;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.ui.CronetProvider;
import com.ralronia.aegis.core.ui.PlayerUtils;

public final class MetaFetcher {

  public interface Callback {
    /**
     * language is the value sent as Accept-Language; the useProxy argument of onMetaUrlFailed
     * carries the proxy flag at the moment of the report.
     */
    void onMetaReceived(Object token, int responseCode, String base, long elapsed, String url, String language);
    void onMetaUrlFailed(Object token, int responseCode, String url, boolean useProxy);
    void onMetaNotReceived(Object token, int responseCode, String response, Throwable t, String url, String language);
  }

  private Callback callback = null;

  private final HandlerThread thread;
  private final Handler workerHandler;
  private Handler callbackHandler;

  private String url;
  private String language;
  private Object token;

  private int retryCount = 0;
  private long elapsed = 0;
  /**
   * Once set it stays set, and every later attempt replaces the first host prefix in the URL with
   * the second.
   */
  private boolean useDevHost = false;
  /**
   * Starts true, so the first attempt uses the proxy engine; it turns false after a failing code
   * outside 400 to 599 or after an exception, and nothing here sets it back.
   */
  private boolean useProxy = true;

  private Context context;

  public MetaFetcher(Context context) {
    this.context = context;
    this.thread = new HandlerThread("MF");
    this.thread.start();
    this.workerHandler = new Handler(thread.getLooper());
  }

  public synchronized void fetch(
      String url, String language, Object token, Callback callback
  ) {
    // Unlike the DataFetcher flow, these fields are set on the calling thread under the lock,
    // before the attempt is queued.
    this.callbackHandler = new Handler(Looper.myLooper());
    this.url = url;
    // A null language falls back to the device language.
    this.language = (language == null) ? PlayerUtils.getDeviceLanguage(context) : language;
    this.token = token;
    this.callback = callback;
    this.workerHandler.post(() -> {
      try {
        doFetch();
      } catch (RuntimeException e) {
        VdoUtils.logDebugMessage("MF", Log.getStackTraceString(e));
        MetaFetcher.this.notifyFailure(-1, null, e);
      }
    });
  }

  public synchronized void stop() {
    // Clearing the callback turns every notification still queued on the caller's looper into a
    // no-op, since each one checks the field when it runs.
    this.callback = null;

    // release thread
    this.thread.quit();
  }

  private void notifySuccess(final int code, final String response, final long elapsed) {
    // Token, URL and language are read when the message runs, not when it is posted, so they
    // reflect the fields at delivery time.
    this.callbackHandler.post(() -> {
      synchronized (MetaFetcher.this) {
        if (MetaFetcher.this.callback != null) {
          MetaFetcher.this.callback.onMetaReceived(MetaFetcher.this.token, code, response, elapsed, url, language);
        }
      }
    });
  }

  private void notifyFailure(final int code, final String response, final Throwable t) {
    this.callbackHandler.post(() -> {
      synchronized (MetaFetcher.this) {
        if (MetaFetcher.this.callback != null) {
          MetaFetcher.this.callback.onMetaNotReceived(MetaFetcher.this.token, code, response, t, url, language);
        }
      }
    });
  }

  private void doFetch() {
    int code = -1;

    try {
      long startTime = System.currentTimeMillis();
      // 12000 ms, used as the connect timeout and as the spacing between retries; no read timeout
      // is set here.
      int timeout = Math.round(12f * 1000);

      if (useDevHost) {
        url = url.replace("https://staging.videoservice.example/api/meta/", "https://prod.videoservice.example/api/meta/");
      }

      URL newUrl = new URL(url);
      HttpURLConnection connection;
      // Called on every attempt so the support setting follows useProxy as it changes between
      // retries.
      VdoUtils.setCronetSupport(context, useProxy);
      if(useProxy) {
        CronetProvider.ProxyProvider provider = CronetProvider.ProxyProvider.getInstance(context);
        connection = (HttpURLConnection) provider.getEngine().openConnection(newUrl);
      } else {
        connection = (HttpURLConnection) newUrl.openConnection();
      }
      connection.setRequestProperty("vdo-sdk", "Aegis/1.28.10");
      connection.setRequestMethod("GET");
      connection.setRequestProperty("Accept-Language", language);
      connection.setConnectTimeout(timeout);
      code = connection.getResponseCode();
      VdoUtils.logTrace("MF", "resp code " + code);
      if (code == 200) {
        String response = readStream(connection.getInputStream());
        try {
          VdoUtils.logTrace("MF", "resp: \n" + new JSONObject(response).toString(2));
        } catch (JSONException | NullPointerException e) {
          VdoUtils.logTrace("MF", "resp " + response);
        }
        long timeTaken = System.currentTimeMillis() - startTime;
        elapsed += timeTaken;
        notifySuccess(code, response, elapsed);
      } else {
        VdoUtils.logDebugMessage("MF", "meta failed: " + code);
        // client errors are not retried
        if (code >= 400 && code <= 404) {
          // Codes 400 to 404 set the counter to the limit of 5, so the retry check below fails at
          // once.
          retryCount = 5;
        }
        long timeTaken = System.currentTimeMillis() - startTime;
        elapsed += timeTaken;
        // An attempt that failed after 2000 ms makes the worker sleep 10000 ms before retrying.
        long wait = Math.max(0, timeout - timeTaken);
        if (retryCount < 5 && elapsed < 60000) {
          // HTTP errors from 405 to 599 keep the current connection path; any other failing code
          // first turns the proxy off and, on the next such failure, also sets useDevHost.
          if ((code >= 400 && code < 600)) {
            // do nothing
          }else {
            // first drop the proxy, on a repeated failure also switch the host
            if (!useProxy) {
              useDevHost = true;
            }
            useProxy = false;
          }
          notifyUrlFailed(code, url, useProxy);
          ++retryCount;
          Thread.sleep(wait);
          doFetch();
        } else {
          String resp = readStream(connection.getErrorStream());
          notifyFailure(code, resp, null);
          retryCount = 0;
        }
      }
    } catch (Exception e) {
      // Exceptions, including an interrupted sleep, land here with code -1 when no response code
      // was read.
      handleError(code, e);
    }
  }

  private void notifyUrlFailed(final int responseCode,final String url, boolean proxy) {
   this.callbackHandler.post(() -> {
      synchronized (MetaFetcher.this) {
        if (MetaFetcher.this.callback != null) {
          MetaFetcher.this.callback.onMetaUrlFailed(MetaFetcher.this.token, responseCode, url, proxy);
        }
      }
    });
  }

  private void handleError(int code, Exception e) {
    // Exception retries run at once, without sleeping, and ignore elapsed. The flags change after
    // the report, so a first exception through the proxy reports true and retries directly, and a
    // second exception sets useDevHost before the third attempt.
    if (retryCount < 5) {
      notifyUrlFailed(code, url, useProxy);
      ++retryCount;
      if (!useProxy) {
        useDevHost = true;
      }
      useProxy = false;
      doFetch();
      VdoUtils.logDebugMessage(
          "MF", "error: " + e + "\n" + Log.getStackTraceString(e)
      );
    } else {
      VdoUtils.logDebugMessage(
          "MF", "error: " + e + "\n" + Log.getStackTraceString(e)
      );
      notifyFailure(code,null, e);
    }
  }

  private String readStream(InputStream inputStream) throws IOException {
    // Joins lines with their separators dropped.
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    StringBuilder response = new StringBuilder();
    String line;
    while((line = reader.readLine()) != null) {
      response.append(line);
    }
    reader.close();
    return response.toString();
  }
}
