/*
 * Holds one entry of an order response as Gson fills it from JSON. Each field is bound to its JSON
 * key by @SerializedName and exposed to both reading and writing by @Expose. The entry has course
 * and listing details, delivery and payment details, and three parallel sets of activation fields:
 * the unsuffixed set, the _lms set and the _sm set. No field is computed from another, and the
 * class keeps no rule between them. Of all the getters, only getReferenceurlSm changes what it
 * returns, by giving back an empty string in place of null.
 */
package com.ralvitix.vgld.Model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson builds instances by reflection, and Java serialization can copy them whole, so every field
 * keeps any value a setter stores, null included. No constructor or method checks the values or
 * ties them together.
 */
public class SoftwareAccess implements Serializable {


    @SerializedName("userincourseid")
    @Expose
    private Integer userincourseid;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("categoryid")
    @Expose
    private Integer categoryid;

    @SerializedName("profileid")
    @Expose
    private Integer profileid;

    /**
     * For a field declared as Object, Gson picks the runtime type from the JSON value itself. A
     * string becomes String, a number becomes Double, true or false becomes Boolean, an object
     * becomes a map and an array becomes a list. JSON null or a missing key leaves the field null.
     * Callers must check the type before they cast.
     */
    @SerializedName("url")
    @Expose
    private Object url;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private Object description;

    @SerializedName("htmldescription")
    @Expose
    private Object htmldescription;

    @SerializedName("language")
    @Expose
    private Object language;

    @SerializedName("images")
    @Expose
    private Object images;

    @SerializedName("promovideo")
    @Expose
    private Object promovideo;

    /**
     * Boxed Boolean keeps three states. If the key is absent or null in the JSON, the field is
     * null, which is not the same as false.
     */
    @SerializedName("ispaid")
    @Expose
    private Boolean ispaid;

    /**
     * Gson's Integer adapter accepts only whole numbers in int range. A fractional value such as
     * 4.5 under this key makes parsing fail with an exception instead of rounding, and the whole
     * entry fails to parse.
     */
    @SerializedName("avgrating")
    @Expose
    private Integer avgrating;

    @SerializedName("studentsenrolled")
    @Expose
    private Integer studentsenrolled;

    @SerializedName("totallesson")
    @Expose
    private Object totallesson;

    @SerializedName("totallecture")
    @Expose
    private Object totallecture;

    @SerializedName("categorytitle")
    @Expose
    private Object categorytitle;

    @SerializedName("categoryurl")
    @Expose
    private Object categoryurl;

    @SerializedName("coursestreamtitle")
    @Expose
    private Object coursestreamtitle;

    /**
     * The date is stored as the raw JSON string and is never parsed into a date type here. Any
     * format checking or conversion is left to the code that reads it.
     */
    @SerializedName("lastactivityon")
    @Expose
    private String lastactivityon;

    @SerializedName("joindate")
    @Expose
    private String joindate;

    @SerializedName("completiondate")
    @Expose
    private Object completiondate;

    @SerializedName("validuptodate")
    @Expose
    private Object validuptodate;

    @SerializedName("progress")
    @Expose
    private Object progress;

    @SerializedName("instructorname")
    @Expose
    private Object instructorname;

    @SerializedName("instructorphoto")
    @Expose
    private Object instructorphoto;

    @SerializedName("instructorbiography")
    @Expose
    private Object instructorbiography;

    @SerializedName("instructorfacebookshraelink")
    @Expose
    private Object instructorfacebookshraelink;

    @SerializedName("instructorlinkedinshrarelink")
    @Expose
    private Object instructorlinkedinshrarelink;

    @SerializedName("instructorgooglesharelink")
    @Expose
    private Object instructorgooglesharelink;

    @SerializedName("amount")
    @Expose
    private Object amount;

    @SerializedName("balance")
    @Expose
    private Object balance;

    @SerializedName("couriercompany")
    @Expose
    private Object couriercompany;

    @SerializedName("trackno")
    @Expose
    private Object trackno;

    @SerializedName("deliveredon")
    @Expose
    private Object deliveredon;

    @SerializedName("isdelivered")
    @Expose
    private Boolean isdelivered;

    @SerializedName("remarks")
    @Expose
    private Object remarks;

