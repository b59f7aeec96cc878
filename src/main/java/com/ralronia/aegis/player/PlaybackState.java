/*
 * Holds what is needed to resume a playback session (init params, position, caption choice, fixed
 * track picks, speed and whether it was playing) and carries it through a Parcel. writeToParcel
 * and the private Parcel constructor handle the fields in the same order, which the format depends
 * on.
 */
package com.ralronia.aegis.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralronia.aegis.media.Track;

/**
 * Snapshot of a playback session, used to restore it later.
 */
public final class PlaybackState implements Parcelable {
    public final VdoInitParams initParams;
    public final long playbackTimeMs;
    public final String captionsOverride;
    public final Track[] nonAdaptiveSelectedTracks;
    public final float playbackSpeed;
    public final boolean wasPlaying;

    public PlaybackState(VdoInitParams initParams, long playbackTimeMs, String captionsOverride,
                         Track[] nonAdaptiveSelectedTracks, float playbackSpeed, boolean wasPlaying) {
        this.initParams = initParams;
        this.playbackTimeMs = playbackTimeMs;
        this.captionsOverride = captionsOverride;
        this.nonAdaptiveSelectedTracks = nonAdaptiveSelectedTracks;
        this.playbackSpeed = playbackSpeed;
        this.wasPlaying = wasPlaying;
    }

    private PlaybackState(Parcel in) {
        // Reads in exactly the order writeToParcel writes, since a Parcel carries no field names;
        // reordering either side would mix up the fields.
        this(in.readParcelable(VdoInitParams.class.getClassLoader()), in.readLong(), in.readString(),
                in.createTypedArray(Track.CREATOR), in.readFloat(), in.readInt() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(initParams, flags);
        dest.writeLong(playbackTimeMs);
        dest.writeString(captionsOverride);
        dest.writeTypedArray(nonAdaptiveSelectedTracks, flags);
        dest.writeFloat(playbackSpeed);
        // Written as an int, 1 for true and 0 for false; the reader takes any nonzero value as
        // true.
        dest.writeInt(wasPlaying ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<PlaybackState> CREATOR = new Creator<PlaybackState>() {
        @Override
        public PlaybackState createFromParcel(Parcel in) {
            return new PlaybackState(in);
        }

        @Override
        public PlaybackState[] newArray(int size) {
            return new PlaybackState[size];
        }
    };
}
