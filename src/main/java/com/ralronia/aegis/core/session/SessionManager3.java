package com.ralronia.aegis.core.session;

/**
 * Gives the SDK session id of this process (the one sent with every analytics session).
 */
public final class SessionManager3 {
    private static final SessionManager3 instance = new SessionManager3();

    private SessionManager3() {
    }

    public static SessionManager3 getInstance() {
        return instance;
    }

    public String getSessionId() {
        return SessionCallbacks.newSdkSessionId();
    }
}
