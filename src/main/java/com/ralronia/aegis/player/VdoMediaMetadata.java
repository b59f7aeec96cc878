package com.ralronia.aegis.player;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Media metadata
 */
public class VdoMediaMetadata implements Parcelable{
    public static final Creator<VdoMediaMetadata> CREATOR = new Creator<VdoMediaMetadata>() {
        @Override
        public VdoMediaMetadata createFromParcel(Parcel in) {
            return new VdoMediaMetadata(in);
        }

        @Override
        public VdoMediaMetadata[] newArray(int size) {
            return new VdoMediaMetadata[size];
        }
    };

    private String title;
    private String description;
    private Uri poster;

    /**
     * Constructs VdoMediaMetadata instance
     */
    public VdoMediaMetadata () {
        // Title and description start empty, not null. Setters and the Parcel constructor can
        // still store null, which equals handles through Objects.equals.
        this.title = "";
        this.description = "";
        this.poster = null;
    }

    /**
     * hashCode is not overridden, so two equal instances can return different hash codes. Do not
     * use this type as a hash key or feed its hashCode into another hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VdoMediaMetadata that = (VdoMediaMetadata) o;
        return  Objects.equals(title, that.title) &&
                Objects.equals(description, that.description) &&
                Objects.equals(poster, that.poster);
    }

    /**
     * Gets the media description
     *
     * @return media description
     */
    public String getDescription () {
        return description;
    }

    /**
     * Gets media poster uri
     *
     * @return media poster uri
     */
    public Uri getPoster () {
        return poster;
    }

    /**
     * Gets media title
     *
     * @return media title
     */
    public String getTitle () {
        return title;
    }

    /**
     * Sets the media description
     *
     * @param description media description
     */
    public void setDescription (String description) {
        this.description = description;
    }

    /**
     * Sets the media poster uri
     *
     * @param poster media poster uri
     */
    public void setPoster (Uri poster) {
        this.poster = poster;
    }

    /**
     * Sets the media title
     *
     * @param title media title
     */
    public void setTitle (String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, description, poster must match the Parcel constructor below.
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeParcelable(this.poster, flags);
    }

    protected VdoMediaMetadata(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        // Uri's class loader lets readParcelable find the Uri type, and a null poster reads back
        // as null.
        this.poster = in.readParcelable(Uri.class.getClassLoader());
    }
}
