/*
 * Describes one scheduled live lesson, bound field by field to JSON keys through Gson annotations
 * and Serializable for Java serialization. Several getters replace a missing value with a default:
 * the class URL and description fall back to an empty string, the duration to 0 and the active
 * flag to false. The other fields come back exactly as parsed, null included.
 */
package com.ralvitix.vgld.Model.LiveClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScheduleLesson implements Serializable {


    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("packageid")
    @Expose
    private Integer packageid;
    @SerializedName("profileid")
    @Expose
    private Integer profileid;
    @SerializedName("topic")
    @Expose
    private String topic;
    @SerializedName("classurl")
    @Expose
    private String classurl;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * Raw schedule text from the JSON; this class does no parsing or time-zone handling.
     */
    @SerializedName("scheduleon")
    @Expose
    private String scheduleon;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("isactive")
    @Expose
    private Boolean isactive;

    @SerializedName("teachername")
    @Expose
    private String teachername;

    @SerializedName("teacherimage")
    @Expose
    private String teacherimage;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPackageid() {
        return packageid;
    }

    public void setPackageid(Integer packageid) {
        this.packageid = packageid;
    }

    public Integer getProfileid() {
        return profileid;
    }

    public void setProfileid(Integer profileid) {
        this.profileid = profileid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getClassurl() {
        // An absent URL comes back as an empty string rather than null, so a caller must test for
        // empty, not null, before opening it.
        return classurl == null ? "" : classurl;
    }

    public void setClassurl(String classurl) {
        this.classurl = classurl;
    }

    public Integer getDuration() {
        // A missing duration reads as 0; the unit is whatever the JSON supplies, since nothing is
        // converted here.
        return duration == null ? 0 : duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getScheduleon() {
        return scheduleon;
    }

    public void setScheduleon(String scheduleon) {
        this.scheduleon = scheduleon;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Boolean.TRUE.equals gives true only for a stored true, so both false and null read as false
     * and the result is never null.
     */
    public Boolean isActive() {
        return Boolean.TRUE.equals(isactive);
    }

    public void setIsactive(Boolean isactive) {
        this.isactive = isactive;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeacherimage() {
        return teacherimage;
    }

    public void setTeacherimage(String teacherimage) {
        this.teacherimage = teacherimage;
    }
}
