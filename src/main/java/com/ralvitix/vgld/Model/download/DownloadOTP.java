/*
 * Gson response that reads the JSON key "Data" into one Data object, alongside the fields
 * inherited from CheckResponse.
 */
package com.ralvitix.vgld.Model.download;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvitix.vgld.Model.network.CheckResponse;

public class DownloadOTP extends CheckResponse {

    @SerializedName("Data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
