/*
 * Carries one record that Gson reads from JSON through the keys in @SerializedName, with getters
 * and setters that store and return values unchanged. It combines its own id with course and
 * course-section ids, lecture text, file and image strings, status flags and instructor and course
 * details. Every field is a reference type, so each one is null when its key is missing, and no
 * accessor supplies a default. Callers must therefore null-check before unboxing or calling
 * methods on any value.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentlyVideosModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("courseid")
    @Expose
    private Integer courseid;
    @SerializedName("coursesectionid")
    @Expose
    private Integer coursesectionid;
    /**
     * Kept as a String: Gson accepts a JSON number here and stores its text, so a value of 2 reads
     * back as "2" and must be compared with equals, not as a number.
     */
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
    /**
     * Typed Object, as is size below, so Gson's default handling decides the runtime type: a
     * number becomes a Double, text a String, nested JSON a map or list.
     */
    @SerializedName("description")
    @Expose
    private Object description;
    /**
     * An Integer, so a whole value such as 120 parses, while a fractional one such as 120.5 fails
     * the whole parse; a missing key leaves null.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("size")
    @Expose
    private Object size;
    /**
     * Stored as received; nothing in this class sorts or compares records by rank.
     */
    @SerializedName("rank")
    @Expose
    private Integer rank;
    /**
     * This flag and the Boolean flags below (ispublished, iscompleted, isactive, isdeleted) are
     * nullable, and unboxing a missing one in a condition throws NullPointerException.
     */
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
     * Kept as the raw JSON string, with no date parsing here.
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
    /**
     * Held as a plain String. If the JSON carries an object or array under this key, Gson's String
     * handling fails the parse, so the value must arrive as text, such as JSON encoded inside a
     * string.
     */
    @SerializedName("other")
    @Expose
    private String other;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("instructorname")
    @Expose
    private String instructorname;
    /**
     * Instructor name, photo and id come as separate fields and may each be null independently.
     */
    @SerializedName("instructorphoto")
    @Expose
    private String instructorphoto;
    @SerializedName("instructorid")
    @Expose
    private Integer instructorid;
    @SerializedName("courseurl")
    @Expose
    private String courseurl;
    @SerializedName("coursetitle")
    @Expose
    private String coursetitle;
    /**
     * A fixed value keeps instances written by earlier builds readable by Java serialization;
     * changing it makes them fail with InvalidClassException.
     */
    private final static long serialVersionUID = -5113183567847383344L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCourseid() {
        return courseid;
    }

    public void setCourseid(Integer courseid) {
        this.courseid = courseid;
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

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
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

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Boolean getIspreview() {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInstructorname() {
        return instructorname;
    }

    public void setInstructorname(String instructorname) {
        this.instructorname = instructorname;
    }

    public String getInstructorphoto() {
        return instructorphoto;
    }

    public void setInstructorphoto(String instructorphoto) {
        this.instructorphoto = instructorphoto;
    }

    public Integer getInstructorid() {
        return instructorid;
    }

    public void setInstructorid(Integer instructorid) {
        this.instructorid = instructorid;
    }

    public String getCourseurl() {
        return courseurl;
    }

    public void setCourseurl(String courseurl) {
        this.courseurl = courseurl;
    }

    public String getCoursetitle() {
        return coursetitle;
    }

    public void setCoursetitle(String coursetitle) {
        this.coursetitle = coursetitle;
    }

}
