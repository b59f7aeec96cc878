package com.ralronia.aegis.core.playback2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.ralronia.aegis.BuildConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A simple class used for asynchronous loading of url data (only in the form of string).
 * This implementation provides no caching. Hence, each call to {@link #load(String, Object, Callback)} will actually perform the network requests.
 */
public final class MetaLoader {
  /**
   * A single worker thread runs requests one at a time in the order they were posted.
   */
  private final HandlerThread workerThread;
  private final Handler workerHandler;
  /**
   * Only one callback is held and each load replaces it, so results of an earlier pending load go
   * to the newest callback; use the tag to tell them apart.
   */
  private Callback callback = null;

  public MetaLoader() {
    // start worker thread
    workerThread = new HandlerThread("MF");
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
  }

  /**
   * After release, pending deliveries find no callback and are dropped; a later load posts to a
   * quit looper and never runs.
   */
  public synchronized void release() {
    // remove external callback
    callback = null;
    // end worker thread
    workerThread.quit();
  }

  /**
   * Loads the contents of the {@code url} asynchronously, typically from the network. On completion, the response is
   * converted to a {@code String} and delivered through the appropriate callback in {@code loadCallback}.
   * callback methods are called from the thread {@link Looper#myLooper()} at the time at which load is invoked.
   * @param url The url to load.
   * @param tag An object passed back unchanged to the callback methods.
   * @param loadCallback Contains callback methods to receive the response string.
   */
  public synchronized void load(String url, Object tag, Callback loadCallback) {
    // Results are posted back to the caller's looper, so load must be called from a thread that
    // has one.
    final Handler requestHandler = new Handler(Looper.myLooper());
    callback = loadCallback;
    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          fetch(url, requestHandler, tag);
        } catch (RuntimeException exception) {
          Log.e("MF", Log.getStackTraceString(exception));
          deliverError(requestHandler, tag, -1, null, exception);
        }
      }
    });
  }

  private void fetch(String url, Handler callbackHandler, Object callbackTag) {
    // Stays -1 when the failure happens before a status code is read.
    int responseCode = -1;
    try {
      URL urlObj = new URL(url);
      HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
      con.setRequestProperty("vdo-sdk", "Aegis/"+BuildConfig.VDO_VERSION_NAME);
      con.setRequestMethod("GET");

      responseCode = con.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) { // success
        deliverSuccess(callbackHandler, callbackTag, responseCode, readStream(con.getInputStream()));
      } else {
        Log.e("MF", "meta failed: " + responseCode);
        // A null error stream makes readStream throw; the RuntimeException handler in load then
        // reports failure with status -1.
        deliverError(callbackHandler, callbackTag, responseCode, readStream(con.getErrorStream()), null);
      }
    } catch (IOException | IllegalArgumentException e) {
      Log.e("MF", "error: " + e.toString() + "\n" + Log.getStackTraceString(e));
      deliverError(callbackHandler, callbackTag, responseCode, null, e);
    }
  }

  private String readStream(InputStream inputStream) throws IOException {
    BufferedReader in = new BufferedReader(
            new InputStreamReader(inputStream));
    String inputLine;
    StringBuffer response = new StringBuffer();

    // Line breaks are dropped, so a multi-line body is joined without separators.
    while ((inputLine = in.readLine()) != null) {
      response.append(inputLine);
    }
    in.close();

    return response.toString();
  }
  private void deliverSuccess(final Handler callbackHandler, final Object callbackTag, final int statusCode, final String response) {
    callbackHandler.post(new Runnable() {
      @Override
      public void run() {
        // Locking on the loader makes this check atomic with release, so no callback runs after
        // release has returned.
        synchronized (MetaLoader.this) {
          if(callback != null) {
            callback.onSuccess(callbackTag, statusCode, response);
          }
        }
      }
    });
  }

  private void deliverError(final Handler callbackHandler, final Object callbackTag, final int statusCode, final String response, final Throwable throwable) {
    callbackHandler.post(new Runnable() {
      @Override
      public void run() {
        synchronized (MetaLoader.this) {
          if(callback != null) {
            callback.onFailure(callbackTag, statusCode, response, throwable);
          }
        }
      }
    });
  }

  public interface Callback {
    void onSuccess(Object tag, int statusCode, String response);
    void onFailure(Object tag, int statusCode, String response, Throwable error);
  }
}
