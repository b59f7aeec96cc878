/*
 * Gson model for one section of a course, read from the JSON keys named in the annotations. The
 * @Expose marks only take effect when Gson is built to skip fields without them. It is
 * Serializable so it can be passed between screens. Every field is a nullable object, so a missing
 * key leaves null rather than a default value.
 */
package com.ralvitix.vgld.Model.Activity.CourseDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.CourseSelection;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.UserInCourseCurriculumVM;

import java.io.Serializable;
import java.util.List;

public class CoursesDetail implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("courseid")
    @Expose
    private Integer courseid;
    /**
     * Typed as Object, so Gson stores whatever JSON arrives: a String for text, a Double for a
     * number, a map for an object, or null.
     */
    @SerializedName("url")
    @Expose
    private Object url;
    @SerializedName("sectionname")
    @Expose
    private String sectionname;
    @SerializedName("sectiontitle")
    @Expose
    private String sectiontitle;
    /**
     * Also an Object, so callers must check its runtime type before using it as text.
     */
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("rank")
    @Expose
    private Integer rank;
    /**
     * Starts as null and stays null when the key is absent, so callers must null-check it before
     * iterating.
     */
    @SerializedName("CourseCurriculum")
    @Expose
    private List<Object> courseCurriculum = null;
    /**
     * Each element is parsed into UserInCourseCurriculumVM.
     */
    @SerializedName("UserInCourseCurriculumVM")
    @Expose
    private List<UserInCourseCurriculumVM> userInCourseCurriculumVM = null;
    /**
     * The JSON key "CourseSectionResources" maps to a list of CourseSelection objects.
     */
    @SerializedName("CourseSectionResources")
    @Expose
    private List<CourseSelection> courseSectionResources = null;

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

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public String getSectiontitle() {
        return sectiontitle;
    }

    public void setSectiontitle(String sectiontitle) {
        this.sectiontitle = sectiontitle;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    /**
     * Boxed Integer, so unboxing a missing rank into an int throws NullPointerException.
     */
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public List<Object> getCourseCurriculum() {
        return courseCurriculum;
    }

    public void setCourseCurriculum(List<Object> courseCurriculum) {
        this.courseCurriculum = courseCurriculum;
    }

    public List<UserInCourseCurriculumVM> getUserInCourseCurriculumVM() {
        return userInCourseCurriculumVM;
    }

    public void setUserInCourseCurriculumVM(List<UserInCourseCurriculumVM> userInCourseCurriculumVM) {
        this.userInCourseCurriculumVM = userInCourseCurriculumVM;
    }

    public List<CourseSelection> getCourseSectionResources() {
        return courseSectionResources;
    }

    public void setCourseSectionResources(List<CourseSelection> courseSectionResources) {
        this.courseSectionResources = courseSectionResources;
    }
}
