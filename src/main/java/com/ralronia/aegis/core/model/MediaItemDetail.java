package com.ralronia.aegis.core.model;

/**
 * {@link com.ralronia.aegis.core.item.MediaItemDetail} under the name {@code DbAdapter} imports.
 */
public class MediaItemDetail extends com.ralronia.aegis.core.item.MediaItemDetail {
    public MediaItemDetail(String mediaId, String csSessionId, String metaData, String b64Annotations) {
        super(mediaId, csSessionId, metaData, b64Annotations);
    }
}
