package com.ralronia.aegis.core.item;

/**
 * What is kept of the media item played last: its meta and licence annotations.
 */
public class MediaItemDetail {
    private final String metaData;
    private final String b64Annotations;

    public MediaItemDetail(String mediaId, String csSessionId, String metaData, String b64Annotations) {
        this.metaData = metaData;
        this.b64Annotations = b64Annotations;
    }

    public String getMeta() {
        return metaData;
    }

    public String getAnnotationCode() {
        return b64Annotations;
    }
}
