package com.ralronia.aegis.player;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralronia.aegis.core.threading.ThreadChecker;
import com.ralronia.aegis.core.language.VdoUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;

/**
 * Parameters for VdoPlayer initialization
 */
public final class VdoInitParams implements Parcelable {

    /**
     * The private constructor copies this value into otp as well, so token and otp always match in
     * instances it builds. Only the Parcel path reads the two separately.
     */
    public final String token;

    public final String otp;   // Auth token for authentication
    public final String playbackInfo;
    public final String mediaId;
    public final String preferredCaptionsLanguage;    // locale for captions to be shown

    public final boolean offlinePlayback;   // true if offline video is to be played
    public final long startTimeMs;   // start of clipped portion, in milliseconds
    public final long endTimeMs;     // end of clipped portion, in milliseconds
    public final boolean showClipping;
    public final int markerColor;
    public final int resumeTimeMs;
    public final boolean autoplay;

    public final boolean forceLowestBitrate;
    public final boolean forceHighestSupportedBitrate;
    public final int maxVideoBitrateKbps;
    public final String[] techOverride;
    public final boolean disableAnalytics;
    public final boolean allowAdbDebugging;
    public final boolean isAutoResumeEnabled;
    public final String customPlayerId;
    /**
     * This map is kept by reference, not copied. getBuilder() and the Builder pass the same map
     * on, so a change through one instance shows in every instance built from it. equals()
     * dereferences it without a null check, and the factories and the builder always supply a map.
     */
    public HashMap<String,Object> configMap;
    /**
     * VdoMediaMetadata has setters and is held by reference, so changing it after build() changes
     * what equals() sees for this instance.
     */
    public final VdoMediaMetadata vdoMediaMetadata;
    public final boolean skipMedia3VersionCheck;

    public final String languageCode;
    public final String mediaUrl;
    public final String licenseUrl;

    /**
     * creates parameters for playing a video offline
     *
     * @param mediaId the ID of the offline video to play
     * @return params for offline playback
     */
    public static VdoInitParams createParamsForOffline(String mediaId, boolean isOfflineTracking) {
        // This uses the same defaults as a new Builder. The clip runs from 0 to Integer.MAX_VALUE
        // ms (about 24.8 days), which passes the constructor check. Resume time is
        // Integer.MIN_VALUE, and autoplay and ADB debugging are on. isOfflineTracking fills the
        // auto-resume slot.
        return new VdoInitParams(null, null, null, true, mediaId, 0, Integer.MAX_VALUE, Integer.MIN_VALUE, true, -1, true, false, false, Integer.MAX_VALUE, new String[0], false, true, isOfflineTracking, null, new HashMap<>(), null, false, null, null, null);
    }

    @Deprecated
    public static VdoInitParams createParamsWithOtp(String otp, String videoId) {
        // This passes otp as the token and videoId unencoded as playback info. Unlike the other
        // factories, it sets resume time to 0 rather than Integer.MIN_VALUE.
        return new VdoInitParams(otp, videoId, null, false, null, 0, Integer.MAX_VALUE, 0, true, -1, true, false, false, Integer.MAX_VALUE, new String[0], false, true, false, null, new HashMap<>(), null, false, null, null, null);
    }
    /**
     * creates parameters for playing a video
     *
     * @param token the jwt from server
     * @param videoId the ID for the video
     * @return params for playing the video
     */
    public static VdoInitParams createParamsWithToken(String token, String videoId) throws IllegalArgumentException{
        try {
            if (!VdoUtils.isJwtFormat(token)) {
                throw new IllegalArgumentException("token is not in required format");
            }
            String encodedVideoId = VdoUtils.encodeVideoId(videoId);
            return new VdoInitParams(token, encodedVideoId, null, false, null, 0, Integer.MAX_VALUE, Integer.MIN_VALUE, true, -1, true, false, false, Integer.MAX_VALUE, new String[0], false, true, false, null, new HashMap<>(), null, false, null, null, null);
        } catch (Exception e) {
            // This catches every Exception, including the token check above. A malformed token and
            // a bad videoId both surface as IllegalArgumentException with this videoId message.
            throw new IllegalArgumentException("videoId is not in required format");
        }
    }

