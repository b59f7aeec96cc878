/*
 * Holds the decoded payload of one notification, as produced by Data.getJsonData from its embedded
 * JSON string. It carries subject, description, redirect URL, publish time and type as strings,
 * plus an image field of open type. The accessors only read and write their fields, and absent
 * keys leave nulls.
 */
package com.ralvitix.vgld.Model.Activity.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsonNotificationData implements Serializable {

    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("redirecturl")
    @Expose
    private String redirecturl;
    /**
     * Kept as the raw string from the payload and not parsed here.
     */
    @SerializedName("publishon")
    @Expose
    private String publishon;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Object, so Gson yields a String for a JSON string, a map for a JSON object, and null for
     * null or a missing key. Check the value with instanceof before casting it.
     */
    @SerializedName("imageurl")
    @Expose
    private Object imageurl;
    /**
     * Static, so Gson never reads or writes it. It only fixes the identity used by Java
     * serialization.
     */
    private final static long serialVersionUID = 3059470404332319520L;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

    public String getPublishon() {
        return publishon;
    }

    public void setPublishon(String publishon) {
        this.publishon = publishon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getImageurl() {
        return imageurl;
    }

    public void setImageurl(Object imageurl) {
        this.imageurl = imageurl;
    }
}
