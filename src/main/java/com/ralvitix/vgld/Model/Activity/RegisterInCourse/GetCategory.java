/*
 * Gson model for a course category with its id, name and course count, read from the capitalised
 * CategoryID, CategoryName and CourseCount keys.
 */
package com.ralvitix.vgld.Model.Activity.RegisterInCourse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCategory implements Serializable {

    /**
     * These boxed Integer fields stay null when their key is missing, so unboxing getCategoryID or
     * getCourseCount into an int would throw a NullPointerException.
     */
    @SerializedName("CategoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("CourseCount")
    @Expose
    private Integer courseCount;

    public Integer getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getCourseCount() {
        return courseCount;
    }

}
