/*
 * Holds an exam name and an external URL read from JSON. With no setters or constructor, the
 * fields change through Gson's reflective writes or Java deserialization and otherwise stay null.
 */
package com.ralvitix.vgld.Model.Activity.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExamModel implements Serializable {

    @SerializedName("exam")
    @Expose
    private String exam;
    @SerializedName("externalurl")
    @Expose
    private String externalUrl;

    public String getExam() {
        return exam;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

}
