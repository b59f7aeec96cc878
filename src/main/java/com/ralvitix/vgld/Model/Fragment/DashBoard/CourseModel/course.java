/*
 * Holds one course record that Gson fills from JSON and that Java serialization can write and read
 * back. Each field is bound to its JSON key by @SerializedName. A reference field starts null and
 * stays null when its key is missing, so the plain getters can return null, and unboxing their
 * Integer or Boolean results would then throw. The two flag readers at the end behave differently:
 * they turn a null flag into false. Fields typed Object take whatever JSON shape arrives, because
 * Gson's default Object handling yields a Double for a number, a String for text, and a map or
 * list for nested JSON.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Renaming or moving this class changes its identity under Java serialization, so copies written
 * before the change can no longer be read back.
 */
public class course  implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("images")
    @Expose
    private String images;
    /**
     * This timestamp, like lastactivityon, joindate, validuptodate and examdate, is kept as the
     * raw JSON string; nothing here parses it or checks its format.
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
    @SerializedName("userincourseid")
    @Expose
    private Integer userincourseid;
    @SerializedName("lastactivityon")
    @Expose
    private String lastactivityon;
    @SerializedName("joindate")
    @Expose
    private String joindate;
    /**
     * Typed Object, so the runtime type follows the JSON: the number 3 arrives as the Double 3.0,
     * text as a String, an object as a map. Callers must check the type before casting.
     */
    @SerializedName("completiondate")
    @Expose
    private Object completiondate;
    @SerializedName("validuptodate")
    @Expose
    private String validuptodate;
    /**
     * Same Object rule as completiondate: a progress of 40 in JSON reads back as the Double 40.0,
     * not as an Integer, so a cast to Integer throws ClassCastException.
     */
    @SerializedName("progress")
    @Expose
    private Object progress;
    @SerializedName("instructorname")
    @Expose
    private String instructorname;
    @SerializedName("instructorphoto")
    @Expose
    private Object instructorphoto;
    @SerializedName("instructorid")
    @Expose
    private Integer instructorid;
    /**
     * Nullable Boolean: an absent key leaves null, and testing getIsuserincourse() in an if then
     * throws NullPointerException on unboxing. The same holds for iscomingsoon and isexternal.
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
    private String examdate;
    @SerializedName("sessionyear")
    @Expose
    private Object sessionyear;
    /**
     * Read only through isPractice(), which turns null into false.
     */
    @SerializedName("ispractice")
    @Expose
    private Boolean ispractice;
    @SerializedName("isclassnotes")
    @Expose
    private Boolean isClassNotes;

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

    public Integer getUserincourseid() {
        return userincourseid;
    }

    public void setUserincourseid(Integer userincourseid) {
        this.userincourseid = userincourseid;
    }

    public String getLastactivityon() {
        return lastactivityon;
    }

    public void setLastactivityon(String lastactivityon) {
        this.lastactivityon = lastactivityon;
    }

    public String getJoindate() {
        return joindate;
    }

    public void setJoindate(String joindate) {
        this.joindate = joindate;
    }

    public Object getCompletiondate() {
        return completiondate;
    }

    public void setCompletiondate(Object completiondate) {
        this.completiondate = completiondate;
    }

    public String getValiduptodate() {
        return validuptodate;
    }

    public void setValiduptodate(String validuptodate) {
        this.validuptodate = validuptodate;
    }

    public Object getProgress() {
        return progress;
    }

    public void setProgress(Object progress) {
        this.progress = progress;
    }

    public String getInstructorname() {
        return instructorname;
    }

    public void setInstructorname(String instructorname) {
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

    public String getExamdate() {
        return examdate;
    }

    public void setExamdate(String examdate) {
        this.examdate = examdate;
    }

    public Object getSessionyear() {
        return sessionyear;
    }

    public void setSessionyear(Object sessionyear) {
        this.sessionyear = sessionyear;
    }

    /**
     * A fixed value lets Java serialization accept instances written by earlier builds of this
     * class; changing it makes those copies fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = -1884420599946530639L;

    /**
     * Never returns null. A missing or null ispractice yields false, while true and false pass
     * through unchanged, so callers can test the result directly; JSON without the key gives
     * false.
     */
    public Boolean isPractice() {
        return ispractice != null ? ispractice : false;
    }

    public void setIspractice(Boolean ispractice) {
        this.ispractice = ispractice;
    }

    /**
     * Applies the same null-to-false rule as isPractice, here to the isclassnotes flag.
     */
    public Boolean isClassNotes() {
        return isClassNotes != null ? isClassNotes : false;
    }

    /**
     * The setter name drops the is prefix; passing null is allowed and reads back as false.
     */
    public void setClassNotes(Boolean classNotes) {
        isClassNotes = classNotes;
    }
}
