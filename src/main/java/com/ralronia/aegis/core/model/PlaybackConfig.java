/*
 * Mutable holder for a playback entry's label, token, URL and path plus an enabled flag; the
 * setters store values unchecked, so any string field may be null.
 */
package com.ralronia.aegis.core.model;

public class PlaybackConfig {

    private String label;
    private String token;

    private String url;
    private String path;

    /**
     * Starts disabled, so isEnabled returns false until setEnabled(true) is called.
     */
    private boolean enabled = false;

    public String getLabel() {
        return label;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