    @SerializedName("activationkey")
    @Expose
    private Object activationkey;

    @SerializedName("activationdate")
    @Expose
    private Object activationdate;

    @SerializedName("issuedate")
    @Expose
    private Object issuedate;

    @SerializedName("expirydate")
    @Expose
    private Object expirydate;

    @SerializedName("referenceurl")
    @Expose
    private Object referenceurl;

    @SerializedName("issaved")
    @Expose
    private Boolean issaved;

    @SerializedName("isselected")
    @Expose
    private Boolean isselected;

    /**
     * The _lms fields repeat the unsuffixed activation fields under keys ending in _lms. Each set
     * is read and written on its own, and setting a value in one set never changes the matching
     * field in another.
     */
    @SerializedName("activationkey_lms")
    @Expose
    private Object activationkeyLms;

    @SerializedName("activationdate_lms")
    @Expose
    private Object activationdateLms;

    @SerializedName("issuedate_lms")
    @Expose
    private Object issuedateLms;

    @SerializedName("expirydate_lms")
    @Expose
    private Object expirydateLms;

    @SerializedName("description_lms")
    @Expose
    private Object descriptionLms;

    @SerializedName("referenceurl_lms")
    @Expose
    private Object referenceurlLms;

    @SerializedName("issaved_lms")
    @Expose
    private Boolean issavedLms;

    @SerializedName("isselected_lms")
    @Expose
    private Boolean isselectedLms;

    /**
     * The _sm set mirrors the other two. Some of its fields, such as the activation date,
     * description and reference url, are declared as String instead of Object. A JSON object or
     * array under one of those keys therefore makes Gson fail rather than store a map or list.
     */
    @SerializedName("activationkey_sm")
    @Expose
    private Object activationkeySm;

    /**
     * Because the type is String, a JSON number under this key is read as its text form, and Gson
     * fails only on objects and arrays. The _lms and unsuffixed activation dates have no such
     * limit.
     */
    @SerializedName("activationdate_sm")
    @Expose
    private String activationdateSm;

    @SerializedName("issuedate_sm")
    @Expose
    private Object issuedateSm;

    @SerializedName("expirydate_sm")
    @Expose
    private Object expirydateSm;

    @SerializedName("description_sm")
    @Expose
    private String descriptionSm;

    @SerializedName("referenceurl_sm")
    @Expose
    private String referenceurlSm;

    @SerializedName("issaved_sm")
    @Expose
    private Boolean issavedSm;

    @SerializedName("isselected_sm")
    @Expose
    private Boolean isselectedSm;

    /**
     * Java serialization compares this value when it reads an object back. If it changes, any
     * stream written with the old value fails with InvalidClassException. Field changes alone keep
     * old streams readable as long as this value stays the same.
     */
    private final static long serialVersionUID = -3637017866933089926L;

    /**
     * The getters and setters read and write the fields directly. They do no copying, checking or
     * conversion, with the single exception of getReferenceurlSm.
     */
    public Integer getUserincourseid() {
        return userincourseid;
    }

