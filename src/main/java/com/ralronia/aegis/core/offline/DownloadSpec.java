/*
 * Carries what one video's offline licence and download need. Every field is public and final and
 * is set once from the constructor argument of the same name, with no checks, so a null is stored
 * as given.
 */
package com.ralronia.aegis.core.offline;

import com.ralronia.aegis.media.MediaInfo;

import java.util.ArrayList;

/**
 * What the offline licence and the download of one video need, read from a {@link DlServiceSpec}.
 */
public final class DownloadSpec {
    public final String videoId;
    public final String type;
    public final String meta;
    public final String manifestUrl;
    public final String licenseUrl;
    public final ArrayList<String> fallbackServers;
    public final String licTokenParams;
    public final String poster;
    public final String loc;
    public final String posterName;
    public final String manifestName;
    public final String manifestOriginalName;
    public final MediaInfo media;
    /**
     * Both this array and fallbackServers are the caller's own objects, kept without copying, so
     * later changes made through them show here even though the fields are final.
     */
    public final int[] trackIds;
    public final String integrityCloudId;

    /**
     * There are fifteen positional arguments, many of them Strings, so callers must keep this
     * exact order. A swapped pair compiles without error and is stored silently.
     */
    public DownloadSpec(String videoId, String type, String meta, String manifestUrl, String licenseUrl,
                        ArrayList<String> fallbackServers, String licTokenParams, String poster, String loc,
                        String posterName, String manifestName, String manifestOriginalName, MediaInfo media,
                        int[] trackIds, String integrityCloudId) {
        this.videoId = videoId;
        this.type = type;
        this.meta = meta;
        this.manifestUrl = manifestUrl;
        this.licenseUrl = licenseUrl;
        this.fallbackServers = fallbackServers;
        this.licTokenParams = licTokenParams;
        this.poster = poster;
        this.loc = loc;
        this.posterName = posterName;
        this.manifestName = manifestName;
        this.manifestOriginalName = manifestOriginalName;
        this.media = media;
        this.trackIds = trackIds;
        this.integrityCloudId = integrityCloudId;
    }
}
