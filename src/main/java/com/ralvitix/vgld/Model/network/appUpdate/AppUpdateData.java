/*
 * Gson fills these two strings from "updateversion" and "updateurl"; nothing here parses or
 * compares them.
 */
package com.ralvitix.vgld.Model.network.appUpdate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppUpdateData implements Serializable {

    @SerializedName("updateversion")
    private String updateversion;

    @SerializedName("updateurl")
    private String updateurl;

    public String getUpdateversion() {
        return updateversion;
    }

    public String getUpdateurl() {
        return updateurl;
    }

}