    /**
     * creates parameters for playing a video offline
     *
     * @param mediaId the ID of the offline video to play
     * @return params for offline playback
     */
    public static VdoInitParams createParamsForOffline(String mediaId) {
        // Offline tracking is off, so auto-resume is false in the result.
        return createParamsForOffline(mediaId, false);
    }



    /**
     * Only the factories and Builder.build() call this. Argument order differs from field order:
     * resume time comes before showClipping. There is no separate otp argument, because token
     * fills both fields.
     */
    private VdoInitParams(String token, String videoId, String locale, boolean offlinePlayback, String mediaId, long startTimeMs, long endTimeMs, int resumeTimeMs, boolean showClipping, int markerColor, boolean autoplay, boolean forceLowestBitrate, boolean forceHighestSupportedBitrate, int maxVideoBitrateKbps, String[] techOverride, boolean disableAnalytics, boolean allowAdbDebugging, boolean isAutoResumeEnabled, String customPlayerId, HashMap<String, Object> configMap, VdoMediaMetadata mediaMetaData, boolean skipVersionCheck, String languageCode, String mediaUrl, String licenseUrl) {
        // Clip rule: start is at least 0, end is above 0, and start is strictly below end. For
        // example, (0, 5000) passes, while (5000, 5000) and (-1, 100) throw. Builder setters do
        // not check, so a bad clip fails only at build(). The Parcel constructor skips this check.
        if (startTimeMs < 0 || endTimeMs <= 0 || startTimeMs >= endTimeMs) {
            throw new IllegalArgumentException("Invalid clipping data");
        }
        this.token = token;
        this.otp = token;
        this.playbackInfo = videoId;
        this.preferredCaptionsLanguage = locale;
        this.offlinePlayback = offlinePlayback;
        this.mediaId = mediaId;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.showClipping = showClipping;
        this.markerColor = markerColor;
        this.resumeTimeMs = resumeTimeMs;
        this.autoplay = autoplay;
        this.forceLowestBitrate = forceLowestBitrate;
        this.forceHighestSupportedBitrate = forceHighestSupportedBitrate;
        this.maxVideoBitrateKbps = maxVideoBitrateKbps;
        this.techOverride = techOverride;
        this.disableAnalytics = disableAnalytics;
        this.allowAdbDebugging = allowAdbDebugging;
        this.isAutoResumeEnabled = isAutoResumeEnabled;
        this.customPlayerId = customPlayerId;
        this.configMap = configMap;
        this.vdoMediaMetadata = mediaMetaData;
        this.skipMedia3VersionCheck = skipVersionCheck;
        this.languageCode = languageCode;
        this.mediaUrl = mediaUrl;
        this.licenseUrl = licenseUrl;
    }

