/*
 * Top-level model for the practice instruction response. Gson fills it in one pass, including the
 * nested AdaptiveSelection, DifficultyLevels, NumberOfQuestions and Options objects from this
 * package. Callers read each part through its getter and must handle null for any key absent from
 * the JSON. No serialVersionUID is declared, so Java serialization computes one from the class
 * shape, and adding or removing a field changes it.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPracticeModel implements Serializable
{

    /**
     * The key is "AdaptiveResponseid" with a lowercase d, unlike "AdaptiveResponseId" in
     * AdaptiveSelection; Gson matches keys case-sensitively, so changing either spelling to match
     * the other would stop that field being read.
     */
    @SerializedName("AdaptiveResponseid")
    @Expose
    private Integer adaptiveResponseid;
    /**
     * Typed as Object, so Gson leaves this as a generic map, list, string, Double or Boolean,
     * depending on the JSON value; the same holds for courseCurriculum.
     */
    @SerializedName("SelectedCourse")
    @Expose
    private Object selectedCourse;
    @SerializedName("AdaptiveSelection")
    @Expose
    private AdaptiveSelection adaptiveSelection;
    @SerializedName("IsLocked")
    @Expose
    private Boolean isLocked;
    @SerializedName("NoOfAttempts")
    @Expose
    private Integer noOfAttempts;
    @SerializedName("DifficultyLevels")
    @Expose
    private DifficultyLevels difficultyLevels;
    @SerializedName("NumberOfQuestions")
    @Expose
    private NumberOfQuestions numberOfQuestions;
    @SerializedName("Options")
    @Expose
    private Options options;
    @SerializedName("CourseCurriculum")
    @Expose
    private Object courseCurriculum;

    /**
     * Gson builds an ArrayList of strings from a JSON array of strings under this lowercase key;
     * an absent key leaves null, not an empty list.
     */
    @SerializedName("assessmentyear")
    @Expose
    private ArrayList<String> assessmentYear;

    public ArrayList<String> getAssessmentYear() {
        return assessmentYear;
    }

    public void setAssessmentYear(ArrayList<String> assessmentYear) {
        this.assessmentYear = assessmentYear;
    }

    public Integer getAdaptiveResponseid() {
        return adaptiveResponseid;
    }

    public void setAdaptiveResponseid(Integer adaptiveResponseid) {
        this.adaptiveResponseid = adaptiveResponseid;
    }

    public Object getSelectedCourse() {
        return selectedCourse;
    }

    public void setSelectedCourse(Object selectedCourse) {
        this.selectedCourse = selectedCourse;
    }

    public AdaptiveSelection getAdaptiveSelection() {
        return adaptiveSelection;
    }

    public void setAdaptiveSelection(AdaptiveSelection adaptiveSelection) {
        this.adaptiveSelection = adaptiveSelection;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public Integer getNoOfAttempts() {
        return noOfAttempts;
    }

    public void setNoOfAttempts(Integer noOfAttempts) {
        this.noOfAttempts = noOfAttempts;
    }

    public DifficultyLevels getDifficultyLevels() {
        return difficultyLevels;
    }

    public void setDifficultyLevels(DifficultyLevels difficultyLevels) {
        this.difficultyLevels = difficultyLevels;
    }

    public NumberOfQuestions getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public void setNumberOfQuestions(NumberOfQuestions numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public Object getCourseCurriculum() {
        return courseCurriculum;
    }

    public void setCourseCurriculum(Object courseCurriculum) {
        this.courseCurriculum = courseCurriculum;
    }

}
