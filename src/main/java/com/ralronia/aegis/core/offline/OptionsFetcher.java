/*
 * Resolves download options for a video: it parses the playback metadata spec, checks that DASH
 * with a Widevine license server is usable, picks a manifest URL, lets TrackExtractor read its
 * tracks, and assembles an OptionsResult for the caller. Work moves across threads: fetch posts to
 * this instance's worker thread, which starts a short-lived thread to choose the playback type,
 * which in turn posts to the main looper to build the manifest and start extraction. Results come
 * back through the TrackExtractor.Listener methods. deliverOptions and deliverError post to the
 * looper of the thread that called fetch and check the callback under this object's lock, so
 * nothing reaches the caller once release has cleared it.
 */
package com.ralronia.aegis.core.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ralronia.aegis.core.language.CoreUtils;
import com.ralronia.aegis.core.language.ManifestWriter;
import com.ralronia.aegis.core.meta.ErrorMessages;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.offline.DownloadOptions;
import com.ralronia.aegis.offline.OptionsDownloader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;

public final class OptionsFetcher implements TrackExtractor.Listener {
  /**
   * Set by fetch and cleared by release; it is read and written only while holding this object's
   * lock.
   */
  @Nullable private OptionsDownloader.Callback callback = null;

  private static final String TAG = "DOptF";

  /**
   * These fields are written by fetch and read later on other threads, so a second fetch
   * overwrites them for any work still in flight.
   */
  private String playbackInfo;
  private String token;
  private String spec;
  private Context context;
  private String extras;

  private final HandlerThread workerThread = new HandlerThread("OpF");
  private final Handler workerHandler;

  private Handler callbackHandler;
  private MetaParser parser;

  /**
   * The worker thread starts here, so each instance owns a running thread until release quits it.
   */
  public OptionsFetcher() {
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
  }

  public synchronized void fetch(Context context,
      String playbackInfo, String token, String spec, String extras,
      OptionsDownloader.Callback callback) {
    // fetch must run on a thread that has a Looper, because both results and errors are posted
    // back to it.
    this.callbackHandler = new Handler(Looper.myLooper());
    this.playbackInfo = playbackInfo;
    this.token = token;
    this.spec = spec;
    this.context = context;
    this.extras = extras;
    this.callback = callback;
    workerHandler.post(() -> {
      try {
        fetchDashOptions();
      } catch (JSONException | IOException | IllegalArgumentException e) {
        CoreUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
        // UnsupportedEncodingException is a subclass of IOException, so it is tested explicitly to
        // get 3106 instead of 5130.
        final int errorCode =
            e instanceof JSONException || e instanceof IllegalArgumentException
                || e instanceof UnsupportedEncodingException
                ? 3106 : 5130;
        deliverError(new ErrorDescription(errorCode, ErrorMessages.getErrorMessage(errorCode), -1), e);
      }
    });
  }

  /**
   * Quitting the worker thread drops any fetch work not yet started.
   */
  public synchronized void release() {
    callback = null;
    workerThread.quit();
  }

