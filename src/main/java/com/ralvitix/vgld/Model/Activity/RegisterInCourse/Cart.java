/*
 * Holds one cart line that Gson fills from JSON using the capitalised keys in its annotations. It
 * carries course and book identifiers, a quantity and prices, and is Serializable for Java object
 * serialization. Fields are only read and written; no totals or checks are computed.
 */
package com.ralvitix.vgld.Model.Activity.RegisterInCourse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cart implements Serializable
{

    /**
     * Gson matches keys case-sensitively, so a JSON key "id" leaves this field null. Only "ID"
     * fills it.
     */
    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("ProfileID")
    @Expose
    private Integer profileID;
    @SerializedName("cookieID")
    @Expose
    private Object cookieID;
    @SerializedName("CategoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("CourseID")
    @Expose
    private Integer courseID;
    @SerializedName("bookeditionid")
    @Expose
    private Integer bookeditionid;
    @SerializedName("bookorderid")
    @Expose
    private Integer bookorderid;
    @SerializedName("CourseName")
    @Expose
    private String courseName;
    /**
     * Quantity and prices are stored separately, and no line total is derived here. For a quantity
     * of 2 and a selling price of 499.0, the caller must multiply to get 998.0, and unboxing
     * either value throws if it is null.
     */
    @SerializedName("Quantity")
    @Expose
    private Integer quantity;
    @SerializedName("CoursePrice")
    @Expose
    private Float coursePrice;
    @SerializedName("CourseSellingPrice")
    @Expose
    private Float courseSellingPrice;
    /**
     * As an Object field, a numeric charge arrives as a Double and a quoted one as a String. It is
     * typed differently from the Float prices above, so callers must check its type before doing
     * arithmetic.
     */
    @SerializedName("CourseCourierCharges")
    @Expose
    private Object courseCourierCharges;
    /**
     * Fixing the UID keeps previously serialized carts loadable across recompiles, as long as
     * field types stay the same.
     */
    private final static long serialVersionUID = 2576819228181228827L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProfileID() {
        return profileID;
    }

    public void setProfileID(Integer profileID) {
        this.profileID = profileID;
    }

    public Object getCookieID() {
        return cookieID;
    }

    public void setCookieID(Object cookieID) {
        this.cookieID = cookieID;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public Integer getCourseID() {
        return courseID;
    }

    public void setCourseID(Integer courseID) {
        this.courseID = courseID;
    }

    public Integer getBookeditionid() {
        return bookeditionid;
    }

    public void setBookeditionid(Integer bookeditionid) {
        this.bookeditionid = bookeditionid;
    }

    public Integer getBookorderid() {
        return bookorderid;
    }

    public void setBookorderid(Integer bookorderid) {
        this.bookorderid = bookorderid;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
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

    public Object getCourseCourierCharges() {
        return courseCourierCharges;
    }

    public void setCourseCourierCharges(Object courseCourierCharges) {
        this.courseCourierCharges = courseCourierCharges;
    }

}
