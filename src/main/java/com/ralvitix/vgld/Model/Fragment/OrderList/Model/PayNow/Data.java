/*
 * Holds three strings that Gson reads from the JSON keys named in the annotations: an order
 * number, an HTML body and an acknowledgement URL, each stored and returned unchanged.
 */
package com.ralvitix.vgld.Model.Fragment.OrderList.Model.PayNow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    @SerializedName("orderno")
    @Expose
    private String orderno;
    @SerializedName("htmlbody")
    @Expose
    private String htmlbody;
    @SerializedName("ackurl")
    @Expose
    private String ackurl;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getHtmlbody() {
        return htmlbody;
    }

    public void setHtmlbody(String htmlbody) {
        this.htmlbody = htmlbody;
    }

    public String getAckurl() {
        return ackurl;
    }

    public void setAckurl(String ackurl) {
        this.ackurl = ackurl;
    }

}
