package com.ralronia.aegis.core.playback;

/**
 * The playback tech chosen for a media, and the source a resume position came from.
 */
public enum StreamType {
    DASH("dash"), HLSE("hlse"), H6("h6"), OPEN_URL("url"), NONE("none"), CLIENT("client"), SERVER("server"), SDK("sdk");

    private final String value;

    StreamType(String value) {
        this.value = value;
    }

    public String getTechName() {
        return value;
    }

    public String getValue() {
        return value;
    }
}
