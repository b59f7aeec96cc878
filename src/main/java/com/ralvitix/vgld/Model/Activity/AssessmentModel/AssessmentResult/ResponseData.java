/*
 * Gson model for an assessment result whose "Questions" array is parsed into a list of Question.
 * The getter returns null when the key is absent.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseData implements Serializable {

    @SerializedName("Questions")
    @Expose
    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }

}
