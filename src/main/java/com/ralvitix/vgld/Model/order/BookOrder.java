/*
 * Gson response that reads the JSON array under "Data" into a list of BookOrderData, one entry per
 * book order, alongside the CheckResponse fields.
 */
package com.ralvitix.vgld.Model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvitix.vgld.Model.network.CheckResponse;

import java.util.List;

public class BookOrder extends CheckResponse {

    @SerializedName("Data")
    @Expose
    private List<BookOrderData> data;

    public List<BookOrderData> getData() {
        return data;
    }

}
