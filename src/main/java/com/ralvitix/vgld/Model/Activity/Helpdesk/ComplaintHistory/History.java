/*
 * Gson model for one complaint history record, mapping six lowercase JSON keys to string fields
 * with plain getters. ComplaintHistoryAdapter reads every field to fill a row.
 */
package com.ralvitix.vgld.Model.Activity.Helpdesk.ComplaintHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class History implements Serializable {

    @SerializedName("complaintno")
    @Expose
    private String complaintno;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stored as the raw server string; ComplaintHistoryAdapter formats it with
     * Utils.formatDateToFormat before display.
     */
    @SerializedName("createdon")
    @Expose
    private String createdon;

    public String getComplaintno() {
        return complaintno;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedon() {
        return createdon;
    }

}
