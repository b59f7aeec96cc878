/*
 * Holds a profile id, a token key and a platform string, each mapped by Gson annotations to a JSON
 * key of the same name, so the object can be written to or read from JSON. It is also
 * Serializable, and its accessors store and return values without any checks.
 */
package com.ralvitix.vgld.Model.UnUse.ModelClasses.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostNotificationTokenModel implements Serializable {

    @SerializedName("profileid")
    @Expose
    private Integer profileid;
    @SerializedName("tokenkey")
    @Expose
    private String tokenkey;
    @SerializedName("platform")
    @Expose
    private String platform;

    public Integer getProfileid() {
        return profileid;
    }

    public void setProfileid(Integer profileid) {
        this.profileid = profileid;
    }

    public String getTokenkey() {
        return tokenkey;
    }

    public void setTokenkey(String tokenkey) {
        this.tokenkey = tokenkey;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
