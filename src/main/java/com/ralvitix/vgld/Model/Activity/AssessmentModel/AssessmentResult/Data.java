/*
 * Holds the result of one assessment attempt as decoded from JSON by Gson, together with course
 * and curriculum details: each @SerializedName gives the exact, case-sensitive JSON key, and the
 * getters and setters only return or replace a field. The nested responseData is decoded into the
 * ResponseData type in the same step, so one fromJson call fills the whole tree. Keys absent from
 * the JSON leave their fields null, and no field is checked against another, so totals and
 * statuses are whatever the JSON sent.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable{

    /**
     * Static, so Gson neither reads nor writes it; it pins the Java serialization identity, so
     * instances serialized earlier stay loadable after compatible field changes, while changing
     * the number makes them fail with InvalidClassException.
     */
    private final static long serialVersionUID = 3920586358633175259L;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("profileid")
    @Expose
    private Integer profileid;
    @SerializedName("coursecurriculumid")
    @Expose
    private Integer coursecurriculumid;
    @SerializedName("curriculumassessmentid")
    @Expose
    private Integer curriculumassessmentid;
    /**
     * Kept as raw JSON text; no date parsing or format check happens in this class.
     */
    @SerializedName("startdatetime")
    @Expose
    private String startdatetime;
    /**
     * Object, so the JSON value is kept in Gson's generic form: a string as String, a number as
     * Double, an object as a map; a JSON null stays null.
     */
    @SerializedName("enddatetime")
    @Expose
    private Object enddatetime;
    /**
     * Count and mark fields are Integer: JSON 4 or 4.0 both decode to 4, while 4.5 or a value past
     * Integer.MAX_VALUE aborts the whole decode.
     */
    @SerializedName("totalquestion")
    @Expose
    private Integer totalquestion;
    @SerializedName("totalattempt")
    @Expose
    private Integer totalattempt;
    @SerializedName("totalcorrectquestion")
    @Expose
    private Integer totalcorrectquestion;
    /**
     * Typed Integer here, while the history model reads the same key as Object, so the two classes
     * decode the same JSON number to different Java types.
     */
    @SerializedName("totalpartialycorrect")
    @Expose
    private Integer totalpartialycorrect;
    @SerializedName("totalwrong")
    @Expose
    private Integer totalwrong;
    @SerializedName("totalunattempted")
    @Expose
    private Integer totalunattempted;
    @SerializedName("totalmarks")
    @Expose
    private Integer totalmarks;
    @SerializedName("scoredmarks")
    @Expose
    private Integer scoredmarks;
    /**
     * Status values are free strings copied from the JSON; this class compares them with nothing
     * and defines no allowed set.
     */
    @SerializedName("evaluationstatus")
    @Expose
    private String evaluationstatus;
    @SerializedName("attemptstatus")
    @Expose
    private String attemptstatus;
    /**
     * Boxed Booleans, null when the key is missing; unboxing ishintshow or allowevaluation in a
     * condition then throws NullPointerException.
     */
    @SerializedName("ishintshow")
    @Expose
    private Boolean ishintshow;
    @SerializedName("questionhint")
    @Expose
    private Object questionhint;
    @SerializedName("allowevaluation")
    @Expose
    private Boolean allowevaluation;
    @SerializedName("coursetitle")
    @Expose
    private String coursetitle;
    @SerializedName("coursesectionname")
    @Expose
    private String coursesectionname;
    @SerializedName("coursesectiontitle")
    @Expose
    private String coursesectiontitle;
    @SerializedName("coursecurriculumtitle")
    @Expose
    private String coursecurriculumtitle;
    /**
     * Object rather than String, so a JSON array here arrives as a List and a single value as a
     * String or Double; callers check the type first.
     */
    @SerializedName("topics")
    @Expose
    private Object topics;
    /**
     * The key is the capitalized ResponseData and Gson matches names exactly, so a payload sending
     * responsedata would leave this field null. If this object is written with Java serialization
     * while the field is set, ResponseData must itself be Serializable or writeObject throws
     * NotSerializableException.
     */
    @SerializedName("ResponseData")
    @Expose
    private ResponseData responseData;
    @SerializedName("courseurl")
    @Expose
    private String courseurl;
    @SerializedName("courseid")
    @Expose
    private Integer courseid;
    @SerializedName("categoryid")
    @Expose
    private Integer categoryid;
    /**
     * Object like the hint and topic fields, so a numeric session value would come back as a
     * Double.
     */
    @SerializedName("sessionid")
    @Expose
    private Object sessionid;
    /**
     * openassessmentid and adaptiveassessmentid are separate nullable ids; nothing here requires
     * either one or relates them to curriculumassessmentid.
     */
    @SerializedName("openassessmentid")
    @Expose
    private Integer openassessmentid;
    @SerializedName("adaptiveassessmentid")
    @Expose
    private Integer adaptiveassessmentid;



    /**
     * Accessors return the stored reference and setters store the argument as given, null
     * included.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProfileid() {
        return profileid;
    }

    public void setProfileid(Integer profileid) {
        this.profileid = profileid;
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

    public String getStartdatetime() {
        return startdatetime;
    }

    public void setStartdatetime(String startdatetime) {
        this.startdatetime = startdatetime;
    }

    public Object getEnddatetime() {
        return enddatetime;
    }

    public void setEnddatetime(Object enddatetime) {
        this.enddatetime = enddatetime;
    }

    public Integer getTotalquestion() {
        return totalquestion;
    }

    public void setTotalquestion(Integer totalquestion) {
        this.totalquestion = totalquestion;
    }

    public Integer getTotalattempt() {
        return totalattempt;
    }

    public void setTotalattempt(Integer totalattempt) {
        this.totalattempt = totalattempt;
    }

    public Integer getTotalcorrectquestion() {
        return totalcorrectquestion;
    }

    public void setTotalcorrectquestion(Integer totalcorrectquestion) {
        this.totalcorrectquestion = totalcorrectquestion;
    }

    public Integer getTotalpartialycorrect() {
        return totalpartialycorrect;
    }

    public void setTotalpartialycorrect(Integer totalpartialycorrect) {
        this.totalpartialycorrect = totalpartialycorrect;
    }

    public Integer getTotalwrong() {
        return totalwrong;
    }

    public void setTotalwrong(Integer totalwrong) {
        this.totalwrong = totalwrong;
    }

    public Integer getTotalunattempted() {
        return totalunattempted;
    }

    public void setTotalunattempted(Integer totalunattempted) {
        this.totalunattempted = totalunattempted;
    }

    public Integer getTotalmarks() {
        return totalmarks;
    }

    public void setTotalmarks(Integer totalmarks) {
        this.totalmarks = totalmarks;
    }

    public Integer getScoredmarks() {
        return scoredmarks;
    }

    public void setScoredmarks(Integer scoredmarks) {
        this.scoredmarks = scoredmarks;
    }

    public String getEvaluationstatus() {
        return evaluationstatus;
    }

    public void setEvaluationstatus(String evaluationstatus) {
        this.evaluationstatus = evaluationstatus;
    }

    public String getAttemptstatus() {
        return attemptstatus;
    }

    public void setAttemptstatus(String attemptstatus) {
        this.attemptstatus = attemptstatus;
    }

    public String getCourseurl() {
        return courseurl;
    }

    public void setCourseurl(String courseurl) {
        this.courseurl = courseurl;
    }

    public Boolean getIshintshow() {
        return ishintshow;
    }

    public void setIshintshow(Boolean ishintshow) {
        this.ishintshow = ishintshow;
    }

    public Object getQuestionhint() {
        return questionhint;
    }

    public void setQuestionhint(Object questionhint) {
        this.questionhint = questionhint;
    }

    public Boolean getAllowevaluation() {
        return allowevaluation;
    }

    public void setAllowevaluation(Boolean allowevaluation) {
        this.allowevaluation = allowevaluation;
    }

    public String getCoursetitle() {
        return coursetitle;
    }

    public void setCoursetitle(String coursetitle) {
        this.coursetitle = coursetitle;
    }

    public String getCoursesectionname() {
        return coursesectionname;
    }

    public void setCoursesectionname(String coursesectionname) {
        this.coursesectionname = coursesectionname;
    }

    public String getCoursesectiontitle() {
        return coursesectiontitle;
    }

    public void setCoursesectiontitle(String coursesectiontitle) {
        this.coursesectiontitle = coursesectiontitle;
    }

    public String getCoursecurriculumtitle() {
        return coursecurriculumtitle;
    }

    public void setCoursecurriculumtitle(String coursecurriculumtitle) {
        this.coursecurriculumtitle = coursecurriculumtitle;
    }

    public Object getTopics() {
        return topics;
    }

    public void setTopics(Object topics) {
        this.topics = topics;
    }

    /**
     * Returns the nested object itself, so changes made through it are seen by every holder of
     * this Data.
     */
    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public Integer getCourseid() {
        return courseid;
    }

    public void setCourseid(Integer courseid) {
        this.courseid = courseid;
    }

    public Integer getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(Integer categoryid) {
        this.categoryid = categoryid;
    }

    public Object getSessionid() {
        return sessionid;
    }

    public void setSessionid(Object sessionid) {
        this.sessionid = sessionid;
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
