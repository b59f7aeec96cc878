/*
 * Holds one assessment question as parsed by Gson from JSON, along with its answer options and
 * assessment context, and is passed around whole through Java serialization. Field values come
 * from the JSON keys named in each SerializedName. Options are CurriculumQuestionOptionDatum
 * objects that arrive under either of two keys, each kept in its own list. All methods are plain
 * getters and setters with no checks.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuizModel implements Serializable {

    /**
     * Fixed so that Java serialization accepts a stream written by a build whose members differ in
     * ways that would change the computed id, such as an added method; without it, such a mismatch
     * throws InvalidClassException on reading.
     */
    private static final long serialVersionUID = -8746600916430895899L;

    /**
     * Boxed Integer, so the id is null rather than 0 when the JSON lacks it; unboxing it into an
     * int then throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("coursecurriculumid")
    @Expose
    private Integer coursecurriculumid;
    @SerializedName("curriculumassessmentid")
    @Expose
    private Integer curriculumassessmentid;
    /**
     * Only the number is stored; its unit is not fixed here, so callers must agree on it.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("marks")
    @Expose
    private Integer marks;
    @SerializedName("rank")
    @Expose
    private Integer rank;
    @SerializedName("questiontext")
    @Expose
    private String questiontext;
    @SerializedName("difficultylevel")
    @Expose
    private Integer difficultylevel;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("helptext")
    @Expose
    private String helptext;
    @SerializedName("solution")
    @Expose
    private String solution;
    @SerializedName("mode")
    @Expose
    private String mode;
    @SerializedName("ishintshow")
    @Expose
    private Boolean ishintshow;
    /**
     * Held as a String, not a Boolean like ishintshow, so a check must compare text rather than
     * test it as a flag.
     */
    @SerializedName("isreviewrequired")
    @Expose
    private String isreviewrequired;
    /**
     * This and the other Object fields keep whatever JSON type arrives (String, Double, map, list
     * or null), so callers must check the type before casting.
     */
    @SerializedName("questionhint")
    @Expose
    private Object questionhint;
    @SerializedName("sectionname")
    @Expose
    private Object sectionname;
    @SerializedName("totalquestion")
    @Expose
    private Integer totalquestion;
    @SerializedName("qno")
    @Expose
    private Integer qno;
    @SerializedName("coursetitle")
    @Expose
    private Object coursetitle;
    @SerializedName("instructionsheet")
    @Expose
    private Object instructionsheet;
    @SerializedName("topics")
    @Expose
    private Object topics;
    /**
     * Both option lists share one element type, but Gson fills each only from its own key, so a
     * response that sends just one leaves the other null, and code reading either list must handle
     * null.
     */
    @SerializedName("CurriculumQuestionOptionVM")
    @Expose
    private List<CurriculumQuestionOptionDatum> curriculumQuestionOptionVM = null;
    @SerializedName("CurriculumQuestionOptionData")
    @Expose
    private List<CurriculumQuestionOptionDatum> curriculumQuestionOptionData = null;
    /**
     * Elements are plain Objects, so Gson yields maps or other raw JSON values rather than typed
     * response objects.
     */
    @SerializedName("CurriculumAssessmentQuestionResponseVM")
    @Expose
    private List<Object> curriculumAssessmentQuestionResponseVM = null;

    /**
     * Kept as the raw JSON text; no date parsing happens here, so any format check falls to the
     * reader.
     */
    @SerializedName("assessmentstarttime")
    @Expose
    private String assessmentstarttime;
    /**
     * openassessmentid and adaptiveassessmentid sit beside curriculumassessmentid as independent
     * boxed fields, and any of the three may be null.
     */
    @SerializedName("openassessmentid")
    @Expose
    private Integer openassessmentid;
    @SerializedName("adaptiveassessmentid")
    @Expose
    private Integer adaptiveassessmentid;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCoursecurriculumid() {
        return coursecurriculumid;
    }

    public void setCoursecurriculumid(Integer coursecurriculumid) {
        this.coursecurriculumid = coursecurriculumid;
    }

    public Integer getCurriculumassessmentid() {
        return curriculumassessmentid;
    }

    public void setCurriculumassessmentid(Integer curriculumassessmentid) {
        this.curriculumassessmentid = curriculumassessmentid;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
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

    public String getQuestiontext() {
        return questiontext;
    }

    public void setQuestiontext(String questiontext) {
        this.questiontext = questiontext;
    }

    public Integer getDifficultylevel() {
        return difficultylevel;
    }

    public void setDifficultylevel(Integer difficultylevel) {
        this.difficultylevel = difficultylevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHelptext() {
        return helptext;
    }

    public void setHelptext(String helptext) {
        this.helptext = helptext;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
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

    public Object getQuestionhint() {
        return questionhint;
    }

    public void setQuestionhint(Object questionhint) {
        this.questionhint = questionhint;
    }

    public Object getSectionname() {
        return sectionname;
    }

    public void setSectionname(Object sectionname) {
        this.sectionname = sectionname;
    }

    public Integer getTotalquestion() {
        return totalquestion;
    }

    public void setTotalquestion(Integer totalquestion) {
        this.totalquestion = totalquestion;
    }

    public Integer getQno() {
        return qno;
    }

    public void setQno(Integer qno) {
        this.qno = qno;
    }

    public Object getCoursetitle() {
        return coursetitle;
    }

    public void setCoursetitle(Object coursetitle) {
        this.coursetitle = coursetitle;
    }

    public Object getInstructionsheet() {
        return instructionsheet;
    }

    public void setInstructionsheet(Object instructionsheet) {
        this.instructionsheet = instructionsheet;
    }

    public Object getTopics() {
        return topics;
    }

    public void setTopics(Object topics) {
        this.topics = topics;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public List<CurriculumQuestionOptionDatum> getCurriculumQuestionOptionVM() {
        return curriculumQuestionOptionVM;
    }

    /**
     * Stores the given reference without copying, so later changes by the caller show up here too.
     */
    public void setCurriculumQuestionOptionVM(List<CurriculumQuestionOptionDatum> curriculumQuestionOptionVM) {
        this.curriculumQuestionOptionVM = curriculumQuestionOptionVM;
    }

    public List<CurriculumQuestionOptionDatum> getCurriculumQuestionOptionData() {
        return curriculumQuestionOptionData;
    }

    public void setCurriculumQuestionOptionData(List<CurriculumQuestionOptionDatum> curriculumQuestionOptionData) {
        this.curriculumQuestionOptionData = curriculumQuestionOptionData;
    }

    public List<Object> getCurriculumAssessmentQuestionResponseVM() {
        return curriculumAssessmentQuestionResponseVM;
    }

    public void setCurriculumAssessmentQuestionResponseVM(List<Object> curriculumAssessmentQuestionResponseVM) {
        this.curriculumAssessmentQuestionResponseVM = curriculumAssessmentQuestionResponseVM;
    }

    public String getAssessmentstarttime() {
        return assessmentstarttime;
    }

    public void setAssessmentstarttime(String assessmentstarttime) {
        this.assessmentstarttime = assessmentstarttime;
    }

    public Integer getOpenassessmentid() {
        return openassessmentid;
    }

    public void setOpenassessmentid(Integer openassessmentid) {
        this.openassessmentid = openassessmentid;
    }

    public Integer getAdaptiveassessmentid() {
        return adaptiveassessmentid;
    }

    public void setAdaptiveassessmentid(Integer adaptiveassessmentid) {
        this.adaptiveassessmentid = adaptiveassessmentid;
    }

}