    public void setUserincourseid(Integer userincourseid) {
        this.userincourseid = userincourseid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(Integer categoryid) {
        this.categoryid = categoryid;
    }

    public Integer getProfileid() {
        return profileid;
    }

    public void setProfileid(Integer profileid) {
        this.profileid = profileid;
    }

    /**
     * The value comes back exactly as Gson stored it. Casting it to String breaks if the JSON held
     * an object, array or number here, since Gson would have stored a map, list or Double instead.
     */
    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public Object getHtmldescription() {
        return htmldescription;
    }

    public void setHtmldescription(Object htmldescription) {
        this.htmldescription = htmldescription;
    }

    public Object getLanguage() {
        return language;
    }

    public void setLanguage(Object language) {
        this.language = language;
    }

    public Object getImages() {
        return images;
    }

    public void setImages(Object images) {
        this.images = images;
    }

    public Object getPromovideo() {
        return promovideo;
    }

    public void setPromovideo(Object promovideo) {
        this.promovideo = promovideo;
    }

    /**
     * Unboxing this result, as in if (getIspaid()), throws NullPointerException when the key was
     * missing. Boolean.TRUE.equals(getIspaid()) treats null as false instead.
     */
    public Boolean getIspaid() {
        return ispaid;
    }

    public void setIspaid(Boolean ispaid) {
        this.ispaid = ispaid;
    }

    /**
     * Null means the key was absent or null in the JSON, so check for null before treating the
     * result as an int.
     */
    public Integer getAvgrating() {
        return avgrating;
    }

    public void setAvgrating(Integer avgrating) {
        this.avgrating = avgrating;
    }

    public Integer getStudentsenrolled() {
        return studentsenrolled;
    }

    public void setStudentsenrolled(Integer studentsenrolled) {
        this.studentsenrolled = studentsenrolled;
    }

    public Object getTotallesson() {
        return totallesson;
    }

    public void setTotallesson(Object totallesson) {
        this.totallesson = totallesson;
    }

    public Object getTotallecture() {
        return totallecture;
    }

    public void setTotallecture(Object totallecture) {
        this.totallecture = totallecture;
    }

    public Object getCategorytitle() {
        return categorytitle;
    }

    public void setCategorytitle(Object categorytitle) {
        this.categorytitle = categorytitle;
    }

    public Object getCategoryurl() {
        return categoryurl;
    }

    public void setCategoryurl(Object categoryurl) {
        this.categoryurl = categoryurl;
    }

    public Object getCoursestreamtitle() {
        return coursestreamtitle;
    }

    public void setCoursestreamtitle(Object coursestreamtitle) {
        this.coursestreamtitle = coursestreamtitle;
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

    public Object getInstructorbiography() {
        return instructorbiography;
    }

    public void setInstructorbiography(Object instructorbiography) {
        this.instructorbiography = instructorbiography;
    }

    public Object getInstructorfacebookshraelink() {
        return instructorfacebookshraelink;
    }

    public void setInstructorfacebookshraelink(Object instructorfacebookshraelink) {
        this.instructorfacebookshraelink = instructorfacebookshraelink;
    }

    public Object getInstructorlinkedinshrarelink() {
        return instructorlinkedinshrarelink;
    }

    public void setInstructorlinkedinshrarelink(Object instructorlinkedinshrarelink) {
        this.instructorlinkedinshrarelink = instructorlinkedinshrarelink;
    }

    public Object getInstructorgooglesharelink() {
        return instructorgooglesharelink;
    }

    public void setInstructorgooglesharelink(Object instructorgooglesharelink) {
        this.instructorgooglesharelink = instructorgooglesharelink;
    }

    /**
     * Amount and balance are Object, so a JSON number arrives as Double. For example, 1500 comes
     * back as 1500.0, and 1500.0 must be converted before it can be used as a whole number.
     */
    public Object getAmount() {
        return amount;
    }

    public void setAmount(Object amount) {
        this.amount = amount;
    }

    public Object getBalance() {
        return balance;
    }

    public void setBalance(Object balance) {
        this.balance = balance;
    }

    public Object getCouriercompany() {
        return couriercompany;
    }

    public void setCouriercompany(Object couriercompany) {
        this.couriercompany = couriercompany;
    }

    public Object getTrackno() {
        return trackno;
    }

    public void setTrackno(Object trackno) {
        this.trackno = trackno;
    }

    public Object getDeliveredon() {
        return deliveredon;
    }

    public void setDeliveredon(Object deliveredon) {
        this.deliveredon = deliveredon;
    }

    /**
     * This field can also be null, so the same unboxing rule as for the paid flag applies here.
     */
    public Boolean getIsdelivered() {
        return isdelivered;
    }

    public void setIsdelivered(Boolean isdelivered) {
        this.isdelivered = isdelivered;
    }

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public Object getActivationkey() {
        return activationkey;
    }

    public void setActivationkey(Object activationkey) {
        this.activationkey = activationkey;
    }

    public Object getActivationdate() {
        return activationdate;
    }

    public void setActivationdate(Object activationdate) {
        this.activationdate = activationdate;
    }

    public Object getIssuedate() {
        return issuedate;
    }

    public void setIssuedate(Object issuedate) {
        this.issuedate = issuedate;
    }

    public Object getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(Object expirydate) {
        this.expirydate = expirydate;
    }

    public Object getReferenceurl() {
        return referenceurl;
    }

    public void setReferenceurl(Object referenceurl) {
        this.referenceurl = referenceurl;
    }

    /**
     * This flag belongs to the unsuffixed activation set. It is separate from getIssavedLms and
     * getIssavedSm, and setting one leaves the others as they were.
     */
    public Boolean getIssaved() {
        return issaved;
    }

    public void setIssaved(Boolean issaved) {
        this.issaved = issaved;
    }

    public Boolean getIsselected() {
        return isselected;
    }

    public void setIsselected(Boolean isselected) {
        this.isselected = isselected;
    }

    public Object getActivationkeyLms() {
        return activationkeyLms;
    }

    public void setActivationkeyLms(Object activationkeyLms) {
        this.activationkeyLms = activationkeyLms;
    }

    public Object getActivationdateLms() {
        return activationdateLms;
    }

    public void setActivationdateLms(Object activationdateLms) {
        this.activationdateLms = activationdateLms;
    }

    public Object getIssuedateLms() {
        return issuedateLms;
    }

    public void setIssuedateLms(Object issuedateLms) {
        this.issuedateLms = issuedateLms;
    }

    public Object getExpirydateLms() {
        return expirydateLms;
    }

    public void setExpirydateLms(Object expirydateLms) {
        this.expirydateLms = expirydateLms;
    }

    public Object getDescriptionLms() {
        return descriptionLms;
    }

    public void setDescriptionLms(Object descriptionLms) {
        this.descriptionLms = descriptionLms;
    }

    public Object getReferenceurlLms() {
        return referenceurlLms;
    }

    public void setReferenceurlLms(Object referenceurlLms) {
        this.referenceurlLms = referenceurlLms;
    }

    /**
     * This flag can be null if the _lms key was absent, so it should be compared with Boolean.TRUE
     * rather than unboxed.
     */
    public Boolean getIssavedLms() {
        return issavedLms;
    }

    public void setIssavedLms(Boolean issavedLms) {
        this.issavedLms = issavedLms;
    }

    public Boolean getIsselectedLms() {
        return isselectedLms;
    }

    public void setIsselectedLms(Boolean isselectedLms) {
        this.isselectedLms = isselectedLms;
    }

    public Object getActivationkeySm() {
        return activationkeySm;
    }

    public void setActivationkeySm(Object activationkeySm) {
        this.activationkeySm = activationkeySm;
    }

    public String getActivationdateSm() {
        return activationdateSm;
    }

    public void setActivationdateSm(String activationdateSm) {
        this.activationdateSm = activationdateSm;
    }

    public Object getIssuedateSm() {
        return issuedateSm;
    }

    public void setIssuedateSm(Object issuedateSm) {
        this.issuedateSm = issuedateSm;
    }

    public Object getExpirydateSm() {
        return expirydateSm;
    }

    public void setExpirydateSm(Object expirydateSm) {
        this.expirydateSm = expirydateSm;
    }

    public String getDescriptionSm() {
        return descriptionSm;
    }

    public void setDescriptionSm(String descriptionSm) {
        this.descriptionSm = descriptionSm;
    }

    /**
     * A null field comes back as an empty string. For example, after Gson reads a response without
     * referenceurl_sm, this getter returns "". Callers can then use length or isEmpty without a
     * null check. The field itself stays null, so Gson will still leave the key out when it writes
     * the object.
     */
    public String getReferenceurlSm() {
        return (referenceurlSm == null) ? "" : referenceurlSm;
    }

    /**
     * The setter stores null as it is, so the empty-string default exists only on the read path.
     * Passing "" here instead stores an empty string that Gson will then write out.
     */
    public void setReferenceurlSm(String referenceurlSm) {
        this.referenceurlSm = referenceurlSm;
    }

    /**
     * Unlike the reference url, this getter has no default, so it can return null.
     */
    public Boolean getIssavedSm() {
        return issavedSm;
    }

    public void setIssavedSm(Boolean issavedSm) {
        this.issavedSm = issavedSm;
    }

    /**
     * This one can also return null, and it is separate from the unsuffixed and _lms selection
     * flags.
     */
    public Boolean getIsselectedSm() {
        return isselectedSm;
    }

    public void setIsselectedSm(Boolean isselectedSm) {
        this.isselectedSm = isselectedSm;
    }
}
