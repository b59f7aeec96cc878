/*
 * Gson model of one order in the order list: identifiers, amount figures and a last-activity
 * string, plus the courses it contains as Orderdetail entries.
 */
package com.ralvitix.vgld.Model.Fragment.OrderList.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("orderno")
    @Expose
    private String orderno;
    /**
     * actualamount and discount are boxed Float and become null when missing. total and the three
     * sums below are primitive floats that default to 0.
     */
    @SerializedName("actualamount")
    @Expose
    private Float actualamount;
    @SerializedName("discount")
    @Expose
    private Float discount;
    @SerializedName("total")
    @Expose
    private float total;
    @SerializedName("total_payment")
    @Expose
    private float totalPayment;
    @SerializedName("total_refund")
    @Expose
    private float totalRefund;
    @SerializedName("total_concession")
    @Expose
    private float totalConcession;
    @SerializedName("lastactivityon")
    @Expose
    private String lastactivityon;
    /**
     * The initializer gives an empty list when the key is absent, since Gson builds this class
     * through its no-arg constructor. An explicit JSON null still overwrites it, which the getter
     * handles.
     */
    @SerializedName("orderdetails")
    @Expose
    private List<Orderdetail> orderdetails = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getOrderno() {
        return orderno;
    }

    public Float getActualamount() {
        return actualamount;
    }

    public Float getDiscount() {
        return discount;
    }

    public float getTotal() {
        return total;
    }

    public float getTotalPayment() {
        return totalPayment;
    }

    public float getTotalRefund() {
        return totalRefund;
    }

    public float getTotalConcession() {
        return totalConcession;
    }

    public String getLastactivityon() {
        return lastactivityon;
    }

    /**
     * Returns a fresh empty list instead of null, so callers can iterate without a check. Items
     * added to that fallback list are not stored back in the order.
     */
    public List<Orderdetail> getOrderdetails() {
        return orderdetails == null ? new ArrayList<>() : orderdetails;
    }

}