    /**
     * This reads fields in exactly the order writeToParcel writes them. Changing, adding or
     * removing a field in one method without the other shifts every later value.
     */
    private VdoInitParams(Parcel parcel) {
        this.token = parcel.readString();
        this.otp = parcel.readString();
        this.playbackInfo = parcel.readString();
        this.preferredCaptionsLanguage = parcel.readString();
        this.offlinePlayback = parcel.readInt() != 0;
        this.mediaId = parcel.readString();
        this.startTimeMs = parcel.readLong();
        this.endTimeMs = parcel.readLong();
        this.showClipping = parcel.readInt() != 0;
        this.markerColor = parcel.readInt();
        this.resumeTimeMs = parcel.readInt();
        this.autoplay = parcel.readInt() != 0;
        this.forceLowestBitrate = parcel.readInt() != 0;
        this.forceHighestSupportedBitrate = parcel.readInt() != 0;
        this.maxVideoBitrateKbps = parcel.readInt();
        String[] readValue = parcel.createStringArray();
        // writeStringArray(null) reads back as null, so null becomes an empty array.
        // Builder(VdoInitParams) reads techOverride.length and needs a non-null array.
        this.techOverride = readValue != null ? readValue : new String[0];
        this.disableAnalytics = parcel.readInt() != 0;
        this.allowAdbDebugging = parcel.readInt() != 0;
        this.isAutoResumeEnabled = parcel.readInt() != 0;
        this.customPlayerId = parcel.readString();
        // This is an unchecked cast. Keys and values are rebuilt by Java serialization, so they
        // are new objects, not the sender's.
        this.configMap = (HashMap<String, Object>) parcel.readSerializable();
        // This class's loader lets the nested Parcelable be found. A null written by
        // writeParcelable reads back as null.
        this.vdoMediaMetadata = parcel.readParcelable(VdoMediaMetadata.class.getClassLoader());
        this.skipMedia3VersionCheck = parcel.readInt() != 0;
        this.languageCode = parcel.readString();
        this.mediaUrl = parcel.readString();
        this.licenseUrl = parcel.readString();
    }

