/*
 * Performs one HTTP request at a time on its own background thread and reports the outcome on the
 * thread that called fetch. fetch records the request and callback on the worker thread, then
 * doFetch connects, retries failed attempts by calling itself, and ends with notifySuccess or
 * notifyFailure; each attempt about to be retried is announced through notifyUrlFailed. retryCount
 * and elapsed are shared by the attempts of one request and are reset to zero when it succeeds or
 * finally fails. Because the worker is a single looper thread, a second fetch waits until the
 * first request, retries included, has finished.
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

public final class DataFetcher {

  /**
   * Maps each constant to the verb string that doFetch passes to setRequestMethod.
   */
  public enum HttpMethod {
    POST("POST"),
    GET("GET");

    private final String value;

    HttpMethod(String val) {
      value = val;
    }
  }

  /**
   * onDataReceived and onDataNotReceived end a request, while onDataUrlFailed fires for each
   * attempt that is about to be retried; all three run on the caller's looper.
   */
  public interface Callback {
    void onDataReceived(Object token, int responseCode, String base, long elapsed, String url);

    void onDataUrlFailed(Object token, int responseCode, String url);

    void onDataNotReceived(Object token, int responseCode, String response, Throwable t, String url);
  }

  private Callback callback = null;

  private final HandlerThread thread;
  private final Handler workerHandler;
  private Handler callbackHandler;

  private String url;
  private HttpMethod method;
  private Object token;

  private int retryCount = 0;
  /**
   * Sum in milliseconds of this request's attempt times, excluding the sleeps between them;
   * retries stop once it reaches 60000.
   */
  private long elapsed = 0;

  private final Context context;

  public DataFetcher(Context context) {
    this.context = context;
    this.thread = new HandlerThread("DF");
    this.thread.start();
    this.workerHandler = new Handler(thread.getLooper());
  }

  public synchronized void fetch(
      String url, HttpMethod method, Object token, Callback callback
  ) {
    // Captures the calling thread's looper before switching threads, so results are posted back to
    // the caller rather than to the worker.
    final Handler handler = new Handler(Looper.myLooper());
    this.workerHandler.post(() -> {
      // Request state is written on the worker under the lock, so it changes only when this
      // request starts, after any earlier request on the same worker has finished.
      synchronized (DataFetcher.this) {
        DataFetcher.this.callbackHandler = handler;
        DataFetcher.this.url = url;
        DataFetcher.this.method = method;
        DataFetcher.this.token = token;
        DataFetcher.this.callback = callback;
      }
      try {
        doFetch();
      } catch (RuntimeException e) {
        VdoUtils.logDebugMessage("DF", Log.getStackTraceString(e));
        DataFetcher.this.notifyFailure(-1, null, e);
      }
    });
  }

  /**
   * Callback, token and URL are copied before posting, so the delivered result carries the values
   * of the request that produced it even if a later fetch replaces the fields before it runs.
   */
  private void notifySuccess(final int code, final String response, final long elapsed) {
    final Callback cb = this.callback;
    final Object tok = this.token;
    final String u = this.url;
    this.callbackHandler.post(() -> {
      synchronized (DataFetcher.this) {
        if (cb != null) {
          cb.onDataReceived(
              tok, code, response, elapsed, u
          );
        }
      }
    });
  }

  private void notifyFailure(final int code, final String response, final Throwable t) {
    final Callback cb = this.callback;
    final Object tok = this.token;
    final String u = this.url;
    this.callbackHandler.post(() -> {
      synchronized (DataFetcher.this) {
        if (cb != null) {
          cb.onDataNotReceived(
              tok, code, response, t, u
          );
        }
      }
    });
  }

  private void doFetch() {
    int code = -1;

    try {
      long startTime = System.currentTimeMillis();
      // 30000 ms, used for both the connect and read timeouts and as the spacing between retry
      // attempts.
      int timeout = Math.round(30f * 1000);

      URL newUrl = new URL(url);
      HttpURLConnection connection;
      connection = (HttpURLConnection) newUrl.openConnection();
      connection.setRequestProperty("vdo-sdk", "Aegis/1.28.10");
      connection.setRequestMethod(method.value);
      connection.setConnectTimeout(timeout);
      connection.setReadTimeout(timeout);
      code = connection.getResponseCode();
      VdoUtils.logTrace("DF", "resp code " + code);
      if (code == 200) {
        String resp = readStream(connection.getInputStream());
        try {
          VdoUtils.logTrace("DF", "resp: \n" + new JSONObject(resp).toString(2));
        } catch (JSONException | NullPointerException e) {
          VdoUtils.logTrace("DF", "resp " + resp);
        }
        long timeTaken = System.currentTimeMillis() - startTime;
        // Adds this attempt's time to that of earlier failed attempts, so the reported elapsed
        // covers the whole request except the sleeps.
        elapsed += timeTaken;
        notifySuccess(code, resp, elapsed);
        retryCount = 0;
        elapsed = 0;
      } else {
        VdoUtils.logDebugMessage("DF", "Data failed: " + code);
        // Codes 400 to 404 set the counter to the limit, so the check below fails and the request
        // ends without a retry.
        if (code >= 400 && code <= 404) {
          retryCount = 2;
        }
        long timeTaken = System.currentTimeMillis() - startTime;
        elapsed += timeTaken;
        // Sleeps for the rest of the timeout window: an attempt that failed after 1200 ms waits
        // 28800 ms, and one that took over 30000 ms does not wait.
        long wait = Math.max(0, timeout - timeTaken);
        // A request that keeps getting 500 makes three attempts: counters 0 and 1 retry, and
        // counter 2 reads the error body and fails.
        if (retryCount < 2 && elapsed < 60000) {
          notifyUrlFailed(code, url);
          ++retryCount;
          Thread.sleep(wait);
          doFetch();
        } else {
          String resp = readStream(connection.getErrorStream());
          notifyFailure(code, resp, null);
          retryCount = 0;
          elapsed = 0;
        }
      }
    } catch (Exception e) {
      // Exceptions from connecting, reading or an interrupted sleep land here, with code still -1
      // if no response code was read.
      handleError(code, e);
    }
  }

  private void notifyUrlFailed(final int code, final String url) {
    final Callback cb = this.callback;
    final Object tok = this.token;
    this.callbackHandler.post(() -> {
      synchronized (DataFetcher.this) {
        if (cb != null) {
          cb.onDataUrlFailed(tok, code, url);
        }
      }
    });
  }

  private void handleError(int code, Exception e) {
    // Exception retries share the counter but call doFetch again at once, without the wait used
    // for HTTP errors and without checking elapsed.
    if (retryCount < 2) {
      notifyUrlFailed(code, url);
      ++retryCount;
      doFetch();
      VdoUtils.logDebugMessage(
          "DF", "error: " + e + "\n" + Log.getStackTraceString(e)
      );
    } else {
      VdoUtils.logDebugMessage(
          "DF", "error: " + e + "\n" + Log.getStackTraceString(e)
      );
      notifyFailure(code, null, e);
      retryCount = 0;
      elapsed = 0;
    }
  }

  private String readStream(InputStream inputStream) throws IOException {
    // Lines are joined with their separators dropped, so a multi-line body comes back as a single
    // line.
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    StringBuilder response = new StringBuilder();
    String line;
    while ((line = reader.readLine()) != null) {
      response.append(line);
    }
    reader.close();
    return response.toString();
  }
}
