/*
 * Gson model holding one nullable lock flag from the JSON key "islocked". It is Serializable with
 * a fixed serialVersionUID.
 */
package com.ralvitix.vgld.Model.Activity.CourseDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Details implements Serializable {

    private final static long serialVersionUID = -3113623945019694374L;
    @SerializedName("islocked")
    @Expose
    private Boolean islocked;

    /**
     * Null when the key is absent, so unboxing it into a boolean would throw.
     */
    public Boolean getIslocked() {
        return islocked;
    }

    public void setIslocked(Boolean islocked) {
        this.islocked = islocked;
    }
}
