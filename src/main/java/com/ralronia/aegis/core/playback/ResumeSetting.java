/*
 * Holds a resume position and its time-to-live in milliseconds, and is parcelable so it can cross
 * process or intent boundaries. The public constructors decide enabled. The parcel carries
 * enabled, position and ttl in that fixed order.
 */
package com.ralronia.aegis.core.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Resume position sent by the licence server; disabled when the server sent none.
 */
public class ResumeSetting implements Parcelable {
    public final boolean enabled;
    public final long positionMs;
    public final long ttlMs;

    public ResumeSetting() {
        this(false, 0, 0);
    }

    public ResumeSetting(long positionMs, long ttlMs) {
        // Enabled only for a positive position: 45000 enables resume, while 0 or a negative value
        // keeps the values but disables it.
        this(positionMs > 0, positionMs, ttlMs);
    }

    private ResumeSetting(boolean enabled, long positionMs, long ttlMs) {
        this.enabled = enabled;
        this.positionMs = positionMs;
        this.ttlMs = ttlMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in CREATOR.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeLong(positionMs);
        dest.writeLong(ttlMs);
    }

    public static final Creator<ResumeSetting> CREATOR = new Creator<ResumeSetting>() {
        @Override
        public ResumeSetting createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first readLong is the position and the
            // second the ttl.
            return new ResumeSetting(in.readInt() != 0, in.readLong(), in.readLong());
        }

        @Override
        public ResumeSetting[] newArray(int size) {
            return new ResumeSetting[size];
        }
    };
}
