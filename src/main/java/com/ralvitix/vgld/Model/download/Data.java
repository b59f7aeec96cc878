/*
 * Describes one downloadable lecture as parsed by Gson: its course and section context, lecture
 * name, title and file, the vdocipherid, otp and playbackInfo strings, and the preview and
 * published flags. Each field maps to the JSON key in its SerializedName annotation. Every
 * accessor passes values straight through, null included, and the class is Serializable with a
 * fixed version number.
 */
package com.ralvitix.vgld.Model.download;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    /**
     * Java serialization version; previously serialized instances can only be read back while this
     * number stays unchanged.
     */
    private final static long serialVersionUID = 6693733582426482179L;
    @SerializedName("coursesectionid")
    @Expose
    private Integer coursesectionid;
    @SerializedName("coursetitle")
    @Expose
    private String coursetitle;
    @SerializedName("sectionname")
    @Expose
    private String sectionname;
    @SerializedName("contenttype")
    @Expose
    private String contenttype;
    @SerializedName("lecturename")
    @Expose
    private String lecturename;
    @SerializedName("lecturetitle")
    @Expose
    private String lecturetitle;
    @SerializedName("lecturefile")
    @Expose
    private String lecturefile;
    /**
     * Declared as Object, so Gson fills it with a String, Double, map or list depending on the
     * JSON value; callers must check the type before casting.
     */
    @SerializedName("lecturedescription")
    @Expose
    private Object lecturedescription;
    /**
     * Integer here, unlike the Object duration of the curriculum model, so Gson rejects a
     * fractional JSON number such as 12.5 and the whole parse fails.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * Object like lecturedescription, so its runtime type follows the JSON value.
     */
    @SerializedName("size")
    @Expose
    private Object size;
    @SerializedName("ispreview")
    @Expose
    private Boolean ispreview;
    @SerializedName("ispublished")
    @Expose
    private Boolean ispublished;
    @SerializedName("vdocipherid")
    @Expose
    private String vdocipherid;
    @SerializedName("referencecoursecurriculumid")
    @Expose
    private Integer referencecoursecurriculumid;
    /**
     * The otp and playbackInfo strings are kept exactly as received; this class never derives,
     * checks or changes them.
     */
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("playbackInfo")
    @Expose
    private String playbackInfo;

    public Integer getCoursesectionid() {
        return coursesectionid;
    }

    public void setCoursesectionid(Integer coursesectionid) {
        this.coursesectionid = coursesectionid;
    }

    public String getCoursetitle() {
        return coursetitle;
    }

    public void setCoursetitle(String coursetitle) {
        this.coursetitle = coursetitle;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getLecturename() {
        return lecturename;
    }

    public void setLecturename(String lecturename) {
        this.lecturename = lecturename;
    }

    public String getLecturetitle() {
        return lecturetitle;
    }

    public void setLecturetitle(String lecturetitle) {
        this.lecturetitle = lecturetitle;
    }

    public String getLecturefile() {
        return lecturefile;
    }

    public void setLecturefile(String lecturefile) {
        this.lecturefile = lecturefile;
    }

    public Object getLecturedescription() {
        return lecturedescription;
    }

    public void setLecturedescription(Object lecturedescription) {
        this.lecturedescription = lecturedescription;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Object getSize() {
        return size;
    }

    public void setSize(Object size) {
        this.size = size;
    }

    public Boolean getIspreview() {
        // Returns the stored Boolean as is, so an absent flag is null and unboxing it throws; the
        // curriculum model's preview getter maps null to false instead.
        return ispreview;
    }

    public void setIspreview(Boolean ispreview) {
        this.ispreview = ispreview;
    }

    public Boolean getIspublished() {
        return ispublished;
    }

    public void setIspublished(Boolean ispublished) {
        this.ispublished = ispublished;
    }

    public String getVdocipherid() {
        return vdocipherid;
    }

    public void setVdocipherid(String vdocipherid) {
        this.vdocipherid = vdocipherid;
    }

    public Integer getReferencecoursecurriculumid() {
        return referencecoursecurriculumid;
    }

    public void setReferencecoursecurriculumid(Integer referencecoursecurriculumid) {
        this.referencecoursecurriculumid = referencecoursecurriculumid;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getPlaybackInfo() {
        return playbackInfo;
    }

    public void setPlaybackInfo(String playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

}
