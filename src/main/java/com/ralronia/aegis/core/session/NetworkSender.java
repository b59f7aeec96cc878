/*
 * Sends the HTTP requests used for session tracking on one private HandlerThread. putAsync and
 * postAsync wrap the URL, the body and an optional callback in a PendingRequest and queue it as a
 * message. handleMessage then runs the queued requests one at a time, in queue order. For a PUT,
 * the JSON reply's session field, or null on failure, is passed to the callback; POST replies are
 * only logged. I/O errors that happen while sending are logged on the worker thread and do not
 * reach the caller.
 */
package com.ralronia.aegis.core.session;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkSender implements RequestSender, Handler.Callback {

    /**
     * Started in the constructor. Each instance owns its own thread, which runs until close().
     */
    private final HandlerThread thread = new HandlerThread("DefaultRH:NetworkThread");
    private final Handler handler;

    /**
     * Message codes: SEND_PAYLOAD performs a PUT with reply handling, and SEND_PAYLOAD_NO_REPLY
     * performs a POST whose reply is only logged.
     */
    private static final int SEND_PAYLOAD = 1;
    private static final int SEND_PAYLOAD_NO_REPLY = 2;

    /**
     * Make optional post-initialisation configurations to HttpURLConnection before making the call
     */
    @SuppressWarnings("squid:S1186")
    protected void configureConnection(HttpURLConnection conn) {
        // Ignore
    }

    /**
     * The thread is started first because getLooper() waits until the started thread has its
     * looper ready.
     */
    NetworkSender() {
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public void putAsync(
            @NonNull final String url,
            @NonNull final String payload,
            @NonNull final SessionCallbacks.SessionCallback callback) throws MalformedURLException {
        // The URL is parsed on the calling thread, so a malformed URL throws here and nothing is
        // queued.
        URL destination = new URL(url);
        PendingRequest pendingRequest = new PendingRequest(destination, payload, callback);
        handler.obtainMessage(SEND_PAYLOAD, pendingRequest).sendToTarget();
    }

    @Override
    public void close() {
        // Messages that are already due are still handled. Messages sent after this call are not
        // delivered.
        thread.quitSafely();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning false for an unknown code lets the Handler fall back to its own handleMessage.
        switch (msg.what) {
            case SEND_PAYLOAD:
                PendingRequest pendingRequest = (PendingRequest) msg.obj;
                try {
                    doPut(pendingRequest.url, pendingRequest.payload, pendingRequest.callback);
                } catch (IOException ex) {
                    SessionLog.error("DefaultRH", "put err: " + Log.getStackTraceString(ex));
                }
                return true;
            case SEND_PAYLOAD_NO_REPLY:
                PendingRequest pendingRequest2 = (PendingRequest) msg.obj;
                try {
                    doPost(pendingRequest2.url, pendingRequest2.payload);
                } catch (IOException ex) {
                    SessionLog.error("DefaultRH", "patch err: " + Log.getStackTraceString(ex));
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void postAsync(@NonNull final String url, @NonNull final String payload)
            throws MalformedURLException {
        URL destination = new URL(url);
        PendingRequest pendingRequest = new PendingRequest(destination, payload, null);
        handler.obtainMessage(SEND_PAYLOAD_NO_REPLY, pendingRequest).sendToTarget();
    }

    /**
     * Writes the payload as the body and then reads the status. Without a callback, the reply body
     * is never read. With a callback, the body must be a JSON object with a session key. A read or
     * parse failure passes null to the callback, so once a status has been read the callback is
     * called exactly once.
     */
    private void doPut(URL url, String payload, @Nullable SessionCallbacks.SessionCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("PUT");
        conn.setRequestProperty("Content-Type", "application/json");
        // This subclass hook runs after the method and Content-Type are set and before the body is
        // written, while the connection can still be configured.
        configureConnection(conn);
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(payload);
        wr.flush();
        wr.close();
        conn.connect();
        final int responseCode = conn.getResponseCode();
        SessionLog.debug("DefaultRH", "put response code = " + responseCode);
        if (callback != null) {
            SessionLog.debug("DefaultRH", "response msg = " + responseCode + " " + conn.getResponseMessage());
            SessionLog.debug("DefaultRH", "response content type = " + conn.getContentType());
            String sessionId = null;
            try {
                String resp = readResponseBody(conn);
                SessionLog.debug("DefaultRH", "response = " + resp);
                sessionId = extractSessionId(resp);
            } catch (IOException | JSONException e) {
                SessionLog.error("DefaultRH", Log.getStackTraceString(e));
                notifyCallback(null, callback);
                return;
            }
            notifyCallback(sessionId, callback);
        }
    }

    /**
     * Follows the same request sequence as doPut but uses POST. The reply is read only for
     * logging, and a failed read is logged and not rethrown.
     */
    private void doPost(URL url, String payload) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        configureConnection(conn);
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(payload);
        wr.flush();
        wr.close();
        conn.connect();
        final int responseCode = conn.getResponseCode();
        SessionLog.debug("DefaultRH", "post response code = " + responseCode);
        SessionLog.debug("DefaultRH", "response msg = " + responseCode + " " + conn.getResponseMessage());
        SessionLog.debug("DefaultRH", "response content type = " + conn.getContentType());
        try {
            String resp = readResponseBody(conn);
            SessionLog.debug("DefaultRH", "response = " + resp);
        } catch (IOException e) {
            // log and continue
            SessionLog.error("DefaultRH", Log.getStackTraceString(e));
        }
    }

    /**
     * Exceptions thrown by the callback are caught and logged, so they do not propagate out of
     * handleMessage on the network thread.
     */
    private void notifyCallback(@Nullable final String sessionId, @NonNull final SessionCallbacks.SessionCallback callback) {
        try {
            callback.onResult(sessionId);
        } catch (Exception e) {
            SessionLog.error("DefaultRH", "init callback failure " + Log.getStackTraceString(e));
        }
    }

    private String readResponseBody(HttpURLConnection conn) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStream in;
        // Chooses the stream by the leading digit of the status code. For example, 200 or 204 read
        // getInputStream, while 404 or 500 read getErrorStream.
        if (String.valueOf(conn.getResponseCode()).startsWith("2")) { // 2xx response code
            in = new BufferedInputStream(conn.getInputStream());
        } else {
            in = new BufferedInputStream(conn.getErrorStream());
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String inputLine = "";
        // Lines are joined without separators. That leaves JSON parseable but merges multi-line
        // text.
        while ((inputLine = reader.readLine()) != null) {
            sb.append(inputLine);
        }
        in.close();
        return sb.toString();
    }

    /**
     * Throws JSONException if the body is not a JSON object or has no session key.
     */
    @NonNull
    private String extractSessionId(@NonNull String resp) throws JSONException {
        JSONObject jsonResp = new JSONObject(resp);
        return jsonResp.getString("session");
    }

    /**
     * Carried as Message.obj from the enqueue methods to handleMessage. callback is null for POST
     * requests.
     */
    private static class PendingRequest {
        @NonNull URL url;
        @NonNull String payload;
        @Nullable SessionCallbacks.SessionCallback callback;

        PendingRequest(@NonNull URL url, @NonNull String payload, @Nullable SessionCallbacks.SessionCallback callback) {
            this.url = url;
            this.payload = payload;
            this.callback = callback;
        }
    }
}