    /**
     * The new Builder copies techOverride but shares configMap and vdoMediaMetadata with this
     * instance. It also carries over otp, which build() does not pass on.
     */
    public Builder getBuilder() {
        return new Builder(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // This requires an exact class match. The class is final, so this behaves like instanceof.
        if (o == null || VdoInitParams.this.getClass() != o.getClass()) {
            return false;
        }
        VdoInitParams other = (VdoInitParams) o;
        // Every field is compared, including vdoMediaMetadata, which hashCode() leaves out. A
        // field added here must also go into hashCode(), unless its own hashCode is not
        // content-based, as with the metadata.
        return !(this.offlinePlayback != other.offlinePlayback ||
                 !VdoUtils.areEqual(this.token, other.token) ||
                 !VdoUtils.areEqual(this.otp, other.otp) ||
                 !VdoUtils.areEqual(this.playbackInfo, other.playbackInfo) ||
                 !VdoUtils.areEqual(this.preferredCaptionsLanguage, other.preferredCaptionsLanguage) ||
                 !VdoUtils.areEqual(this.mediaId, other.mediaId) ||
                 this.startTimeMs != other.startTimeMs ||
                 this.endTimeMs != other.endTimeMs ||
                 this.showClipping != other.showClipping ||
                 this.markerColor != other.markerColor ||
                 this.resumeTimeMs != other.resumeTimeMs ||
                 this.autoplay != other.autoplay ||
                 this.forceLowestBitrate != other.forceLowestBitrate ||
                 this.forceHighestSupportedBitrate != other.forceHighestSupportedBitrate ||
                 this.maxVideoBitrateKbps != other.maxVideoBitrateKbps ||
                 !Arrays.equals(techOverride, other.techOverride) ||
                 this.disableAnalytics != other.disableAnalytics ||
                 this.allowAdbDebugging != other.allowAdbDebugging ||
                 this.isAutoResumeEnabled != other.isAutoResumeEnabled ||
                 !this.configMap.equals(other.configMap) ||
                 !VdoUtils.areEqual(this.customPlayerId, other.customPlayerId) ||
                 !VdoUtils.areEqual(this.vdoMediaMetadata, other.vdoMediaMetadata) ||
                 this.skipMedia3VersionCheck != other.skipMedia3VersionCheck ||
                 !VdoUtils.areEqual(this.languageCode, other.languageCode) ||
                 !VdoUtils.areEqual(this.mediaUrl, other.mediaUrl) ||
                 !VdoUtils.areEqual(this.licenseUrl, other.licenseUrl));
    }

    /**
     * Builder to help construct instance of {@link VdoInitParams}.
     *
     * <p>
     * Contains setter methods for initializing different fields of {@link VdoInitParams} and a build method which returns the final {@link VdoInitParams} instance
     * </p>
     */
    public static class Builder {
        /**
         * Fields start at the same defaults the factories use. Setters store values without
         * validating them; checks happen in the VdoInitParams constructor when build() runs.
         */
        private String token;
        private String otp;
        private String playbackInfo;
        private String preferredCaptionsLanguage;
        private boolean offlinePlayback;
        private String mediaId;
        private long startTimeMs = 0;
        /**
         * Integer.MAX_VALUE ms, about 24.8 days, serves as the open end of the clip. It keeps
         * start < end true for any start from 0 up to Integer.MAX_VALUE - 1.
         */
        private long endTimeMs = Integer.MAX_VALUE;
        private boolean showClipping = true;
        private int markerColor = -1;
        private int resumeTimeMs = Integer.MIN_VALUE;
        private boolean autoplay = true;
        private boolean forceLowestBitrate;
        private boolean forceHighestSupportedBitrate;
        private int maxVideoBitrateKbps = Integer.MAX_VALUE;
        private String[] techOverride = new String[0];
        private boolean disableAnalytics;
        private boolean allowAdbDebugging = true;
        private boolean isAutoResumeEnabled = false;
        private String customPlayerId;
        private HashMap<String,Object> configMap = new HashMap<>();
        /**
         * The checker is created with the Builder. build() and most setters call check() before
         * changing state.
         */
        private final ThreadChecker lock = ThreadChecker.create(null);
        private VdoMediaMetadata vdoMediaMetadata;

        private boolean skipMedia3VersionCheck = false;

        private String languageCode;

        private String mediaUrl;
        private String licenseUrl;

        /**
         * Creates a Builder
         *
         * @param params the params object used for creating the new builder object
         */
        private Builder(VdoInitParams params) {
            this.token = params.token;
            this.otp = params.otp;
            this.playbackInfo = params.playbackInfo;
            this.preferredCaptionsLanguage = params.preferredCaptionsLanguage;
            this.offlinePlayback = params.offlinePlayback;
            this.mediaId = params.mediaId;
            this.startTimeMs = params.startTimeMs;
            this.endTimeMs = params.endTimeMs;
            this.showClipping = params.showClipping;
            this.markerColor = params.markerColor;
            this.resumeTimeMs = params.resumeTimeMs;
            this.autoplay = params.autoplay;
            this.forceLowestBitrate = params.forceLowestBitrate;
            this.forceHighestSupportedBitrate = params.forceHighestSupportedBitrate;
            this.maxVideoBitrateKbps = params.maxVideoBitrateKbps;
            // The array is copied so this builder does not share it with params. It is never null
            // here: the factories and build() always pass an array, and the Parcel path replaces
            // null.
            this.techOverride = Arrays.copyOf(params.techOverride, params.techOverride.length);
            this.disableAnalytics = params.disableAnalytics;
            this.allowAdbDebugging = params.allowAdbDebugging;
            this.isAutoResumeEnabled = params.isAutoResumeEnabled;
            // The map is not copied, so the source params, this builder and anything it builds
            // share one map until updateConfig replaces it.
            this.configMap = params.configMap;
            this.customPlayerId = params.customPlayerId;
            this.vdoMediaMetadata = params.vdoMediaMetadata;
            this.skipMedia3VersionCheck = params.skipMedia3VersionCheck;
            this.languageCode = params.languageCode;
            this.mediaUrl = params.mediaUrl;
            this.licenseUrl = params.licenseUrl;

        }

        /**
         * Creates a Builder
         */
        public Builder() {
        }

        /**
         * Creates {@link VdoInitParams} instance from the Builder instance
         *
         * @return the final {@link VdoInitParams}
         */
        public VdoInitParams build() {
            if (lock != null) lock.check();
            // The constructor runs the clip check, so setClips values are validated here. The
            // builder's otp field is not passed; token fills both token and otp.
            return new VdoInitParams(this.token, this.playbackInfo, this.preferredCaptionsLanguage, this.offlinePlayback, this.mediaId, this.startTimeMs, this.endTimeMs, this.resumeTimeMs, this.showClipping, this.markerColor, this.autoplay, this.forceLowestBitrate, this.forceHighestSupportedBitrate, this.maxVideoBitrateKbps, this.techOverride, this.disableAnalytics, this.allowAdbDebugging, this.isAutoResumeEnabled, this.customPlayerId, this.configMap, this.vdoMediaMetadata, this.skipMedia3VersionCheck, this.languageCode, this.mediaUrl, this.licenseUrl);
        }

        /**
         * Adds clipping data to Builder standing for the portion which must be played for the video. The clipping data is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param startTimeMs start of clipped portion, in milliseconds
         * @param endTimeMs end of clipped portion, in milliseconds
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setClips(int startTimeMs, int endTimeMs) {
            // There is no range check here. setClips(10000, 5000) is accepted, and build() then
            // throws. The int values are widened to long.
            if (lock != null) lock.check();
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
            this.showClipping = true;
            return this;
        }

        /**
         * Adds clipping data to Builder standing for the portion which must be played for the video. The clipping data is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param startTimeMs start of clipped portion, in milliseconds
         * @param endTimeMs end of clipped portion, in milliseconds
         * @param showClipping whether to show the clipping
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setClips(int startTimeMs, int endTimeMs, boolean showClipping) {
            if (lock != null) lock.check();
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
            this.showClipping = showClipping;
            return this;
        }

        /**
         * Adds clipping data to Builder standing for the portion which must be played for the video. The clipping data is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param startTimeMs start of clipped portion, in milliseconds
         * @param endTimeMs end of clipped portion, in milliseconds
         * @param showClipping whether to show the clipping
         * @param markerColor color of the clipping markers
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setClips(int startTimeMs, int endTimeMs, boolean showClipping, int markerColor) {
            if (lock != null) lock.check();
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
            this.showClipping = showClipping;
            this.markerColor = markerColor;
            return this;
        }


        /**
         * Adds the resume time for the video. the resume time is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param resumeTimeMs the resumeTimeMs for the video in milliseconds
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setResumeTime(int resumeTimeMs) {
            if (lock != null) lock.check();
            this.resumeTimeMs = resumeTimeMs;
            return this;
        }

        /**
         * Adds the data to Builder standing for the option indicating whether videos should automatically begin playing. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param autoplay whether the videos should immediately start playing when queued
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setAutoplay(boolean autoplay) {
            if (lock != null) lock.check();
            this.autoplay = autoplay;
            return this;
        }

        /**
         * Adds the data to Builder standing for the option controlling video quality to lowest level. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param forceLowestBitrate determines whether to force always the lowest bitrate video
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setForceLowestBitrate(boolean forceLowestBitrate) {
            if (lock != null) lock.check();
            this.forceLowestBitrate = forceLowestBitrate;
            return this;
        }

        /**
         * Adds the data to Builder standing for the option controlling video quality to highest level supported by the device. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param forceHighestSupportedBitrate determines whether to force usage of highest bitrate supported by the device
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setForceHighestSupportedBitrate(boolean forceHighestSupportedBitrate) {
            if (lock != null) lock.check();
            this.forceHighestSupportedBitrate = forceHighestSupportedBitrate;
            return this;
        }

        /**
         * Adds the data to Builder standing for the maximum bitrate to be used. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param maxVideoBitrateKbps controls the maximum bitrate to be used
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setMaxVideoBitrateKbps(int maxVideoBitrateKbps) {
            if (lock != null) lock.check();
            this.maxVideoBitrateKbps = maxVideoBitrateKbps;
            return this;
        }

        /**
         * Adds the data to Builder standing for the technology override setting. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param techOverride technology overrides, null for none
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setTechOverride(String[] techOverride) {
            if (lock != null) lock.check();
            // Null becomes an empty array. A non-null array is kept by reference, so later changes
            // to it reach the params built from this builder.
            this.techOverride = techOverride != null ? techOverride : new String[0];
            return this;
        }

        /**
         * Adds the data to Builder standing for the metrics analytics setting. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param disableAnalytics whether to disable analytics
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setDisableAnalytics(boolean disableAnalytics) {
            if (lock != null) lock.check();
            this.disableAnalytics = disableAnalytics;
            return this;
        }

        /**
         * Adds the data to Builder standing for the locale setting for captions. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param preferredCaptionsLanguage locale for captions to be shown
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setPreferredCaptionsLanguage(String preferredCaptionsLanguage) {
            if (lock != null) lock.check();
            this.preferredCaptionsLanguage = preferredCaptionsLanguage;
            return this;
        }

        /**
         * Adds the data to Builder standing for player language. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param languageCode player language setting
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setPlayerLanguage(String languageCode) {
            if (lock != null) lock.check();
            this.languageCode = languageCode;
            return this;
        }

        /**
         * Adds the data to Builder standing for custom player. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param customPlayerId player config to be used for the video as identified by the player config ID
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        @Deprecated
        public Builder setPlayerConfig(String customPlayerId) {
            if (lock != null) lock.check();
            this.customPlayerId = customPlayerId;
            return this;
        }

        /**
         * Adds the data to Builder for setting custom player. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param customPlayerId player config to be used for the video as identified by the player config ID
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setCustomPlayer(String customPlayerId) {
            if (lock != null) lock.check();
            this.customPlayerId = customPlayerId;
            return this;
        }

        /**
         * Adds the data to Builder standing for media metadata. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param vdoMediaMetadata media metadata containing info like video title, description and poster
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setVdoMediaMetadata(VdoMediaMetadata vdoMediaMetadata) {
            this.vdoMediaMetadata = vdoMediaMetadata;
            return this;
        }

        /**
         * Adds the data to Builder standing for a config map for dynamic configuration of property settings. This value replaces the current config map and is added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param configMap hashmap containing config properties, ignored if null
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder updateConfig(HashMap<String, Object> configMap) {
            if (lock != null) lock.check();
            // A null map leaves the current map in place. A non-null map replaces it whole,
            // without merging, and is kept by reference.
            if (configMap != null) {
                this.configMap = configMap;
            }
            return this;
        }

        /**
         * Adds the data to Builder standing for the flag to enable auto resume functionality.
         *
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder enableAutoResume() {
            if (lock != null) lock.check();
            this.isAutoResumeEnabled = true;
            return this;
        }

        /**
         * Adds the data to Builder standing for enabling offline playback. Needs a token and playback info of the video to be played offline. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called.
         *
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         * @throws IllegalArgumentException if token or playback info is missing or playback info is invalid
         */
        public Builder enableOfflinePlayback() throws IllegalArgumentException {
            if (lock != null) lock.check();
            // This is set before the checks below, so the flag stays true on this builder even if
            // the call throws.
            this.offlinePlayback = true;

            // Call setToken and setVideoId first. Both reset offlinePlayback to false, so calling
            // either after this method turns offline playback off again.
            if (this.token == null || this.playbackInfo == null) {
                throw new IllegalArgumentException("token/otp and videoId/playbackInfo is required to enable offline playback");
            }
            /*
             * mediaId is derived from the playback info
             */
            try {
                // The checked decoding exceptions become IllegalArgumentException, and mediaId
                // keeps its old value when decoding fails.
                this.mediaId = VdoUtils.decodeMediaId(this.playbackInfo);
            } catch (UnsupportedEncodingException | JSONException e) {
                throw new IllegalArgumentException("Invalid playback info");
            }

            return this;
        }

        /**
         * Adds the mediaId to Builder standing for offline playback. The mediaId of the video to be played. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called.
         *
         * @param mediaId the id of the media to be played
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setOfflinePlayback(String mediaId) {
            if (lock != null) lock.check();
            this.mediaId = mediaId;
            this.offlinePlayback = true;

            // This clears the online credentials so only mediaId identifies the video. Calling
            // setToken or setVideoId afterwards turns offlinePlayback back off but keeps this
            // mediaId.
            this.token = null;
            this.otp = null;
            this.playbackInfo = null;

            return this;
        }

        /**
         * Adds the data to Builder standing for otp. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param otp the otp for the video to be played
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        @Deprecated
        public Builder setOtp(String otp) {
            if (lock != null) lock.check();
            // otp is written into token too, since build() passes only token.
            this.otp = otp;
            this.token = otp;
            this.offlinePlayback = false;
            return this;
        }

        /**
         * Adds the token to Builder standing for otp. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param token the token for the video to be played
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setToken(String token) {
            if (lock != null) lock.check();
            this.token = token;
            this.otp = token;
            // Setting a token switches back to online playback. Call enableOfflinePlayback after
            // this if offline playback is wanted.
            this.offlinePlayback = false;
            return this;
        }

        /**
         * Adds the data to Builder standing for playbackInfo. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param playbackInfo the playback info identifying the video to be played
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        @Deprecated
        public Builder setPlaybackInfo(String playbackInfo) {
            if (lock != null) lock.check();
            // playbackInfo and the offline flag change before decoding, so they keep the new
            // values even when this method throws.
            this.playbackInfo = playbackInfo;
            this.offlinePlayback = false;
            /*
             * Also set the mediaId if the playback info is valid
             */
            try {
                // Only a successful decode updates mediaId. Failures are logged and rethrown as
                // IllegalArgumentException.
                this.mediaId = VdoUtils.decodeMediaId(playbackInfo);
            } catch (UnsupportedEncodingException | JSONException e) {
                VdoUtils.logDebugMessage("VdoInitParams", Log.getStackTraceString(e));
                throw new IllegalArgumentException("Invalid playback info");
            }
            return this;
        }

        /**
         * Adds the data to Builder standing for videoId. This value is then added to the final {@link VdoInitParams} when the {@link #build()} method is called
         *
         * @param videoId the ID of the video to be played
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setVideoId(String videoId) {
            if (lock != null) lock.check();
            try {
                // If encoding throws, nothing changes and no error reaches the caller:
                // playbackInfo and offlinePlayback keep their previous values.
                // createParamsWithToken throws for the same input.
                this.playbackInfo = VdoUtils.encodeVideoId(videoId);
                this.offlinePlayback = false;
            } catch (Exception ignored){}
            return this;
        }

        /**
         * Skips the Media3 version check
         *
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder skipMedia3VersionCheck() {
            if (lock != null) lock.check();
            this.skipMedia3VersionCheck = true;
            return this;
        }

        /**
         * Allows or disallows ADB debugging. Allowed by default.
         * @param allowAdb boolean to allow/disallow ADB debugging logging and stats.
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder setAllowAdbDebugging(boolean allowAdb) {
            if (lock != null) lock.check();
            this.allowAdbDebugging = allowAdb;
            return this;
        }

        /**
         * Configure Media Source, can be used for playing custom media url with/without custom media license server url.
         * @param mediaUrl media url for playing media source.
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder configureMediaSource(String mediaUrl) {
            if (lock != null) lock.check();
            // This delegates with a null license URL, so any earlier license URL is cleared.
            configureMediaSource(mediaUrl,null);
            return this;
        }

        /**
         * Configure Media Source, can be used for playing custom media url with/without custom media license server url.
         * @param mediaUrl media url for playing media source.
         * @param licenseUrl license server url for the media source, may be null.
         * @return instance of Builder on which this method is called. Users should use this return value to further invoke other Builder methods
         */
        public Builder configureMediaSource(String mediaUrl, String licenseUrl) {
            if (lock != null) lock.check();
            this.mediaUrl = mediaUrl;
            this.licenseUrl = licenseUrl;
            // mediaId is the MD5 hex of the URL, so the same URL always gives the same mediaId.
            // token and offlinePlayback are left as they were.
            this.mediaId = VdoUtils.md5Hex(mediaUrl);
            try {
                // If encoding fails, playbackInfo keeps its previous value while mediaId already
                // holds the new hash.
                this.playbackInfo = VdoUtils.encodeVideoId(mediaId);
            } catch (UnsupportedEncodingException e) {
                //ignore
            } catch (JSONException e) {
                //ignore
            }
            return this;
        }
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format read by VdoInitParams(Parcel), so keep both
        // lists in the same order. Booleans are written as ints, 1 or 0.
        dest.writeString(this.token);
        dest.writeString(this.otp);
        dest.writeString(this.playbackInfo);
        dest.writeString(this.preferredCaptionsLanguage);
        dest.writeInt(offlinePlayback ? 1 : 0);
        dest.writeString(this.mediaId);
        dest.writeLong(this.startTimeMs);
        dest.writeLong(this.endTimeMs);
        dest.writeInt(this.showClipping ? 1 : 0);
        dest.writeInt(this.markerColor);
        dest.writeInt(this.resumeTimeMs);
        dest.writeInt(this.autoplay ? 1 : 0);
        dest.writeInt(this.forceLowestBitrate ? 1 : 0);
        dest.writeInt(this.forceHighestSupportedBitrate ? 1 : 0);
        dest.writeInt(maxVideoBitrateKbps);
        dest.writeStringArray(techOverride);
        dest.writeInt(this.disableAnalytics ? 1 : 0);
        dest.writeInt(this.allowAdbDebugging ? 1 : 0);
        dest.writeInt(this.isAutoResumeEnabled ? 1 : 0);
        dest.writeString(this.customPlayerId);
        // The whole map goes through Java serialization, so a key or value that is not
        // Serializable makes this call throw.
        dest.writeSerializable(this.configMap);
        // Null metadata is written as a null marker and reads back as null.
        dest.writeParcelable(this.vdoMediaMetadata, flags);
        dest.writeInt(this.skipMedia3VersionCheck ? 1 : 0);
        dest.writeString(this.languageCode);
        dest.writeString(this.mediaUrl);
        dest.writeString(this.licenseUrl);
    }

