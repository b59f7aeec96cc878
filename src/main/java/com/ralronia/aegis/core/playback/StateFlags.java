package com.ralronia.aegis.core.playback;

public class StateFlags {
    private boolean paused;
    private boolean buffering;
    private boolean seeking;
    private String message;

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public boolean isNotStalled() {
        return !isStalled();
    }

    public boolean isSeeking() {
        return seeking;
    }

    public String getMessage() {
        return message;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStalled() {
        return (buffering || seeking) && !paused;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // names the playback engines read these flags by
    public boolean isOffline() { return isStalled(); }

    public boolean isOnline() { return isNotStalled(); }

    public boolean isExternal() { return isSeeking(); }

    public String getId() { return message; }

    public String getMediaId() { return message; }
}
