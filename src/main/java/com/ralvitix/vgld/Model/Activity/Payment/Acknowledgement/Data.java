/*
 * Holds one payment record that Gson decodes from JSON: buyer contact details, order and invoice
 * fields, several money amounts, and status flags. Every accessor reads or writes a single field
 * with no validation or arithmetic. Totals such as total, paid and totalPayment are therefore kept
 * exactly as received and never recomputed from each other. Many fields are typed Object, which
 * leaves their runtime type to Gson, and the whole object can travel through Java serialization.
 */
package com.ralvitix.vgld.Model.Activity.Payment.Acknowledgement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    /**
     * The Integer ids take null when absent. A fractional number, or one past 2147483647, throws
     * JsonSyntaxException and fails the whole parse, not just this field.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as text, so a leading zero or a leading plus sign in the JSON string is preserved. The
     * format is not checked here.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * amount and paymentamount are Integer, while total, paid and the refund, concession and
     * payment totals are Float. So a fractional value like 499.5 fails the parse in these two
     * fields but would load into the Float ones.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    /**
     * Each Object field takes its type from the JSON value. A string stays String, any number
     * becomes Double (so 42 reads back as 42.0), an object becomes a map, an array a list, and
     * null or a missing key stays null.
     */
    @SerializedName("transactionid")
    @Expose
    private Object transactionid;
    /**
     * Boolean flags are null when absent. Boolean.TRUE.equals(getIspaymentdone()) treats that as
     * false, whereas plain unboxing would throw NullPointerException.
     */
    @SerializedName("ispaymentdone")
    @Expose
    private Boolean ispaymentdone;
    /**
     * Dates stay the raw JSON strings and are not parsed here.
     */
    @SerializedName("paymentdate")
    @Expose
    private String paymentdate;
    @SerializedName("paymentmethod")
    @Expose
    private Object paymentmethod;
    @SerializedName("paymentamount")
    @Expose
    private Integer paymentamount;
    @SerializedName("coursename")
    @Expose
    private String coursename;
    /**
     * Object, so a nested JSON object here arrives as a map of keys to values rather than a typed
     * class. Reading it means casting and checking each entry.
     */
    @SerializedName("paymentresponsejson")
    @Expose
    private Object paymentresponsejson;
    @SerializedName("paymentgatwaytype")
    @Expose
    private Object paymentgatwaytype;
    @SerializedName("orderno")
    @Expose
    private String orderno;
    @SerializedName("orderstatus")
    @Expose
    private Object orderstatus;
    /**
     * Invoice number, year and sequence are all Object. A numeric year such as 2023 therefore
     * reads back as the Double 2023.0, not an Integer.
     */
    @SerializedName("invoiceno")
    @Expose
    private Object invoiceno;
    @SerializedName("invoiceyear")
    @Expose
    private Object invoiceyear;
    @SerializedName("isinvoiceapproved")
    @Expose
    private Boolean isinvoiceapproved;
    @SerializedName("invoicesequence")
    @Expose
    private Object invoicesequence;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("address")
    @Expose
    private Object address;
    @SerializedName("city")
    @Expose
    private Object city;
    @SerializedName("region")
    @Expose
    private Object region;
    @SerializedName("country")
    @Expose
    private Object country;
    @SerializedName("zipcode")
    @Expose
    private Object zipcode;
    @SerializedName("pannumber")
    @Expose
    private Object pannumber;
    @SerializedName("gstnumber")
    @Expose
    private Object gstnumber;
    @SerializedName("firmname")
    @Expose
    private Object firmname;
    @SerializedName("paymenttype")
    @Expose
    private Object paymenttype;
    @SerializedName("orderid")
    @Expose
    private Integer orderid;
    @SerializedName("profileid")
    @Expose
    private Integer profileid;
    @SerializedName("lastactivityby")
    @Expose
    private Integer lastactivityby;
    @SerializedName("lastactivityon")
    @Expose
    private String lastactivityon;
    @SerializedName("isactive")
    @Expose
    private Boolean isactive;
    @SerializedName("isdeleted")
    @Expose
    private Boolean isdeleted;
    /**
     * Float keeps about seven significant digits. A JSON value of 16777217 is stored as
     * 16777216.0, and decimals such as 0.1 are held only approximately, so sums of these fields
     * carry rounding.
     */
    @SerializedName("total")
    @Expose
    private Float total;
    @SerializedName("paid")
    @Expose
    private Float paid;
    /**
     * balance is Object unlike its Float neighbours. A numeric balance arrives as Double and a
     * quoted one as String, so callers of getBalance must handle both.
     */
    @SerializedName("balance")
    @Expose
    private Object balance;
    /**
     * The JSON keys here use underscores, such as total_refund, while the fields are camel case.
     * The annotations alone link them, so they must stay when fields are renamed.
     */
    @SerializedName("total_refund")
    @Expose
    private Float totalRefund;
    @SerializedName("total_concession")
    @Expose
    private Float totalConcession;
    @SerializedName("total_payment")
    @Expose
    private Float totalPayment;
    @SerializedName("packageid")
    @Expose
    private Integer packageid;
    /**
     * Static, so Gson neither writes nor reads it. It pins the Java serialization identity so that
     * saved copies still read back after compatible changes.
     */
    private final static long serialVersionUID = -471705237632974181L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Object getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(Object transactionid) {
        this.transactionid = transactionid;
    }

    public Boolean getIspaymentdone() {
        return ispaymentdone;
    }

    public void setIspaymentdone(Boolean ispaymentdone) {
        this.ispaymentdone = ispaymentdone;
    }

    public String getPaymentdate() {
        return paymentdate;
    }

    public void setPaymentdate(String paymentdate) {
        this.paymentdate = paymentdate;
    }

    public Object getPaymentmethod() {
        return paymentmethod;
    }

    public void setPaymentmethod(Object paymentmethod) {
        this.paymentmethod = paymentmethod;
    }

    public Integer getPaymentamount() {
        return paymentamount;
    }

    public void setPaymentamount(Integer paymentamount) {
        this.paymentamount = paymentamount;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public Object getPaymentresponsejson() {
        return paymentresponsejson;
    }

    public void setPaymentresponsejson(Object paymentresponsejson) {
        this.paymentresponsejson = paymentresponsejson;
    }

    public Object getPaymentgatwaytype() {
        return paymentgatwaytype;
    }

    public void setPaymentgatwaytype(Object paymentgatwaytype) {
        this.paymentgatwaytype = paymentgatwaytype;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public Object getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(Object orderstatus) {
        this.orderstatus = orderstatus;
    }

    public Object getInvoiceno() {
        return invoiceno;
    }

    public void setInvoiceno(Object invoiceno) {
        this.invoiceno = invoiceno;
    }

    public Object getInvoiceyear() {
        return invoiceyear;
    }

    public void setInvoiceyear(Object invoiceyear) {
        this.invoiceyear = invoiceyear;
    }

    public Boolean getIsinvoiceapproved() {
        return isinvoiceapproved;
    }

    public void setIsinvoiceapproved(Boolean isinvoiceapproved) {
        this.isinvoiceapproved = isinvoiceapproved;
    }

    public Object getInvoicesequence() {
        return invoicesequence;
    }

    public void setInvoicesequence(Object invoicesequence) {
        this.invoicesequence = invoicesequence;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public Object getRegion() {
        return region;
    }

    public void setRegion(Object region) {
        this.region = region;
    }

    public Object getCountry() {
        return country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public Object getZipcode() {
        return zipcode;
    }

    public void setZipcode(Object zipcode) {
        this.zipcode = zipcode;
    }

    public Object getPannumber() {
        return pannumber;
    }

    public void setPannumber(Object pannumber) {
        this.pannumber = pannumber;
    }

    public Object getGstnumber() {
        return gstnumber;
    }

    public void setGstnumber(Object gstnumber) {
        this.gstnumber = gstnumber;
    }

    public Object getFirmname() {
        return firmname;
    }

    public void setFirmname(Object firmname) {
        this.firmname = firmname;
    }

    public Object getPaymenttype() {
        return paymenttype;
    }

    public void setPaymenttype(Object paymenttype) {
        this.paymenttype = paymenttype;
    }

    public Integer getOrderid() {
        return orderid;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    public Integer getProfileid() {
        return profileid;
    }

    public void setProfileid(Integer profileid) {
        this.profileid = profileid;
    }

    public Integer getLastactivityby() {
        return lastactivityby;
    }

    public void setLastactivityby(Integer lastactivityby) {
        this.lastactivityby = lastactivityby;
    }

    public String getLastactivityon() {
        return lastactivityon;
    }

    public void setLastactivityon(String lastactivityon) {
        this.lastactivityon = lastactivityon;
    }

    public Boolean getIsactive() {
        return isactive;
    }

    public void setIsactive(Boolean isactive) {
        this.isactive = isactive;
    }

    public Boolean getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(Boolean isdeleted) {
        this.isdeleted = isdeleted;
    }

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

    public Float getPaid() {
        return paid;
    }

    public void setPaid(Float paid) {
        this.paid = paid;
    }

    /**
     * Returns whatever Gson stored, so a cast must match the JSON type. For example, (Double)
     * works for a number, but (Float) throws ClassCastException.
     */
    public Object getBalance() {
        return balance;
    }

    public void setBalance(Object balance) {
        this.balance = balance;
    }

    public Float getTotalRefund() {
        return totalRefund;
    }

    public void setTotalRefund(Float totalRefund) {
        this.totalRefund = totalRefund;
    }

    public Float getTotalConcession() {
        return totalConcession;
    }

    public void setTotalConcession(Float totalConcession) {
        this.totalConcession = totalConcession;
    }

    /**
     * Returns the received value as is. It is not derived from paid, totalRefund or
     * totalConcession, so the figures disagree whenever the JSON does.
     */
    public Float getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(Float totalPayment) {
        this.totalPayment = totalPayment;
    }

    /**
     * Null when packageid was absent from the JSON, so unboxing the result needs a null check
     * first.
     */
    public Integer getPackageid() {
        return packageid;
    }

    public void setPackageid(Integer packageid) {
        this.packageid = packageid;
    }

}
