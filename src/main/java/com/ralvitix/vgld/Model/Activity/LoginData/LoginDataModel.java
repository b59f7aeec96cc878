/*
 * Holds a login record that Gson fills from JSON: an id, a profile id, a token key, a refresh
 * token, three timestamps kept as raw strings, and an active flag. Every accessor reads or writes
 * one field with no checking or conversion. The object can be kept or passed on through Java
 * serialization.
 */
package com.ralvitix.vgld.Model.Activity.LoginData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing a field makes copies saved earlier fail to read back with InvalidClassException.
 */
public class LoginDataModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("profileid")
    @Expose
    private Integer profileid;
    @SerializedName("tokenkey")
    @Expose
    private String tokenkey;
    /**
     * The three date fields stay strings. Nothing here parses them, so comparing expireson with
     * the current time needs a parser that matches whatever format the JSON carries.
     */
    @SerializedName("issuedon")
    @Expose
    private String issuedon;
    @SerializedName("expireson")
    @Expose
    private String expireson;
    @SerializedName("lastactivityon")
    @Expose
    private String lastactivityon;
    /**
     * Null when the key is missing. Unboxing it with if (getIsactive()) then throws
     * NullPointerException.
     */
    @SerializedName("isactive")
    @Expose
    private Boolean isactive;

    /**
     * The JSON key is spelled refereshtoken, and Gson matches keys exactly. Changing the
     * annotation value breaks the mapping, while the field and accessor names can be renamed
     * freely.
     */
    @SerializedName("refereshtoken")
    @Expose
    private String refereshtoken;

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The profileid
     */
    public Integer getProfileid() {
        return profileid;
    }

    /**
     *
     * @param profileid
     * The profileid
     */
    public void setProfileid(Integer profileid) {
        this.profileid = profileid;
    }

    /**
     *
     * @return
     * The tokenkey
     */
    public String getTokenkey() {
        return tokenkey;
    }

    /**
     *
     * @param tokenkey
     * The tokenkey
     */
    public void setTokenkey(String tokenkey) {
        this.tokenkey = tokenkey;
    }

    /**
     *
     * @return
     * The issuedon
     */
    public String getIssuedon() {
        return issuedon;
    }

    /**
     *
     * @param issuedon
     * The issuedon
     */
    public void setIssuedon(String issuedon) {
        this.issuedon = issuedon;
    }

    /**
     *
     * @return
     * The expireson
     */
    public String getExpireson() {
        return expireson;
    }

    /**
     *
     * @param expireson
     * The expireson
     */
    public void setExpireson(String expireson) {
        this.expireson = expireson;
    }

    /**
     *
     * @return
     * The lastactivityon
     */
    public String getLastactivityon() {
        return lastactivityon;
    }

    /**
     *
     * @param lastactivityon
     * The lastactivityon
     */
    public void setLastactivityon(String lastactivityon) {
        this.lastactivityon = lastactivityon;
    }

    /**
     *
     * @return
     * The isactive
     */
    public Boolean getIsactive() {
        return isactive;
    }

    /**
     *
     * @param isactive
     * The isactive
     */
    public void setIsactive(Boolean isactive) {
        this.isactive = isactive;
    }

    /**
     *
     * @return
     * refereash token
     */
    public String getRefereshtoken() {
        return refereshtoken;
    }

    /**
     *
     * @param refereshtoken
     * The refereshtoken
     */
    public void setRefereshtoken(String refereshtoken) {
        this.refereshtoken = refereshtoken;
    }

}
