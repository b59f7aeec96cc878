package com.ralvitix.vgld.Model.Activity.RegisterInCourse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of cart figures read from the "total", "discount" and "subtotal" keys.
 */
public class GetCartResponse implements Serializable {

    /**
     * total is a primitive float, so a missing key reads as 0. discount and subtotal are boxed and
     * come back null, so callers must null-check them.
     */
    @SerializedName("total")
    @Expose
    private float total;
    @SerializedName("discount")
    @Expose
    private Float discount;
    @SerializedName("subtotal")
    @Expose
    private Float subtotal;

    public float getTotal() {
        return total;
    }

    public Float getDiscount() {
        return discount;
    }

    public Float getSubtotal() {
        return subtotal;
    }

}