  @WorkerThread
  private void fetchDashOptions() throws JSONException, IOException {
    // Kept in a field because onTracksReady reads the same parsed metadata later.
    parser = new MetaParser(spec);
    // A new thread is made for each call; quitSafely below lets the one posted task finish and
    // then ends the thread.
    final HandlerThread handlerThread = new HandlerThread("bgThread");
    handlerThread.start();
    final Handler handler = new Handler(handlerThread.getLooper());
    // An exception while picking the type is only logged here, and no error is delivered to the
    // caller in that case.
    handler.post(() -> {
      try {
        final String playbackType = pickDashType(parser);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
          try {
            // Error 1222 is delivered when no usable DASH entry exists.
            if (playbackType == null || !playbackType.equals("dash")) {
              deliverError(new ErrorDescription(1222,
                  ErrorMessages.getErrorMessage(1222), -1), null);
              return;
            }
            String playbackUrl = parser.getManifest(playbackType);
            // A manifest Uri written by ManifestWriter replaces the parser's URL; if writing
            // fails, the crash is recorded and the parser's URL is kept.
            try {
              final Uri uri = ManifestWriter.createManifest(context,
                  CoreUtils.decodeVideoId(playbackInfo), spec, token);
              if (uri != null) {
                playbackUrl = uri.toString();
              }
            } catch (Exception exception) {
              DbAdapter.getInstance(context).logCrash(exception, null, true);
            }
            // Error 3107 is delivered when neither source produced a URL.
            if (playbackUrl == null) {
              deliverError(new ErrorDescription(
                  3107, ErrorMessages.getErrorMessage(
                  3107
              ), -1), null);
              return;
            }
            final String finalPlaybackUrl = playbackUrl;
            TrackExtractor trackExtractor = new TrackExtractor();
            // This object is the listener, so extraction continues in onTracksReady or onError.
            trackExtractor.prepare(context, finalPlaybackUrl, this);
          } catch (Exception exception) {
            CoreUtils.logDebugMessage(TAG, Log.getStackTraceString(exception));
            final int errorCode = exception instanceof JSONException
                || exception instanceof IllegalArgumentException ? 3106 : 5130;
            deliverError(new ErrorDescription(errorCode,
                ErrorMessages.getErrorMessage(errorCode), -1), exception);
          }
        });
      } catch (Exception exception) {
        CoreUtils.logDebugMessage(TAG, Log.getStackTraceString(exception));
      }
    });
    handlerThread.quitSafely();
  }

  /**
   * Posted to the fetch caller's looper; the null check under the lock keeps options from reaching
   * a caller after release.
   */
  private void deliverOptions(final DownloadOptions options) {
    callbackHandler.post(() -> {
      synchronized (this) {
        if (callback != null) {
          callback.onOptionsReceived(options);
        }
      }
    });
  }

  private void deliverError(final ErrorDescription error, @Nullable final Throwable cause) {
    callbackHandler.post(() -> {
      synchronized (this) {
        if (callback != null) {
          callback.onOptionsNotReceived(error);
        }
      }
    });
  }

  /**
   * Returns "dash" only when the tech list contains "dash", the parser yields a non-null Widevine
   * license server, and the device supports Widevine; a lookup failure skips that entry, and null
   * means nothing qualified.
   */
  private String pickDashType(MetaParser metaParser) {
    String[] tech = metaParser.getTech();
    CoreUtils.logTrace(TAG, Arrays.toString(tech));
    for (String s : tech) {
      if ("dash".equals(s)) {
        String licServer;
        try {
          licServer = metaParser.getWidevineLicenseServer();
        } catch (JSONException ex) {
          continue;
        }
        if (licServer != null && CoreUtils.isWidevineSupported()) {
          return "dash";
        }
      }
    }
    return null;
  }

  /**
   * A token in JWT form goes under "jwt" and any other token under "otp", as in {"otp":...,
   * "playbackInfo":...}. A null token throws IllegalArgumentException, which callers map to 3106.
   * The UTF-8 JSON is then encoded as URL-safe Base64 without line breaks.
   */
  private static String buildRequestBody(String playbackInfo, String token)
      throws UnsupportedEncodingException, JSONException {
    org.json.JSONObject jsonObject = new org.json.JSONObject();
    if (token != null && CoreUtils.isJwtFormat(token)) {
      jsonObject.put("jwt", token);
    } else if (token != null) {
      jsonObject.put("otp", token);
    } else {
      throw new IllegalArgumentException();
    }
    jsonObject.put("playbackInfo", playbackInfo);
    byte[] data = jsonObject.toString().getBytes("UTF-8");
    return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
  }

  @Override public void onTracksReady(String originalPlaybackUrl, TrackList trackList) {
    try {
      // The encoded request body replaces the auth token placeholder in the license server URL.
      final String licServer = CoreUtils.replaceAuthToken(
          parser.getWidevineLicenseServer(),
          buildRequestBody(playbackInfo, token));
      final String licServerFb = parser.getFallbackLicenseServers();
      String posterUrl = null;
      // The poster is optional: only the first URL is used, and a lookup failure is just logged.
      try {
        String[] postUrls = parser.getPosterUrls();
        if (postUrls.length > 0) {
          posterUrl = postUrls[0];
        }
      } catch (JSONException exception) {
        CoreUtils.logDebugMessage(TAG, Log.getStackTraceString(exception));
      }
      // The license URLs are built before this check, so a failure there yields 3106 or 5130 even
      // when extraction also failed.
      if (trackList == TrackList.ERROR) {
        deliverError(new ErrorDescription(3108,
            ErrorMessages.getErrorMessage(3108), -1), null);
        return;
      }
      String id = CoreUtils.decodeVideoId(playbackInfo);
      MediaInfo mediaInfo =
          new MediaInfo(3, id, parser.getTitle(), parser.getDescription(),
              parser.getDuration());
      // A JSON object with "token", "videoId" and "playbackInfo"; "token" is the same field
      // createSession reads from licTokenParams.
      String idTokenSpec =
          new org.json.JSONObject().put("token", token).put("videoId", id)
              .put("playbackInfo", playbackInfo).toString();
      ArrayList captions = new ArrayList<>();
      parser.loadCaptions(captions);
      ArrayList chapters = new ArrayList<>();
      // loadCaptions fills its list in place, while the list returned by loadChapters replaces the
      // one passed in.
      chapters = parser.loadChapters(chapters);
      final OptionsResult options =
          new OptionsResult(id, mediaInfo, trackList.mediaUrl, spec,
              originalPlaybackUrl, posterUrl, licServer, licServerFb,
              idTokenSpec, captions, chapters, extras);
      deliverOptions(options);
    } catch (JSONException | IOException | IllegalArgumentException e) {
      CoreUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
      final int errorCode = e instanceof JSONException
          || e instanceof IllegalArgumentException || e instanceof UnsupportedEncodingException
          ? 3106 : 5130;
      deliverError(new ErrorDescription(errorCode, ErrorMessages.getErrorMessage(errorCode), -1), e);
    }
  }

  /**
   * Extraction failures map to 3106 only for encoding errors and to 5130 for every other
   * IOException.
   */
  @Override public void onError(IOException e) {
    CoreUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
    int errorCode;
    if (e instanceof UnsupportedEncodingException) {
      errorCode = 3106;
    } else {
      errorCode = 5130;
    }
    deliverError(new ErrorDescription(
        errorCode, ErrorMessages.getErrorMessage(errorCode), -1), e
    );
  }
}
