/*
 * Gson model of one dashboard banner: an image URL, which CarouselAdapter loads with Picasso, plus
 * a type string and three link strings. The class has no logic, and acting on a tap is left to
 * whatever receives the banner's position.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.Model.BannerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerModel implements Serializable {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("externallink")
    @Expose
    private String externallink;
    @SerializedName("internallink")
    @Expose
    private String internallink;
    /**
     * This key is camelCase, unlike the all-lowercase keys above, so the JSON must spell it
     * navigateUrl exactly.
     */
    @SerializedName("navigateUrl")
    @Expose
    private String navigateUrl;

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getExternallink() {
        return externallink;
    }

    public String getInternallink() {
        return internallink;
    }

    public String getNavigateUrl() {
        return navigateUrl;
    }

}
