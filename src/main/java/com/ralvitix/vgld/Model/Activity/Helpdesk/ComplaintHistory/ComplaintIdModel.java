/*
 * Gson model pairing an integer id with a title from the "id" and "title" keys. Because id is a
 * primitive int, a missing key leaves it at 0.
 */
package com.ralvitix.vgld.Model.Activity.Helpdesk.ComplaintHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplaintIdModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
