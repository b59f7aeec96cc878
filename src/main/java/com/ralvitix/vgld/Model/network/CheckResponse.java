/*
 * Gson fills a status reply's code and message straight into the private fields; no setters exist.
 */
package com.ralvitix.vgld.Model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckResponse implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;

    public Integer getResponseCode() {
        return responseCode;
    }

    /**
     * Returns "" for a missing message, so callers need no null check.
     */
    public String getResponseMessage() {
        return responseMessage == null ? "" : responseMessage;
    }

}
