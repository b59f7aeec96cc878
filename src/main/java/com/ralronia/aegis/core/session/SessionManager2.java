/*
 * Keeps one process-wide registry of Session2 objects, keyed by media id together with the
 * onlyLocal flag. createSession builds a session through SessionCallbacks and stores it, and
 * getSession reads it back by the same pair. removeSession ends a session and drops every key that
 * shares its media id.
 */
package com.ralronia.aegis.core.session;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.ralronia.aegis.core.language.VdoUtils;

public class SessionManager2 {

    /**
     * volatile pairs with the double-checked locking below; the second null check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    private static volatile SessionManager2 instance = null;
    ConcurrentHashMap sessions;

    private SessionManager2() {
        sessions = new ConcurrentHashMap();
    }

    public static SessionManager2 getInstance() {
        if (instance == null) {
            synchronized (SessionManager2.class) {
                if (instance == null) {
                    instance = new SessionManager2();
                }
            }
        }

        return instance;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public Session2 createSession(@NonNull Context context,
                                  @NonNull String mediaId,
                                  @NonNull String refUrl,
                                  @NonNull String refVersion,
                                  @Nullable String viewer,
                                  boolean onlyLocal,
                                  boolean offlinePlayback) {
        // Stays null if SessionInitException is thrown; nothing is stored in that case, and
        // callers receive null.
        Session2 session2 = null;

        boolean online = !onlyLocal;
        try {
            session2 = SessionCallbacks.create(
                    context,
                    mediaId,
                    refVersion,
                    refUrl,
                    online,
                    SessionCallbacks.buildDimensions(context),
                    viewer,
                    offlinePlayback
            );

            // save
            Pair<String, Boolean> sessionKey = new Pair<>(mediaId, onlyLocal);
            // A later call with the same mediaId and onlyLocal pair replaces the session stored
            // under that key.
            sessions.put(sessionKey, session2);
        } catch (Session2.SessionInitException e) {
            VdoUtils.logDebugMessage("PSManager", Log.getStackTraceString(e));
        }

        return session2;
    }

    public Session2 getSession(String mediaId, boolean onlyLocal) {
        // android.util.Pair compares both members in equals, so a freshly built pair finds the
        // entry stored by createSession.
        Pair <String, Boolean> sessionKey = new Pair<>(mediaId, onlyLocal);
        Session2 session = null;
        if (sessions.containsKey(sessionKey)) {
            session = (Session2) sessions.get(sessionKey);
        }
        return session;
    }

    public void removeSession(Session2 ps) {
        String mediaId = ps.mediaId;
        ps.end();
        Set<Pair<String, Boolean>> keys = sessions.keySet();
        // ConcurrentHashMap's key set allows removal during iteration, and entries for both
        // onlyLocal values of this media id are removed.
        for (Pair<String, Boolean> p : keys) {
            if (Objects.equals(p.first, mediaId)) { // an online (otp) session has no media id
                sessions.remove(p);
            }
        }
    }

}
