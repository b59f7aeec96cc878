/*
 * Holds one practice question as Gson reads it from JSON, with scoring, state flags, solution text
 * and answer choices. Choices can arrive under two keys, "Options" and
 * "CurriculumQuestionOptionVM". Both are parsed into separate lists of this package's Option
 * class, so a caller must read whichever list the response filled. Boxed fields stay null when
 * their key is absent, and the getters return the stored references without copying.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetPracticeAssessmentModel implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("marks")
    @Expose
    private Integer marks;
    @SerializedName("rank")
    @Expose
    private Integer rank;
    @SerializedName("difficultylevel")
    @Expose
    private Integer difficultylevel;
    @SerializedName("questiontext")
    @Expose
    private String questiontext;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("mode")
    @Expose
    private String mode;
    /**
     * The three state flags are boxed Booleans, so each can be true, false or null when the key is
     * missing; test them with Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("isattempted")
    @Expose
    private Boolean isattempted;
    @SerializedName("iscorrect")
    @Expose
    private Boolean iscorrect;
    @SerializedName("ispartiallycorrect")
    @Expose
    private Boolean ispartiallycorrect;
    /**
     * Object-typed, so Gson stores a string, Double, map or list as found in the JSON, and null
     * for a JSON null; sectionname behaves the same way.
     */
    @SerializedName("remarks")
    @Expose
    private Object remarks;
    @SerializedName("ishintshow")
    @Expose
    private Boolean ishintshow;
    /**
     * Held as a String, not a Boolean, so a JSON true arrives as the text "true" and must be
     * compared as text.
     */
    @SerializedName("isreviewrequired")
    @Expose
    private String isreviewrequired;
    @SerializedName("solution")
    @Expose
    private String solution;
    @SerializedName("sectionname")
    @Expose
    private Object sectionname;
    /**
     * The JSON key must be spelled exactly "occurance" for this field to be filled.
     */
    @SerializedName("occurance")
    @Expose
    private Integer occurance;
    /**
     * Gson builds a list of Option from a JSON array; an absent key leaves null, not an empty
     * list.
     */
    @SerializedName("Options")
    @Expose
    private List<Option> options;
    @SerializedName("CurriculumQuestionOptionVM")
    @Expose
    private List<Option> CurriculumQuestionOptionVM;

    public List<Option> getCurriculumQuestionOptionVM() {
        return CurriculumQuestionOptionVM;
    }

    public void setCurriculumQuestionOptionVM(List<Option> CurriculumQuestionOptionVM) {
        this.CurriculumQuestionOptionVM = CurriculumQuestionOptionVM;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMarks() {
        return marks;
    }

    public void setMarks(Integer marks) {
        this.marks = marks;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getDifficultylevel() {
        return difficultylevel;
    }

    public void setDifficultylevel(Integer difficultylevel) {
        this.difficultylevel = difficultylevel;
    }

    public String getQuestiontext() {
        return questiontext;
    }

    public void setQuestiontext(String questiontext) {
        this.questiontext = questiontext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Boolean getIsattempted() {
        return isattempted;
    }

    public void setIsattempted(Boolean isattempted) {
        this.isattempted = isattempted;
    }

    public Boolean getIscorrect() {
        return iscorrect;
    }

    public void setIscorrect(Boolean iscorrect) {
        this.iscorrect = iscorrect;
    }

    public Boolean getIspartiallycorrect() {
        return ispartiallycorrect;
    }

    public void setIspartiallycorrect(Boolean ispartiallycorrect) {
        this.ispartiallycorrect = ispartiallycorrect;
    }

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public Boolean getIshintshow() {
        return ishintshow;
    }

    public void setIshintshow(Boolean ishintshow) {
        this.ishintshow = ishintshow;
    }

    public String getIsreviewrequired() {
        return isreviewrequired;
    }

    public void setIsreviewrequired(String isreviewrequired) {
        this.isreviewrequired = isreviewrequired;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public Object getSectionname() {
        return sectionname;
    }

    public void setSectionname(Object sectionname) {
        this.sectionname = sectionname;
    }

    public Integer getOccurance() {
        return occurance;
    }

    public void setOccurance(Integer occurance) {
        this.occurance = occurance;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this
     * question's choices.
     */
    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

}
