/*
 * Holds six nullable values that Gson reads from the JSON keys given by @SerializedName, exposed
 * through getters and setters that do no conversion or checks.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Other implements Serializable
{

    @SerializedName("playtime")
    @Expose
    private Integer playtime;
    /**
     * The Float fields also accept whole JSON numbers, so a currenttime of 30 reads as 30.0f, with
     * single-float precision.
     */
    @SerializedName("currenttime")
    @Expose
    private Float currenttime;
    @SerializedName("time")
    @Expose
    private Float time;
    @SerializedName("duration")
    @Expose
    private Float duration;
    /**
     * Integer fields such as this one and playtime reject fractional JSON values: 42.5 fails the
     * parse, while 42 or 42.0 is accepted.
     */
    @SerializedName("percentage")
    @Expose
    private Integer percentage;
    @SerializedName("iscomplete")
    @Expose
    private Boolean iscomplete;

    public Integer getPlaytime() {
        return playtime;
    }

    public void setPlaytime(Integer playtime) {
        this.playtime = playtime;
    }

    public Float getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(Float currenttime) {
        this.currenttime = currenttime;
    }

    public Float getTime() {
        return time;
    }

    public void setTime(Float time) {
        this.time = time;
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public Boolean getIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(Boolean iscomplete) {
        this.iscomplete = iscomplete;
    }

    /**
     * A fixed value keeps previously serialized instances readable; changing it breaks them with
     * InvalidClassException.
     */
    private final static long serialVersionUID = -8458046519530395457L;

}
