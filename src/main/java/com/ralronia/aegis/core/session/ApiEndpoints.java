package com.ralronia.aegis.core.session;

/**
 * The analytics session endpoints.
 */
final class ApiEndpoints {
    private static final String SESSION_URL = "https://stats.example/api/session";

    private ApiEndpoints() {
    }

    /** PUT here creates a session; the answer is {"session": id}. */
    static String createSessionUrl() {
        return SESSION_URL;
    }

    /** POST to this prefix + session id patches the session. */
    static String sessionUrlPrefix() {
        return SESSION_URL + "/";
    }
}
