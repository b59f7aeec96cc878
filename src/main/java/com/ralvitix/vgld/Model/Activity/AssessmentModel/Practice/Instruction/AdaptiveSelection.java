/*
 * Carries one adaptive practice selection as Gson maps it from JSON with PascalCase keys, and sits
 * inside GetPracticeModel under the "AdaptiveSelection" key. Its getters and setters store and
 * return values with no checks.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdaptiveSelection implements Serializable
{

    @SerializedName("AdaptiveResponseId")
    @Expose
    private Integer adaptiveResponseId;
    @SerializedName("CourseId")
    @Expose
    private Integer courseId;
    /**
     * Declared as an array, so Gson expects a JSON array of strings here, and a missing key leaves
     * the field null.
     */
    @SerializedName("Topics")
    @Expose
    private String[] topics;
    @SerializedName("DifficultyLevel")
    @Expose
    private Integer difficultyLevel;
    @SerializedName("NumberOfQuestion")
    @Expose
    private Integer numberOfQuestion;
    @SerializedName("Option")
    @Expose
    private Integer option;
    /**
     * Typed as List<Object>, so Gson fills it with whatever each JSON element is: a string, a
     * Double for any number, or a map for an object; casting an element to Integer will fail.
     */
    @SerializedName("SelectedTopics")
    @Expose
    private List<Object> selectedTopics;
    /**
     * Fixed serialization id; changing it breaks reading instances serialized before the change.
     */
    private final static long serialVersionUID = -7998043860223522777L;

    public Integer getAdaptiveResponseId() {
        return adaptiveResponseId;
    }

    public void setAdaptiveResponseId(Integer adaptiveResponseId) {
        this.adaptiveResponseId = adaptiveResponseId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    /**
     * Returns the stored array itself, so writes into the returned array change this object.
     */
    public String[] getTopics() {
        return topics;
    }

    public void setTopics(String[] topics) {
        this.topics = topics;
    }

    public Integer getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(Integer difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public Integer getNumberOfQuestion() {
        return numberOfQuestion;
    }

    public void setNumberOfQuestion(Integer numberOfQuestion) {
        this.numberOfQuestion = numberOfQuestion;
    }

    public Integer getOption() {
        return option;
    }

    public void setOption(Integer option) {
        this.option = option;
    }

    public List<Object> getSelectedTopics() {
        return selectedTopics;
    }

    public void setSelectedTopics(List<Object> selectedTopics) {
        this.selectedTopics = selectedTopics;
    }

}
