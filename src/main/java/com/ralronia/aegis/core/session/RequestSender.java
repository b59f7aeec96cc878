package com.ralronia.aegis.core.session;

import java.net.MalformedURLException;

/**
 * Sends session payloads: PUT creates a session (its id comes back through the callback), POST
 * patches it.
 */
interface RequestSender {
    void putAsync(String url, String payload, SessionCallbacks.SessionCallback callback)
            throws MalformedURLException;

    void postAsync(String url, String payload) throws MalformedURLException;

    void close();
}
