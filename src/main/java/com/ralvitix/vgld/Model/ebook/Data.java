/*
 * Holds one record that Gson reads from JSON. Each field takes the value of the key in its
 * @SerializedName, and @Expose keeps the field in play when Gson is built to require that
 * annotation. The getters return fields untouched and the setters only overwrite them, so nothing
 * here validates, converts or defaults a value. Being Serializable, an instance can go through
 * Java serialization only if the runtime values held in its Object fields are serializable too.
 */
package com.ralvitix.vgld.Model.ebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping any field changes that ID, and copies serialized before the change then fail with
 * InvalidClassException.
 */
public class Data implements Serializable {
    /**
     * Boxed, so an absent or null "id" key leaves null here, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A plain String, so a JSON array or object under "images" makes Gson fail the whole parse,
     * since neither can be read into a String.
     */
    @SerializedName("images")
    @Expose
    private String images;
    /**
     * Kept as the raw text received; nothing in this class parses it as a date.
     */
    @SerializedName("courselastactionon")
    @Expose
    private String courselastactionon;
    @SerializedName("coursestreamid")
    @Expose
    private Integer coursestreamid;
    @SerializedName("coursestreamtitle")
    @Expose
    private String coursestreamtitle;
    @SerializedName("coursestreamimage")
    @Expose
    private String coursestreamimage;
    @SerializedName("categorytitle")
    @Expose
    private String categorytitle;
    @SerializedName("categoryid")
    @Expose
    private Integer categoryid;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON token: a number becomes a Double
     * (7 arrives as 7.0), a string stays a String, and an object or array becomes a map or list.
     * Callers must check the type before casting.
     */
    @SerializedName("userincourseid")
    @Expose
    private Object userincourseid;
    @SerializedName("lastactivityon")
    @Expose
    private Object lastactivityon;
    @SerializedName("joindate")
    @Expose
    private Object joindate;
    @SerializedName("completiondate")
    @Expose
    private Object completiondate;
    @SerializedName("validuptodate")
    @Expose
    private Object validuptodate;
    /**
     * Also Object, so a progress of 45 reads back as the Double 45.0, and String.valueOf on it
     * gives "45.0", not "45".
     */
    @SerializedName("progress")
    @Expose
    private Object progress;
    @SerializedName("instructorname")
    @Expose
    private Object instructorname;
    @SerializedName("instructorphoto")
    @Expose
    private Object instructorphoto;
    /**
     * Integer, so a whole number such as 12 parses, but a fractional value such as 12.5 makes Gson
     * reject the whole record.
     */
    @SerializedName("instructorid")
    @Expose
    private Integer instructorid;
    /**
     * Three states: true, false, or null when the key is missing.
     * Boolean.TRUE.equals(getIsuserincourse()) treats null as false, whereas an if on the unboxed
     * value throws NullPointerException.
     */
    @SerializedName("isuserincourse")
    @Expose
    private Boolean isuserincourse;
    @SerializedName("iscomingsoon")
    @Expose
    private Boolean iscomingsoon;
    @SerializedName("isexternal")
    @Expose
    private Boolean isexternal;
    @SerializedName("externalurl")
    @Expose
    private Object externalurl;
    @SerializedName("examdate")
    @Expose
    private Object examdate;
    @SerializedName("sessionyear")
    @Expose
    private Object sessionyear;
    @SerializedName("ispractice")
    @Expose
    private Boolean ispractice;
    @SerializedName("ispaid")
    @Expose
    private Boolean ispaid;
    /**
     * Read from its own key, separate from "title"; neither getter falls back to the other when
     * one is null.
     */
    @SerializedName("booktitle")
    @Expose
    private String booktitle;
    @SerializedName("attachment")
    @Expose
    private String attachment;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCourselastactionon() {
        return courselastactionon;
    }

    public void setCourselastactionon(String courselastactionon) {
        this.courselastactionon = courselastactionon;
    }

    public Integer getCoursestreamid() {
        return coursestreamid;
    }

