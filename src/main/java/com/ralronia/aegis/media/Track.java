/*
 * Describes one audio, video or captions stream, and every field except label is final. Two
 * sentinel instances stand for turning captions off and for selecting adaptive video. Tracks
 * compare by value and travel between Android components as a Parcelable whose write and read
 * orders match field for field.
 */
package com.ralronia.aegis.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class Track implements Parcelable {

    /** Unknown track/stream type **/
    public static final int TYPE_UNKNOWN = -1;
    /** Audio track/stream type **/
    public static final int TYPE_AUDIO = 1;
    /** Video track/stream type **/
    public static final int TYPE_VIDEO = 2;
    /** Captions track/stream type **/
    public static final int TYPE_CAPTIONS = 3;

    /** Internal ID of the track/stream **/
    public final int id;
    /** Track type, one of the TYPE_* constants **/
    public final int type;
    /** Bitrate **/
    public final int bitrate;
    /** Width in pixels **/
    public final int width;
    /** Height in pixels **/
    public final int height;
    /** Language code **/
    public final String language;
    /** Human readable track label **/
    public String label;
    /** Codec of the encoded data **/
    public final String codec;
    /** Media stream mime type. */
    public final String mimeType;
    /** Stream index value, when included */
    public final int streamIndex;
    /** Stream group ID, when available */
    public final String groupId;

    /** Used to explicitly turn off captions **/
    public static final Track DISABLE_CAPTIONS = new Track(-1, TYPE_CAPTIONS, -1, -1, -1, null, null, null, null);
    /** Used to select adaptive video playback **/
    public static final Track SET_ADAPTIVE = new Track(-2, TYPE_VIDEO, -1, -1, -1, null, null, null, null);

    /**
     * Height comes before width in the argument list, so new Track(5, TYPE_VIDEO, 720, 1280, ...)
     * stores height 720 and width 1280. This form takes no group or stream index and sets them to
     * null and -1.
     */
    public Track(int id, int type, int maxHeight, int maxWidth, int maxBitrate, String language, String label, String codec, String mimeType) {
        this.id = id;
        this.type = type;
        this.height = maxHeight;
        this.width = maxWidth;
        this.bitrate = maxBitrate;
        this.language = language;
        this.label = label;
        this.codec = codec;
        this.mimeType = mimeType;

        this.streamIndex = -1;
        this.groupId = null;
    }

    /**
     * Same argument order as above, with group ID and stream index added at the end.
     */
    public Track(int id, int type, int maxHeight, int maxWidth, int maxBitrate, String language, String label, String codec, String mimeType, String groupId, int streamIndex) {
        this.id = id;
        this.type = type;
        this.height = maxHeight;
        this.width = maxWidth;
        this.bitrate = maxBitrate;
        this.language = language;
        this.label = label;
        this.groupId = groupId;
        this.codec = codec;
        this.mimeType = mimeType;
        this.streamIndex = streamIndex;
    }

    /**
     * Compares id, type, bitrate, width, height, group ID, stream index and language, where a null
     * string equals only null; label, codec and mime type are not compared.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Track track = (Track)o;
            if (this.id != track.id) {
                return false;
            } else if (this.type != track.type) {
                return false;
            } else if (this.bitrate != track.bitrate) {
                return false;
            } else if (this.width != track.width) {
                return false;
            } else if (this.height != track.height) {
                return false;
            } else if (!Objects.equals(this.groupId, track.groupId)) {
                return false;
            } else if (this.streamIndex != track.streamIndex) {
                return false;
            } else {
                return this.language != null ? this.language.equals(track.language) : track.language == null;
            }
        } else {
            return false;
        }
    }

    /**
     * Combines the fields with a multiply-by-31 chain that starts from id, counts each null string
     * as 0 and mixes in streamIndex last.
     */
    public int hashCode() {
        int result = this.id;
        result = 31 * result + this.type;
        result = 31 * result + this.bitrate;
        result = 31 * result + this.width;
        result = 31 * result + this.height;
        result = 31 * result + (this.language != null ? this.language.hashCode() : 0);
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        result = 31 * result + (this.groupId != null ? this.groupId.hashCode() : 0);
        result = 31 * result + (this.codec != null ? this.codec.hashCode() : 0);
        result = 31 * result + (this.mimeType != null ? this.mimeType.hashCode() : 0);
        result = 31 * result + this.streamIndex;
        return result;
    }

    public String toString() {
        // The sentinels are recognised by identity, so a separately built track with the same
        // values as DISABLE_CAPTIONS prints in the bracketed form.
        if(this == DISABLE_CAPTIONS)
            return "Turn off captions";
        if (this == SET_ADAPTIVE)
            return "Auto";

        // Any type outside the three named constants, including TYPE_UNKNOWN, prints as unknown.
        String typeAsString = "unknown";
        switch(type) {
            case TYPE_AUDIO:
                typeAsString = "aud"; break;
            case TYPE_VIDEO:
                typeAsString = "vid"; break;
            case TYPE_CAPTIONS:
                typeAsString = "sub"; break;
        }
        // Bitrate is shown after integer division by 1024; for example, 2,500,000 becomes
        // 2441kbps.
        return "[" + id + ": " + typeAsString + ", " + language + ", " + width + " x " + height + ", " + bitrate/1024 + "kbps, groupId " + groupId + ", streamIndex " + streamIndex + ", codec " + codec + ", mimeType " + mimeType + "]";
    }

    /**
     * Returns 0, so no special content such as file descriptors is flagged for the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor exactly: five ints, then language, streamIndex,
     * groupId, codec, mimeType and label.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.bitrate);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.language);

        dest.writeInt(this.streamIndex);
        dest.writeString(this.groupId);
        dest.writeString(this.codec);
        dest.writeString(this.mimeType);
        dest.writeString(this.label);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; reordering either side would shift
     * values into the wrong fields.
     */
    protected Track(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.bitrate = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.language = in.readString();

        this.streamIndex = in.readInt();
        this.groupId = in.readString();
        this.codec = in.readString();
        this.mimeType = in.readString();
        this.label = in.readString();
    }

    /**
     * Required by Parcelable; it rebuilds tracks through the protected constructor and creates
     * typed arrays of the requested size.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel parcel) {
            return new Track(parcel);
        }

        @Override
        public Track[] newArray(int i) {
            return new Track[i];
        }
    };
}
