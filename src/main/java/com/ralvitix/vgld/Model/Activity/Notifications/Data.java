/*
 * Holds one notification row whose payload arrives as a JSON string nested inside the outer JSON.
 * getJsonData decodes that string on demand into a JsonNotificationData, and the remaining
 * accessors pass single fields through.
 */
package com.ralvitix.vgld.Model.Activity.Notifications;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("jsondata")
    @Expose
    private String jsondata;
    @SerializedName("createdon")
    @Expose
    private String createdon;
    @SerializedName("isread")
    @Expose
    private Boolean isread;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Builds a new Gson and reparses the text on every call, so each call returns a fresh object
     * and edits to it are never stored back. A null jsondata yields null, and malformed text
     * throws JsonSyntaxException.
     */
    public JsonNotificationData getJsonData() {
        return new Gson().fromJson(jsondata, JsonNotificationData.class);
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    /**
     * Returns the wrapper, so the result is null when isread was absent from the JSON.
     */
    public Boolean isRead() {
        return isread;
    }

    public void setIsRead(Boolean isRead) {
        this.isread = isRead;
    }
}
