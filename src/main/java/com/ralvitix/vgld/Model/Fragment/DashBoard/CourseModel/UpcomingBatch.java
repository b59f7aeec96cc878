/*
 * Describes one upcoming batch as Gson reads it from the upcomingbatch array of CourseDataModel.
 * It carries the same course keys as Mycourse, plus fields for payment, notes, class type, batch
 * dates and schedule. Several shared keys are typed differently: userincourseid, lastactivityon,
 * joindate, validuptodate and progress are Object here, and instructorphoto is a String. Accessors
 * return fields untouched, so absent keys give null, and Object fields hold whatever Gson built
 * from the JSON value.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpcomingBatch implements Serializable {


    /**
     * id and the other Integer fields are null when absent; a JSON number with a fraction, such as
     * 3.5, makes parsing fail.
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
    @SerializedName("images")
    @Expose
    private String images;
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
     * Object rather than Integer as in Mycourse; a JSON number arrives as a Double, so 15 reads
     * back as 15.0, and casting it to Integer fails.
     */
    @SerializedName("userincourseid")
    @Expose
    private Object userincourseid;
    @SerializedName("isuserincourse")
    @Expose
    private Boolean isuserincourse;
    /**
     * lastactivityon and joindate are Object here but String in Mycourse; when the JSON holds text
     * Gson stores a String, and when it holds null the field is null.
     */
    @SerializedName("lastactivityon")
    @Expose
    private Object lastactivityon;
    @SerializedName("joindate")
    @Expose
    private Object joindate;
    @SerializedName("completiondate")
    @Expose
    private Object completiondate;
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
    /**
     * Object here but String in Mycourse, so code shared between the two classes must check the
     * runtime type before casting.
     */
    @SerializedName("validuptodate")
    @Expose
    private Object validuptodate;
    @SerializedName("sessionyear")
    @Expose
    private String sessionyear;
    @SerializedName("instructorid")
    @Expose
    private Integer instructorid;
    @SerializedName("instructorname")
    @Expose
    private String instructorname;
    /**
     * Object, not int as in Mycourse, so an absent key gives null rather than 0, and a JSON 75
     * becomes the Double 75.0; convert with ((Number) value).intValue() after a null check.
     */
    @SerializedName("progress")
    @Expose
    private Object progress;
    /**
     * A String here while Mycourse keeps instructorphoto as Object, so a JSON object under this
     * key makes parsing fail instead of being stored.
     */
    @SerializedName("instructorphoto")
    @Expose
    private String instructorphoto;
    @SerializedName("ispractice")
    @Expose
    private Boolean ispractice;
    /**
     * Like the other Boolean flags, null when the key is absent; Boolean.TRUE.equals(getIspaid())
     * treats that as false without risking a NullPointerException.
     */
    @SerializedName("ispaid")
    @Expose
    private Boolean ispaid;
    /**
     * Object, so its runtime type follows the JSON value: String, Double, Boolean, map, list or
     * null.
     */
    @SerializedName("booktitle")
    @Expose
    private Object booktitle;
    @SerializedName("attachment")
    @Expose
    private String attachment;
    @SerializedName("isclassnotes")
    @Expose
    private Boolean isclassnotes;
    /**
     * Kept as free text; nothing here restricts it to a fixed set of values.
     */
    @SerializedName("classtype")
    @Expose
    private String classtype;
    /**
     * The batch start date, end date and schedule are kept as raw JSON strings; nothing in this
     * class parses, validates or orders them.
     */
    @SerializedName("batchstartdate")
    @Expose
    private String batchstartdate;
    @SerializedName("batchenddate")
    @Expose
    private String batchenddate;
    @SerializedName("schedule")
    @Expose
    private String schedule;

    /**
     * Static, so Gson neither reads nor writes it; it pins the Java serialization version so older
     * serialized copies stay readable after compatible changes.
     */
    private final static long serialVersionUID = 6101859330460519293L;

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

    public String getSessionyear() {
        return sessionyear;
    }

    public void setSessionyear(String sessionyear) {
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
    public Object getBooktitle() {
        return booktitle;
    }
    public void setBooktitle(Object booktitle) {
        this.booktitle = booktitle;
    }
    public String getAttachment() {
        return attachment;
    }
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
    public Boolean getIsclassnotes() {
        return isclassnotes;
    }
    public void setIsclassnotes(Boolean isclassnotes) {
        this.isclassnotes = isclassnotes;
    }
    public String getClasstype() {
        return classtype;
    }
    public void setClasstype(String classtype) {
        this.classtype = classtype;
    }
    /**
     * Returns the string unchanged. Comparing batches by start date needs parsing first, since
     * string order matches time order only for a fixed-width format.
     */
    public String getBatchstartdate() {
        return batchstartdate;
    }

    public void setBatchstartdate(String batchstartdate) {
        this.batchstartdate = batchstartdate;
    }

    public String getBatchenddate() {
        return batchenddate;
    }

    public void setBatchenddate(String batchenddate) {
        this.batchenddate = batchenddate;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

}
