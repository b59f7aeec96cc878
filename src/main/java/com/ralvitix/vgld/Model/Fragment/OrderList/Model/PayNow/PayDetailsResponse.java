/*
 * Pay-now response that adds a "Data" object, parsed by Gson as the Data type of this package, to
 * the fields inherited from CheckResponse.
 */
package com.ralvitix.vgld.Model.Fragment.OrderList.Model.PayNow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvitix.vgld.Model.network.CheckResponse;

public class PayDetailsResponse extends CheckResponse {

    @SerializedName("Data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
