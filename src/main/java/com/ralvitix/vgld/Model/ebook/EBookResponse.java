/*
 * Gson response that reads the "Data" JSON array into a list of Data items, alongside the
 * CheckResponse fields; the list is null if the key is absent.
 */
package com.ralvitix.vgld.Model.ebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvitix.vgld.Model.network.CheckResponse;

import java.util.List;

public class EBookResponse extends CheckResponse {

    @SerializedName("Data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

}
