/*
 * Holds one exam score record that Gson fills from the JSON keys named in each @SerializedName,
 * and that can also pass through Java serialization. The marks, examdate, result and remarks
 * getters turn null into an empty string. The ids, title, lastactivitybyuser and both flags come
 * back as stored and may be null.
 */
package com.ralvitix.vgld.Model.ExamScore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or renaming
 * a member stops older serialized copies from reading back.
 */
public class ModelExamScore implements Serializable {

    @SerializedName("profileid")
    @Expose
    private Integer profileid;

    @SerializedName("coursestreamid")
    @Expose
    private Integer coursestreamid;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("marks")
    @Expose
    private String marks;

    @SerializedName("examdate")
    @Expose
    private String examdate;

    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    /**
     * Gson binds by field and key, not by accessor, so isSelected and setSelected can be renamed
     * freely, but the key isselected cannot.
     */
    @SerializedName("isselected")
    @Expose
    private Boolean isselected;

    @SerializedName("lastactivitybyuser")
    @Expose
    private String lastactivitybyuser;

    @SerializedName("issaved")
    @Expose
    private Boolean issaved;

    public Integer getProfileid() {
        return profileid;
    }

    public void setProfileid(Integer profileid) {
        this.profileid = profileid;
    }

    public Integer getCoursestreamid() {
        return coursestreamid;
    }

    public void setCoursestreamid(Integer coursestreamid) {
        this.coursestreamid = coursestreamid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarks() {
        // An absent key or a JSON null leaves the field null; returning an empty string lets
        // callers display or compare it without a check.
        if (marks == null) {
            return "";
        } else {
            return marks;
        }
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getExamdate() {
        if (examdate == null) {
            return "";
        } else {
            return examdate;
        }
    }

    public void setExamdate(String examdate) {
        this.examdate = examdate;
    }

    public String getResult() {
        if (result == null) {
            return "";
        } else {
            return result;
        }
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemarks() {
        if (remarks == null) {
            return "";
        } else {
            return remarks;
        }
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * May return null when the key was absent, and unboxing that into a boolean throws a
     * NullPointerException; getIssaved behaves the same way.
     */
    public Boolean isSelected() {
        return isselected;
    }

    public void setSelected(Boolean isselected) {
        this.isselected = isselected;
    }

    public Boolean getIssaved() {
        return issaved;
    }

    public void setIssaved(Boolean issaved) {
        this.issaved = issaved;
    }

    public String getLastactivitybyuser() {
        return lastactivitybyuser;
    }

    public void setLastactivitybyuser(String lastactivitybyuser) {
        this.lastactivitybyuser = lastactivitybyuser;
    }
}