    public void setCoursestreamid(Integer coursestreamid) {
        this.coursestreamid = coursestreamid;
    }

    public String getCoursestreamtitle() {
        return coursestreamtitle;
    }

    public void setCoursestreamtitle(String coursestreamtitle) {
        this.coursestreamtitle = coursestreamtitle;
    }

    public String getCoursestreamimage() {
        return coursestreamimage;
    }

    public void setCoursestreamimage(String coursestreamimage) {
        this.coursestreamimage = coursestreamimage;
    }

    public String getCategorytitle() {
        return categorytitle;
    }

    public void setCategorytitle(String categorytitle) {
        this.categorytitle = categorytitle;
    }

    public Integer getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(Integer categoryid) {
        this.categoryid = categoryid;
    }

    /**
     * Returns whatever type Gson produced, so this id may be a Double here while the order
     * dispatch model holds the same key as Integer. Comparing them needs ((Number)
     * value).intValue() when the value is numeric.
     */
    public Object getUserincourseid() {
        return userincourseid;
    }

    public void setUserincourseid(Object userincourseid) {
        this.userincourseid = userincourseid;
    }

    public Object getLastactivityon() {
        return lastactivityon;
    }

    public void setLastactivityon(Object lastactivityon) {
        this.lastactivityon = lastactivityon;
    }

    public Object getJoindate() {
        return joindate;
    }

    public void setJoindate(Object joindate) {
        this.joindate = joindate;
    }

    public Object getCompletiondate() {
        return completiondate;
    }

    public void setCompletiondate(Object completiondate) {
        this.completiondate = completiondate;
    }

    public Object getValiduptodate() {
        return validuptodate;
    }

    public void setValiduptodate(Object validuptodate) {
        this.validuptodate = validuptodate;
    }

    public Object getProgress() {
        return progress;
    }

    public void setProgress(Object progress) {
        this.progress = progress;
    }

    public Object getInstructorname() {
        return instructorname;
    }

    public void setInstructorname(Object instructorname) {
        this.instructorname = instructorname;
    }

    public Object getInstructorphoto() {
        return instructorphoto;
    }

    public void setInstructorphoto(Object instructorphoto) {
        this.instructorphoto = instructorphoto;
    }

    public Integer getInstructorid() {
        return instructorid;
    }

    public void setInstructorid(Integer instructorid) {
        this.instructorid = instructorid;
    }

    public Boolean getIsuserincourse() {
        return isuserincourse;
    }

    public void setIsuserincourse(Boolean isuserincourse) {
        this.isuserincourse = isuserincourse;
    }

    public Boolean getIscomingsoon() {
        return iscomingsoon;
    }

    public void setIscomingsoon(Boolean iscomingsoon) {
        this.iscomingsoon = iscomingsoon;
    }

    public Boolean getIsexternal() {
        return isexternal;
    }

    public void setIsexternal(Boolean isexternal) {
        this.isexternal = isexternal;
    }

    public Object getExternalurl() {
        return externalurl;
    }

    public void setExternalurl(Object externalurl) {
        this.externalurl = externalurl;
    }

    public Object getExamdate() {
        return examdate;
    }

    public void setExamdate(Object examdate) {
        this.examdate = examdate;
    }

    public Object getSessionyear() {
        return sessionyear;
    }

    public void setSessionyear(Object sessionyear) {
        this.sessionyear = sessionyear;
    }

    public Boolean getIspractice() {
        return ispractice;
    }

    public void setIspractice(Boolean ispractice) {
        this.ispractice = ispractice;
    }

    public Boolean getIspaid() {
        return ispaid;
    }

    public void setIspaid(Boolean ispaid) {
        this.ispaid = ispaid;
    }

    public String getBooktitle() {
        return booktitle;
    }

    public void setBooktitle(String booktitle) {
        this.booktitle = booktitle;
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * Gson writes the private fields directly by reflection rather than through setters, so logic
     * added to any setter here does not run while a response is parsed.
     */
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

}
