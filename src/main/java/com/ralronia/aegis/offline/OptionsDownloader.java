/*
 * Fetches a video's download options in two steps: first its metadata through MetaFetcher, started
 * on the main looper, then the options through OptionsFetcher, which gets that metadata and the
 * stored credential. The public entry points convert between video id and playbackInfo.
 * requestOptions then stores the credential, callback and player id in fields that metaListener
 * reads later, so a new request replaces the state of a pending one. Metadata failures are mapped
 * to error codes and delivered through Callback.onOptionsNotReceived, and cancel clears the
 * callback and stops both fetchers.
 */
package com.ralronia.aegis.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralronia.aegis.core.language.CoreUtils;
import com.ralronia.aegis.core.meta.ErrorCodes;
import com.ralronia.aegis.core.meta.MetaFetcher;
import com.ralronia.aegis.core.offline.OptionsFetcher;
import com.ralronia.aegis.core.session.ErrorReporter;
import com.ralronia.aegis.media.ErrorDescription;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Fetches the download options of a video.
 */
public final class OptionsDownloader {
    private final Context context;
    private Callback callback;
    private OptionsFetcher optionsFetcher;
    private MetaFetcher metaLoader;
    private String playerId;
    private String credential, encodedCredential;
    /**
     * The default language; the variants without a language argument reuse whatever the last
     * request stored here.
     */
    private String language = "en";

    public OptionsDownloader(Context ctx) {
        this.context = ctx;
    }

    /**
     * Once the callback is null, notifyError reports nothing further.
     */
    public void cancel() {
        callback = null;
        if (metaLoader != null) {
            metaLoader.stop();
        }
        if (optionsFetcher != null) {
            optionsFetcher.release();
        }
    }

    /**
     * The video id is decoded from playbackInfo; a decoding failure is rethrown as
     * IllegalArgumentException.
     */
    public void downloadOptionsWithOtp(String otp, String playbackInfo, String playerId, Callback callback)
            throws IllegalArgumentException {
        String videoId;
        try {
            videoId = CoreUtils.decodeVideoId(playbackInfo);
        } catch (UnsupportedEncodingException | JSONException e) {
            throw new IllegalArgumentException("Invalid playbackInfo");
        }
        requestOptions(otp, videoId, playbackInfo, playerId, language, callback);
    }

    public void downloadOptionsWithToken(String token, String videoId, String playerId, Callback callback)
            throws IllegalArgumentException {
        String playbackInfo;
        try {
            playbackInfo = CoreUtils.encodeVideoId(videoId);
        } catch (UnsupportedEncodingException | JSONException e) {
            throw new IllegalArgumentException("Invalid videoId");
        }

        requestOptions(token, videoId, playbackInfo, playerId, language, callback);
    }

    private void requestOptions(String credential, String videoId, String encodedVideoId, String playerId, String lang,
                                Callback callback) {
        this.credential = credential;
        this.callback = callback;
        this.playerId = playerId;
        // Holds the playbackInfo string, which is handed to OptionsFetcher once the metadata
        // arrives.
        this.encodedCredential = encodedVideoId;
        this.language = lang;
        loadMeta(videoId, playerId, lang);
    }

    public void downloadOptionsWithToken(String token, String videoId, String playerId, String lang,
                                         Callback callback) throws IllegalArgumentException {

        String playbackInfo;
        try {
            playbackInfo = CoreUtils.encodeVideoId(videoId);
        } catch (UnsupportedEncodingException | JSONException e) {
            throw new IllegalArgumentException("Invalid videoId");
        }

        requestOptions(token, videoId, playbackInfo, playerId, lang, callback);
    }

    private void loadMeta(final String videoId, final String playerId, final String lang) {
        // The previous loader is stopped so that only the latest request goes on to fetch options.
        if (metaLoader != null) {
            metaLoader.stop();
        }

        metaLoader = new MetaFetcher(this.context);
        Handler handler = new Handler(Looper.getMainLooper());
        // The fetch is posted to the main looper, so it starts on the main thread even when the
        // caller is on another thread.
        handler.post(() -> {
            final String baseUrl = "https://dev.mediahost.example/api/meta/";
            String requestUrl = baseUrl + videoId;
            // The player path segment is added only for a non-empty player id.
            if (playerId != null && !playerId.isEmpty())
                requestUrl += "/player/" + playerId;
            metaLoader.fetch(requestUrl, lang, new Object(), metaListener);
        });
    }

    private final MetaFetcher.Callback metaListener = new MetaFetcher.Callback() {
        @Override
        public void onMetaReceived(Object cookie, int statusCode, String meta, long finishTimeMillis,
                                   String url, String payload) {
            // Releases any earlier options fetch before starting a new one.
            if (optionsFetcher != null) {
                optionsFetcher.release();
            }
            optionsFetcher = new OptionsFetcher();
            optionsFetcher.fetch(context, encodedCredential, credential, meta, playerId, callback);
        }

        @Override
        public void onMetaNotReceived(Object cookie, int statusCode, String payload, Throwable error,
                                      String source, String meta) {
            int errorCode;
            // Maps the failure to an error code, e.g. 404 gives 5127, 503 gives 5128, an
            // IOException with another status gives 5129, and anything else gives 5126.
            if (statusCode >= 400 && statusCode < 500) {
                errorCode = 5127;
            } else if (statusCode >= 500 && statusCode < 600) {
                errorCode = 5128;
            } else if (error instanceof IOException) {
                errorCode = 5129;
            } else {
                errorCode = 5126;
            }
            ErrorDescription errorDesc = new ErrorDescription(errorCode, ErrorCodes.getErrorMessage(errorCode), statusCode);
            notifyError(errorDesc);
        }

        @Override
        public void onMetaUrlFailed(Object cookie, int statusCode, String source, boolean moreUrls) {
            // A failure of a single URL is only reported to ErrorReporter and is not passed on to
            // the callback.
            ErrorReporter.getInstance().report(statusCode, source, moreUrls);
        }
    };

    private void notifyError(ErrorDescription error) {
        // The field is read once, so the null check and the call use the same reference.
        Callback initCallback = this.callback;
        if (initCallback != null) {
            initCallback.onOptionsNotReceived(error);
        }
    }

    /**
     * Receives the result of an options download.
     */
    public interface Callback {
        /**
         * Called with the parsed download options.
         */
        void onOptionsReceived(DownloadOptions downloadOptions);

        /**
         * Called with an error code, its message and the HTTP status when metadata cannot be
         * fetched.
         */
        void onOptionsNotReceived(ErrorDescription error);
    }
}
