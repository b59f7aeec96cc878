/*
 * Holds one answer choice of a practice question, which Gson deserializes from an element of the
 * "Options" or "CurriculumQuestionOptionVM" array in GetPracticeAssessmentModel. Most fields are
 * boxed and stay null when absent. No serialVersionUID is declared, so Java serialization derives
 * one from the class shape.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Option implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("datatype")
    @Expose
    private String datatype;
    /**
     * The boxed correctness and selection flags are null when the key is missing, so unboxing them
     * directly can throw NullPointerException.
     */
    @SerializedName("iscorrect")
    @Expose
    private Boolean iscorrect;
    @SerializedName("isselected")
    @Expose
    private Boolean isselected;
    @SerializedName("marks")
    @Expose
    private Integer marks;
    /**
     * A primitive int, unlike the other numeric fields, so a missing key or a JSON null leaves 0
     * instead of null, and callers cannot tell 0 from absent.
     */
    @SerializedName("maxlength")
    @Expose
    private int maxlength;
    /**
     * Object-typed, so Gson stores whatever JSON value it finds: text, a Double for numbers, a map
     * or a list.
     */
    @SerializedName("answertext")
    @Expose
    private Object answertext;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getIscorrect() {
        return iscorrect;
    }

    public void setIscorrect(Boolean iscorrect) {
        this.iscorrect = iscorrect;
    }

    public Boolean getIsselected() {
        return isselected;
    }

    public void setIsselected(Boolean isselected) {
        this.isselected = isselected;
    }

    public Object getAnswertext() {
        return answertext;
    }

    public void setAnswertext(Object answertext) {
        this.answertext = answertext;
    }

    public Integer getMarks() {
        return marks;
    }

    public void setMarks(Integer marks) {
        this.marks = marks;
    }

    public int getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }
}
