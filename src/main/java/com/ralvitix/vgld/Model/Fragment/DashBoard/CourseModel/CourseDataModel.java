/*
 * Top-level container for a dashboard response. Gson fills it from the matching JSON keys with
 * grouped courses, a flat course list, a certificate count, scheduled live lessons and upcoming
 * batches.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvitix.vgld.Model.LiveClass.ScheduleLesson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDataModel implements Serializable {

    @SerializedName("mycoursegroupdata")
    @Expose
    private List<Mycoursegroupdatum> mycoursegroupdata;
    @SerializedName("mycourses")
    @Expose
    private List<course> mycourses;
    @SerializedName("totalcertificate")
    @Expose
    private Integer totalcertificate;
    @SerializedName("myliveclass")
    @Expose
    private List<ScheduleLesson> myLiveClass;

    @SerializedName("upcomingbatch")
    @Expose
    private List<UpcomingBatch> upcomingBatch;

    public List<UpcomingBatch> getUpcomingBatch() {
        return upcomingBatch;
    }

    public void setUpcomingBatch(List<UpcomingBatch> upcomingBatch) {
        this.upcomingBatch = upcomingBatch;
    }

    public List<Mycoursegroupdatum> getMycoursegroupdata() {
        return mycoursegroupdata;
    }

    public void setMycoursegroupdata(List<Mycoursegroupdatum> mycoursegroupdata) {
        this.mycoursegroupdata = mycoursegroupdata;
    }

    public List<course> getMycourses() {
        return mycourses;
    }

    public void setMycourses(List<course> mycourses) {
        this.mycourses = mycourses;
    }

    public Integer getTotalcertificate() {
        return totalcertificate;
    }

    public void setTotalcertificate(Integer totalcertificate) {
        this.totalcertificate = totalcertificate;
    }

    public List<ScheduleLesson> getMyLiveClass() {
        // An absent or null list comes back as a new empty ArrayList, so callers can iterate at
        // once; that list is not stored, so adding to it leaves this object unchanged. The other
        // list getters return null in the same case.
        if (myLiveClass == null) {
            return new ArrayList<>();
        } else {
            return myLiveClass;
        }
    }

    public void setMyLiveClass(List<ScheduleLesson> myLiveClass) {
        this.myLiveClass = myLiveClass;
    }
}
