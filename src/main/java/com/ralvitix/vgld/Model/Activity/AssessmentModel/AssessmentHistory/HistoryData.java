/*
 * Holds one assessment history record decoded from JSON by Gson: each @SerializedName names the
 * exact, case-sensitive key a field is read from and written to, and each getter or setter only
 * returns or replaces its field, with no checks or conversion. A key missing from the JSON leaves
 * its field null, so any getter may return null. The @Expose marks matter only if the Gson
 * instance is built to skip fields without them.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before the change then fail to load.
 */
public class HistoryData implements Serializable{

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
 * Times stay as the raw JSON text; nothing here parses or checks their format, for this field and
 * for lastactivityon alike.
 */
@SerializedName("startdatetime")
@Expose
private String startdatetime;
/**
 * Typed Object, so Gson keeps whatever JSON arrives in its generic form: text as String, a number
 * as Double (5 reads back as 5.0), an object as a map, an array as a list; check the runtime type
 * before casting.
 */
@SerializedName("enddatetime")
@Expose
private Object enddatetime;
/**
 * Integer counts accept 3, and also 3.0 as 3, but 3.5 or a value beyond Integer.MAX_VALUE makes
 * Gson abort the whole decode.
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
 * Unlike the counts around it this is Object, so a numeric value comes back as a Double, not an
 * Integer.
 */
@SerializedName("totalpartialycorrect")
@Expose
private Object totalpartialycorrect;
@SerializedName("totalmarks")
@Expose
private Integer totalmarks;
@SerializedName("scoredmarks")
@Expose
private Integer scoredmarks;
@SerializedName("totalwrong")
@Expose
private Integer totalwrong;
@SerializedName("totalunattempted")
@Expose
private Integer totalunattempted;
@SerializedName("evaluationstatus")
@Expose
private String evaluationstatus;
@SerializedName("attemptstatus")
@Expose
private String attemptstatus;
/**
 * This and the three Object fields after it hold nested JSON as generic maps, lists or primitives;
 * none is turned into a model class here.
 */
@SerializedName("jsonresponse")
@Expose
private Object jsonresponse;
@SerializedName("review")
@Expose
private Object review;
@SerializedName("overallreview")
@Expose
private Object overallreview;
@SerializedName("other")
@Expose
private Object other;
/**
 * Boxed Boolean that is null when the key is absent; if (getIscompleted()) then throws
 * NullPointerException, as does the same test on isarchive.
 */
@SerializedName("iscompleted")
@Expose
private Boolean iscompleted;
@SerializedName("lastactivityon")
@Expose
private String lastactivityon;
@SerializedName("count")
@Expose
private Integer count;
@SerializedName("isarchive")
@Expose
private Boolean isarchive;
/**
 * A String here, so a JSON array or object under this key makes Gson fail, whereas the result
 * model's Data types the same key as Object.
 */
@SerializedName("topics")
@Expose
private String topics;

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

public Object getTotalpartialycorrect() {
return totalpartialycorrect;
}

public void setTotalpartialycorrect(Object totalpartialycorrect) {
this.totalpartialycorrect = totalpartialycorrect;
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

public Object getJsonresponse() {
return jsonresponse;
}

public void setJsonresponse(Object jsonresponse) {
this.jsonresponse = jsonresponse;
}

public Object getReview() {
return review;
}

public void setReview(Object review) {
this.review = review;
}

public Object getOverallreview() {
return overallreview;
}

public void setOverallreview(Object overallreview) {
this.overallreview = overallreview;
}

public Object getOther() {
return other;
}

public void setOther(Object other) {
this.other = other;
}

public Boolean getIscompleted() {
return iscompleted;
}

public void setIscompleted(Boolean iscompleted) {
this.iscompleted = iscompleted;
}

public String getLastactivityon() {
return lastactivityon;
}

public void setLastactivityon(String lastactivityon) {
this.lastactivityon = lastactivityon;
}

public Integer getCount() {
return count;
}

public void setCount(Integer count) {
this.count = count;
}

public Boolean getIsarchive() {
return isarchive;
}

public void setIsarchive(Boolean isarchive) {
this.isarchive = isarchive;
}

public String getTopics() {
return topics;
}

public void setTopics(String topics) {
this.topics = topics;
}

}
