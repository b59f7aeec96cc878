/*
 * Holds one record of nullable fields that Gson fills from JSON by the keys in @SerializedName,
 * with getters and setters that only store and return values.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseSelection implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("coursesectionid")
    @Expose
    private Integer coursesectionid;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Typed Object, so Gson's default handling sets the runtime type from the JSON: text gives a
     * String, a number a Double, and null stays null.
     */
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("file")
    @Expose
    private String file;
    /**
     * Nullable Boolean, like isactive: an absent key leaves null, and unboxing it in a condition
     * throws NullPointerException.
     */
    @SerializedName("ispublish")
    @Expose
    private Boolean ispublish;
    @SerializedName("isactive")
    @Expose
    private Boolean isactive;
    @SerializedName("lastactivityby")
    @Expose
    private Integer lastactivityby;
    /**
     * Kept as the raw JSON string; no date parsing or format check happens here.
     */
    @SerializedName("lastactivityon")
    @Expose
    private String lastactivityon;
    /**
     * A fixed value keeps instances written by earlier builds readable by Java serialization;
     * changing it makes those copies fail with InvalidClassException.
     */
    private final static long serialVersionUID = 7247441317390510506L;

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

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Boolean getIspublish() {
        return ispublish;
    }

    public void setIspublish(Boolean ispublish) {
        this.ispublish = ispublish;
    }

    public Boolean getIsactive() {
        return isactive;
    }

    public void setIsactive(Boolean isactive) {
        this.isactive = isactive;
    }

    public Integer getLastactivityby() {
        return lastactivityby;
    }

    public void setLastactivityby(Integer lastactivityby) {
        this.lastactivityby = lastactivityby;
    }

    public String getLastactivityon() {
        return lastactivityon;
    }

    public void setLastactivityon(String lastactivityon) {
        this.lastactivityon = lastactivityon;
    }

}
