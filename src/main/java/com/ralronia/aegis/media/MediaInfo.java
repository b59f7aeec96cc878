/*
 * Parcelable description of a media, with duration in milliseconds. The parcel holds type, id,
 * title, description and duration in that order. CREATOR must read them back in the same order, or
 * the fields get swapped.
 */
package com.ralronia.aegis.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a media: type 1 streamed, 2 downloaded, 3 offline record.
 */
public final class MediaInfo implements Parcelable {
    public final int type;
    public final String mediaId;
    public final String title;
    public final String description;
    public final long duration;

    /**
     * The millisecond duration is stored in the field named duration.
     */
    public MediaInfo(int type, String mediaId, String title, String description, long durationMs) {
        this.type = type;
        this.mediaId = mediaId;
        this.title = title;
        this.description = description;
        this.duration = durationMs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(mediaId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the three readString calls fill mediaId,
            // title and description in that order.
            return new MediaInfo(in.readInt(), in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the description, e.g. "[1, abc, Title, 60000]".
        return "[" + type + ", " + mediaId + ", " + title + ", " + duration + "]";
    }
}
