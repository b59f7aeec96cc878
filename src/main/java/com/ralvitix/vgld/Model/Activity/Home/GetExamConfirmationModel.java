/*
 * Gson model with an integer id, a title and an options string, read from the "id", "title" and
 * "options" keys. options stays one raw string, so splitting it into separate choices is left to
 * the code that reads it.
 */
package com.ralvitix.vgld.Model.Activity.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetExamConfirmationModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("options")
    @Expose
    private String options;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOptions() {
        return options;
    }

}
