/*
 * Mutable holder of a media id and three flags, from which online and offline status is derived
 * rather than stored.
 */
package com.ralronia.aegis.core.playback;

public class StateFlags {
    private boolean internetRequired;
    private boolean fetchMeta;
    private boolean savedOffline;
    private String mediaId;

    public void setFetchMeta(boolean fetchMeta) {
        this.fetchMeta = fetchMeta;
    }

    public void setInternetRequired(boolean internetRequired) {
        this.internetRequired = internetRequired;
    }

    public void setSavedOffline(boolean savedOffline) {
        this.savedOffline = savedOffline;
    }

    public boolean isOnline() {
        return !isOffline();
    }

    public boolean isSavedOffline() {
        return savedOffline;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isInternetRequired() {
        return internetRequired;
    }

    public boolean isOffline() {
        // Offline when meta fetching or a saved copy applies and internet is not required:
        // fetchMeta=true with internetRequired=true gives online.
        return (fetchMeta || savedOffline) && !internetRequired;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