    /**
     * Parcelable requires this public static field named CREATOR. It rebuilds instances through
     * the Parcel constructor, which skips the clip check.
     */
    public static final Parcelable.Creator<VdoInitParams> CREATOR = new Parcelable.Creator<VdoInitParams>() {
        public VdoInitParams createFromParcel(Parcel source) {
            return new VdoInitParams(source);
        }

        public VdoInitParams[] newArray(int size) {
            return new VdoInitParams[size];
        }
    };

    @Override
    public int hashCode() {
        // techOverride is hashed with Arrays.hashCode outside Objects.hash, because an array
        // inside Objects.hash would hash by identity while equals compares it by content.
        // vdoMediaMetadata is left out because its class does not override hashCode. Equal
        // instances still hash alike, since every hashed field is also compared in equals.
        return 31 * Objects.hash(
                token,
                this.otp,
                this.playbackInfo,
                this.preferredCaptionsLanguage,

                this.offlinePlayback,
                this.mediaId,
                this.startTimeMs,
                this.endTimeMs,
                this.resumeTimeMs,

                this.showClipping,
                this.markerColor,
                this.autoplay,
                this.forceLowestBitrate,
                this.forceHighestSupportedBitrate,

                this.maxVideoBitrateKbps,
                this.disableAnalytics,
                this.allowAdbDebugging,
                this.isAutoResumeEnabled,
                this.configMap,

                this.customPlayerId,
                this.skipMedia3VersionCheck,
                this.languageCode,
                this.mediaUrl,
                this.licenseUrl
        ) + Arrays.hashCode(techOverride);
    }
}
