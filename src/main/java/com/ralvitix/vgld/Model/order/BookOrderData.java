/*
 * One book order, filled by Gson from the JSON keys named in each @SerializedName. It is
 * Serializable, so an entry can go into an Intent extra or a Bundle. The getters return the fields
 * exactly as read, with no defaults filled in.
 */
package com.ralvitix.vgld.Model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookOrderData implements Serializable {

    @SerializedName("orderno")
    @Expose
    private String orderno;
    /**
     * Boxed numbers stay null when their key is missing or null in the JSON, so unboxing them
     * unchecked throws NullPointerException. The payment amount is a whole-number Integer, while
     * the actual amount and courier charges are Doubles.
     */
    @SerializedName("actualamount")
    @Expose
    private Double actualamount;
    @SerializedName("paymentamount")
    @Expose
    private Integer paymentamount;
    @SerializedName("orderstatus")
    @Expose
    private String orderstatus;
    @SerializedName("bookedition")
    @Expose
    private String bookedition;
    /**
     * This field is primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("isdelivered")
    @Expose
    private boolean isdelivered;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("couriercharges")
    @Expose
    private Double couriercharges;
    @SerializedName("lastactivityon")
    @Expose
    private String lastactivityon;

    public String getOrderno() {
        return orderno;
    }

    public Double getActualamount() {
        return actualamount;
    }

    public Integer getPaymentamount() {
        return paymentamount;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getBookedition() {
        return bookedition;
    }

    public boolean isDelivered() {
        return isdelivered;
    }

    public String getAddress() {
        return address;
    }

    public Double getCouriercharges() {
        return couriercharges;
    }

    public String getLastactivityon() {
        return lastactivityon;
    }

}
