/*
 * Pairs a course stream's id, title and image with a list of Mycourse entries, as Gson reads one
 * element of the mycoursegroupdata array from CourseDataModel's JSON.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Mycoursegroupdatum implements Serializable {

    @SerializedName("coursestreamid")
    @Expose
    private Integer coursestreamid;
    @SerializedName("coursestreamtitle")
    @Expose
    private String coursestreamtitle;
    @SerializedName("coursestreamimage")
    @Expose
    private String coursestreamimage;
    /**
     * Keeps the order of the JSON array. It is null when the key is absent, so callers that loop
     * over it must check first.
     */
    @SerializedName("mycourses")
    @Expose
    private List<Mycourse> mycourses;
    /**
     * Static, so Gson skips it; it only pins the Java serialization version.
     */
    private final static long serialVersionUID = 8033763868800598357L;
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
    public List<Mycourse> getMycourses() {
        return mycourses;
    }
    public void setMycourses(List<Mycourse> mycourses) {
        this.mycourses = mycourses;
    }
}
