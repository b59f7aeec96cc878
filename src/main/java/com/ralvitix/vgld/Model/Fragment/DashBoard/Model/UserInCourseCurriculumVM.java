/*
 * Holds one curriculum entry of a course as parsed by Gson, with each field bound to the JSON key
 * in its SerializedName annotation and marked by Expose for both reading and writing when Gson is
 * built to honour that annotation. Instances are Serializable, so they can travel whole through
 * Java serialization. Every accessor stores or returns the field unchanged, except the preview and
 * completed getters, which map a missing value to false.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInCourseCurriculumVM implements Serializable {

    /**
     * Fixed Java serialization version: copies written earlier can only be read back while this
     * number stays the same.
     */
    private final static long serialVersionUID = 7851933615456770721L;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("coursesectionid")
    @Expose
    private Integer coursesectionid;
    @SerializedName("contenttypeid")
    @Expose
    private String contenttypeid;
    @SerializedName("lecturename")
    @Expose
    private String lecturename;
    @SerializedName("lecturetitle")
    @Expose
    private String lecturetitle;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Declared as Object, so Gson fills it with a Double for a JSON number, a String for text, a
     * map for a nested object, or null; callers must check the runtime type before casting.
     */
    @SerializedName("duration")
    @Expose
    private Object duration;
    /**
     * Same Object typing as duration, so the same type checks are needed on read.
     */
    @SerializedName("size")
    @Expose
    private Object size;
    @SerializedName("rank")
    @Expose
    private Integer rank;
    @SerializedName("ispreview")
    @Expose
    private Boolean ispreview;
    @SerializedName("ispublished")
    @Expose
    private Boolean ispublished;
    @SerializedName("iscompleted")
    @Expose
    private Boolean iscompleted;
    /**
     * Kept as the raw JSON text; no date parsing happens in this class.
     */
    @SerializedName("lastactivityon")
    @Expose
    private String lastactivityon;
    @SerializedName("isactive")
    @Expose
    private Boolean isactive;
    @SerializedName("isdeleted")
    @Expose
    private Boolean isdeleted;
    @SerializedName("other")
    @Expose
    private String other;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCoursesectionid() {
        return coursesectionid;
    }

    public void setCoursesectionid(Integer coursesectionid) {
        this.coursesectionid = coursesectionid;
    }

    public String getContenttypeid() {
        return contenttypeid;
    }

    public void setContenttypeid(String contenttypeid) {
        this.contenttypeid = contenttypeid;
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

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getDuration() {
        return duration;
    }

    public void setDuration(Object duration) {
        this.duration = duration;
    }

    public Object getSize() {
        return size;
    }

    public void setSize(Object size) {
        this.size = size;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Boolean getIspreview() {

        // Yields false, never null, when the key was absent or null in the JSON or null was set
        // later, so callers can unbox the result without a check.
        return ispreview != null && ispreview;
    }

    public void setIspreview(Boolean ispreview) {
        this.ispreview = ispreview;
    }

    public Boolean getIspublished() {
        // Unlike the preview and completed getters, this passes a missing value through as null,
        // so unboxing it directly can throw.
        return ispublished;
    }

    public void setIspublished(Boolean ispublished) {
        this.ispublished = ispublished;
    }

    public Boolean getIscompleted() {
        // Same null-to-false mapping as getIspreview, so an item never marked completed reads as
        // false.
        return iscompleted != null && iscompleted;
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

    public Boolean getIsactive() {
        return isactive;
    }

    public void setIsactive(Boolean isactive) {
        this.isactive = isactive;
    }

    public Boolean getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(Boolean isdeleted) {
        this.isdeleted = isdeleted;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

}
