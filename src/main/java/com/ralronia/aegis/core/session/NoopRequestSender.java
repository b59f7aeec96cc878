package com.ralronia.aegis.core.session;

/**
 * A {@link RequestSender} that sends nothing (download sessions are only kept locally).
 */
class NoopRequestSender implements RequestSender {
    @Override
    public void putAsync(String url, String payload, SessionCallbacks.SessionCallback callback) {
    }

    @Override
    public void postAsync(String url, String payload) {
    }

    @Override
    public void close() {
    }
}
