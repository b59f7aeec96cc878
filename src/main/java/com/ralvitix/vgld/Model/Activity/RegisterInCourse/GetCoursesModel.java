/*
 * Holds one course listing that Gson fills from JSON. It combines category data, course details
 * and prices, totals, faculty names and two per-user flags. Each field maps to the exact key in
 * its annotation, and a missing key leaves the field null. The accessors only read and write
 * fields, and Serializable allows Java object serialization of the whole instance.
 */
package com.ralvitix.vgld.Model.Activity.RegisterInCourse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCoursesModel implements Serializable
{

    /**
     * Keys are matched case-sensitively, so "CategoryID" must appear with this capitalisation. Any
     * other spelling leaves the field null.
     */
    @SerializedName("CategoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("CategoryUrl")
    @Expose
    private String categoryUrl;
    @SerializedName("CategoryRank")
    @Expose
    private Integer categoryRank;
    @SerializedName("CourseID")
    @Expose
    private Integer courseID;
    @SerializedName("CourseName")
    @Expose
    private String courseName;
    /**
     * Both description fields are Object, so plain text arrives as a String and JSON null stays
     * null. Callers must check the type before treating them as text.
     */
    @SerializedName("CourseDescription")
    @Expose
    private Object courseDescription;
    @SerializedName("CourseHtmlDescription")
    @Expose
    private Object courseHtmlDescription;
    @SerializedName("CourseUrl")
    @Expose
    private String courseUrl;
    @SerializedName("CourseIsactive")
    @Expose
    private Boolean courseIsactive;
    @SerializedName("CourseImage")
    @Expose
    private String courseImage;
    @SerializedName("CoursePromoVideo")
    @Expose
    private Object coursePromoVideo;
    /**
     * The list price and the selling price are read separately, and no discount is derived here.
     * With 999.0 and 499.0, the 500.0 difference must be computed by the caller.
     */
    @SerializedName("CoursePrice")
    @Expose
    private Float coursePrice;
    @SerializedName("CourseSellingPrice")
    @Expose
    private Float courseSellingPrice;
    @SerializedName("CourseTotalLesson")
    @Expose
    private Integer courseTotalLesson;
    /**
     * The annotation string must keep this exact spelling to match the JSON key. The getter and
     * setter names follow the field, and changing only the string stops the value from being read.
     */
    @SerializedName("CouuseTotalLecture")
    @Expose
    private Integer couuseTotalLecture;
    /**
     * Counts and duration are Integer, so a fractional JSON value fails parsing. The unit of the
     * duration is not fixed by this code.
     */
    @SerializedName("CourseTotalDuration")
    @Expose
    private Integer courseTotalDuration;
    /**
     * First and last names are kept apart. No combined display name is built here.
     */
    @SerializedName("FacultyFirstName")
    @Expose
    private String facultyFirstName;
    @SerializedName("FacultyLastName")
    @Expose
    private String facultyLastName;
    @SerializedName("displayorder")
    @Expose
    private Integer displayorder;
    /**
     * Both flags come straight from the JSON and nothing checks them against each other. Unboxing
     * either one when its key is absent throws NullPointerException.
     */
    @SerializedName("isCart")
    @Expose
    private Boolean isCart;
    @SerializedName("isRegistered")
    @Expose
    private Boolean isRegistered;
    /**
     * A constant UID keeps older serialized listings readable after recompiling, provided no field
     * changes type.
     */
    private final static long serialVersionUID = -5800526894494285825L;

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public Integer getCategoryRank() {
        return categoryRank;
    }

    public void setCategoryRank(Integer categoryRank) {
        this.categoryRank = categoryRank;
    }

    public Integer getCourseID() {
        return courseID;
    }

    public void setCourseID(Integer courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Object getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(Object courseDescription) {
        this.courseDescription = courseDescription;
    }

    public Object getCourseHtmlDescription() {
        return courseHtmlDescription;
    }

    public void setCourseHtmlDescription(Object courseHtmlDescription) {
        this.courseHtmlDescription = courseHtmlDescription;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public Boolean getCourseIsactive() {
        return courseIsactive;
    }

    public void setCourseIsactive(Boolean courseIsactive) {
        this.courseIsactive = courseIsactive;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public Object getCoursePromoVideo() {
        return coursePromoVideo;
    }

    public void setCoursePromoVideo(Object coursePromoVideo) {
        this.coursePromoVideo = coursePromoVideo;
    }

    public Float getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(Float coursePrice) {
        this.coursePrice = coursePrice;
    }

    public Float getCourseSellingPrice() {
        return courseSellingPrice;
    }

    public void setCourseSellingPrice(Float courseSellingPrice) {
        this.courseSellingPrice = courseSellingPrice;
    }

    public Integer getCourseTotalLesson() {
        return courseTotalLesson;
    }

    public void setCourseTotalLesson(Integer courseTotalLesson) {
        this.courseTotalLesson = courseTotalLesson;
    }

    public Integer getCouuseTotalLecture() {
        return couuseTotalLecture;
    }

    public void setCouuseTotalLecture(Integer couuseTotalLecture) {
        this.couuseTotalLecture = couuseTotalLecture;
    }

    public Integer getCourseTotalDuration() {
        return courseTotalDuration;
    }

    public void setCourseTotalDuration(Integer courseTotalDuration) {
        this.courseTotalDuration = courseTotalDuration;
    }

    public String getFacultyFirstName() {
        return facultyFirstName;
    }

    public void setFacultyFirstName(String facultyFirstName) {
        this.facultyFirstName = facultyFirstName;
    }

    public String getFacultyLastName() {
        return facultyLastName;
    }

    public void setFacultyLastName(String facultyLastName) {
        this.facultyLastName = facultyLastName;
    }

    public Integer getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(Integer displayorder) {
        this.displayorder = displayorder;
    }

    /**
     * Gson reads and writes the fields directly, not these accessors, so renaming a getter does
     * not affect JSON mapping.
     */
    public Boolean getIsCart() {
        return isCart;
    }

    public void setIsCart(Boolean isCart) {
        this.isCart = isCart;
    }

    public Boolean getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(Boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

}
