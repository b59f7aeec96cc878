/*
 * Gson model of a user profile: a numeric id and user identifier, name, contact and photo, package
 * and address details, firm and tax numbers, membership number and expiry, plus four feature
 * flags. Every field has only a getter, so a parsed object is not changed through this class.
 */
package com.ralvitix.vgld.Model.UnUse.ModelClasses.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDataModel implements Serializable {

    /**
     * A primitive int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("emailid")
    @Expose
    private String emailid;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("photo")
    @Expose
    private String photo;
    /**
     * "package" is a Java keyword, so the field is named _package and getPackage maps back to it.
     */
    @SerializedName("package")
    @Expose
    private String _package;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("zipcode")
    @Expose
    private String zipcode;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("firmname")
    @Expose
    private String firmname;
    @SerializedName("pannumber")
    @Expose
    private String pannumber;
    @SerializedName("gstnumber")
    @Expose
    private String gstnumber;
    @SerializedName("membershipno")
    @Expose
    private String membershipno;
    @SerializedName("validupto")
    @Expose
    private String validupto;
    /**
     * The key must match the server's spelling isexamconirmation exactly, or the flag stays false.
     * All four flags are primitive booleans, so any missing key reads as false.
     */
    @SerializedName("isexamconirmation")
    @Expose
    private boolean isexamconirmation;
    @SerializedName("ismock")
    @Expose
    private boolean ismock;
    @SerializedName("ispractice")
    @Expose
    private boolean ispractice;
    @SerializedName("islakshara")
    @Expose
    private boolean islakshara;

    public int getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPackage() {
        return _package;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getCountry() {
        return country;
    }

    public String getFirmname() {
        return firmname;
    }

    public String getPannumber() {
        return pannumber;
    }

    public String getGstnumber() {
        return gstnumber;
    }

    /**
     * The getter's casing differs from the field's. Gson maps through the field and its
     * annotation, so renaming this getter does not affect parsing.
     */
    public String getMembershipNo() {
        return membershipno;
    }

    public String getValidupto() {
        return validupto;
    }

    /**
     * Uses a get prefix for a boolean, unlike isMock and the other flags below.
     */
    public boolean getIsexamconirmation() {
        return isexamconirmation;
    }

    public boolean isMock() {
        return ismock;
    }

    public boolean isPractice() {
        return ispractice;
    }

    public boolean isLakshara() {
        return islakshara;
    }
}
