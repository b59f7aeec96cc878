/*
 * Holds one answer option of a curriculum question, filled by Gson from JSON and carried between
 * components through Java serialization. Each field is read from the JSON key named in its
 * SerializedName. Every field is boxed, so a key missing from the JSON leaves null rather than
 * zero or false. Getters and setters only read and write the fields; nothing is validated or
 * computed.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurriculumQuestionOptionDatum implements Serializable {

    /**
     * Expose matters only when the Gson instance is built to exclude unannotated fields; every
     * field here carries it, so such a Gson still reads all of them.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("curriculumquestionid")
    @Expose
    private Integer curriculumquestionid;
    @SerializedName("datatype")
    @Expose
    private String datatype;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives: a String for text, a Double for a
     * number, a map or list for nested JSON, and null for null.
     */
    @SerializedName("helptext")
    @Expose
    private Object helptext;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("iscorrect")
    @Expose
    private Boolean iscorrect;
    @SerializedName("maxlength")
    @Expose
    private Integer maxlength;
    @SerializedName("validation")
    @Expose
    private String validation;
    @SerializedName("marks")
    @Expose
    private Integer marks;
    /**
     * Has a setter like every field, so a selection can be recorded on the object and is kept when
     * the object is serialized.
     */
    @SerializedName("isselected")
    @Expose
    private Boolean isselected;
    /**
     * Also typed Object; callers must check the runtime type before casting, since a cast to
     * String fails if a number or an object arrived.
     */
    @SerializedName("answertext")
    @Expose
    private Object answertext;
    @SerializedName("openquestionid")
    @Expose
    private Integer openquestionid;
    @SerializedName("adaptivequestionid")
    @Expose
    private Integer adaptivequestionid;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCurriculumquestionid() {
        return curriculumquestionid;
    }

    public void setCurriculumquestionid(Integer curriculumquestionid) {
        this.curriculumquestionid = curriculumquestionid;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public Object getHelptext() {
        return helptext;
    }

    public void setHelptext(Object helptext) {
        this.helptext = helptext;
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

    public Integer getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(Integer maxlength) {
        this.maxlength = maxlength;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public Integer getMarks() {
        return marks;
    }

    public void setMarks(Integer marks) {
        this.marks = marks;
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

    public Integer getOpenquestionid() {
        return openquestionid;
    }

    public void setOpenquestionid(Integer openquestionid) {
        this.openquestionid = openquestionid;
    }

    public Integer getAdaptivequestionid() {
        return adaptivequestionid;
    }

    public void setAdaptivequestionid(Integer adaptivequestionid) {
        this.adaptivequestionid = adaptivequestionid;
    }

}
