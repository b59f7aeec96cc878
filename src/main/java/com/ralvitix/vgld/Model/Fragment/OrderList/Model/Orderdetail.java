/*
 * Gson model for one line of an order, holding a course name and a validupto string. Response
 * exposes a list of these for each order.
 */
package com.ralvitix.vgld.Model.Fragment.OrderList.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Orderdetail implements Serializable {

    @SerializedName("coursename")
    @Expose
    private String coursename;
    @SerializedName("validupto")
    @Expose
    private String validupto;

    public String getCoursename() {
        return coursename;
    }

    public String getValidupto() {
        return validupto;
    }

}
