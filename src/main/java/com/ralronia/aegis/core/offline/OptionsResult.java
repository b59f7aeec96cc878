package com.ralronia.aegis.core.offline;

import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.media.Chapter;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.DownloadOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Download options together with what a download of them needs. The field names are the ones its
 * readers use; the comment on each says what it holds.
 */
public final class OptionsResult extends DownloadOptions {
    /** manifest url, the download uri when no local manifest is written */
    public final String mediaUrl;
    /** meta json (ManifestWriter input) */
    public final String baseUrl;
    /** {"token","videoId","playbackInfo"} */
    public final String metadataJson;
    /** manifest url (download spec "dss.manf", loaded by LicenseAcquirer) */
    public final String licenseUrl;
    /** meta json (download spec "dss.meta") */
    public final String manifestUrl;
    /** licence server url (download spec "dss.lic") */
    public final String token;
    /** fallback licence servers as a json array, or null (download spec "dss.fbservers") */
    public final String tokenInfo;
    /** {"token","videoId","playbackInfo"} (download spec "dss.lictokenparams") */
    public final String licReqHeaderKey;
    public final String posterUrl;
    public final String scrubUrl;
    public final List<Caption> captions;
    public final ArrayList<Chapter> chapters;
    public final String extras;

    public OptionsResult(String id, MediaInfo mediaInfo, Track[] tracks, String meta,
                         String originalPlaybackUrl, String posterUrl, String licServer,
                         String licServerFb, String idTokenSpec, ArrayList<Caption> captions,
                         ArrayList<Chapter> chapters, String extras) {
        super(id, mediaInfo, tracks);
        this.mediaUrl = originalPlaybackUrl;
        this.baseUrl = meta;
        this.metadataJson = idTokenSpec;
        this.licenseUrl = originalPlaybackUrl;
        this.manifestUrl = meta;
        this.token = licServer;
        this.tokenInfo = licServerFb;
        this.licReqHeaderKey = idTokenSpec;
        this.posterUrl = posterUrl;
        this.scrubUrl = new MetaParser(meta).getScrubbingPreviewUrl(null);
        this.captions = captions;
        this.chapters = chapters;
        this.extras = extras;
    }
}
