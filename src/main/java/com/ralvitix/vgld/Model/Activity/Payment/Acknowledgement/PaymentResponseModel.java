/*
 * Payment acknowledgement response that adds a "Data" object, parsed by Gson as Data, to the
 * fields inherited from CheckResponse.
 */
package com.ralvitix.vgld.Model.Activity.Payment.Acknowledgement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvitix.vgld.Model.network.CheckResponse;

public class PaymentResponseModel extends CheckResponse {

    @SerializedName("Data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
