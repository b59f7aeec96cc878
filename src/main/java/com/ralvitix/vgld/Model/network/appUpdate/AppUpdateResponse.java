/*
 * Gson response that reads the JSON object under "Data" into an AppUpdateData, alongside the
 * fields inherited from CheckResponse.
 */
package com.ralvitix.vgld.Model.network.appUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvitix.vgld.Model.network.CheckResponse;

public class AppUpdateResponse extends CheckResponse {

    @SerializedName("Data")
    @Expose
    private AppUpdateData data;

    public AppUpdateData getData() {
        return data;
    }

}
