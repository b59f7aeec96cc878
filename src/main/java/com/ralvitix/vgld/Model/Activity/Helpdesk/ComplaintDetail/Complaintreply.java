/*
 * Holds one reply record in a complaint thread, with reply text, date, author id and name, a user
 * id and an attachment string, as decoded by Gson and passed around through Java serialization.
 * The accessors are plain pass-throughs except the description and reply-author-name getters,
 * which report null as an empty string so callers can display them without a null check.
 */
package com.ralvitix.vgld.Model.Activity.Helpdesk.ComplaintDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Complaintreply implements Serializable {

    @SerializedName("complaintid")
    @Expose
    private Integer complaintid;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("replydate")
    @Expose
    private String replydate;
    @SerializedName("replyby")
    @Expose
    private Integer replyby;
    @SerializedName("replybyname")
    @Expose
    private String replybyname;

    @SerializedName("userid")
    @Expose
    private Integer userid;

    @SerializedName("attachment")
    @Expose
    private String attachment;

    private final static long serialVersionUID = -8553433317118297199L;

    public Integer getComplaintid() {
        return complaintid;
    }

    public void setComplaintid(Integer complaintid) {
        this.complaintid = complaintid;
    }

    public String getDescription() {
        // Only the getter masks null. The field itself still holds null after Gson or
        // setDescription stores it, so Java serialization of this object keeps the null.
        return (description==null)?"":description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The date stays the raw JSON string and is not parsed here.
     */
    public String getReplydate() {
        return replydate;
    }

    public void setReplydate(String replydate) {
        this.replydate = replydate;
    }

    /**
     * replyby and userid are Integer and may be null. Only description and replybyname get the
     * empty-string default, so unboxing these needs a null check.
     */
    public Integer getReplyby() {
        return replyby;
    }

    public void setReplyby(Integer replyby) {
        this.replyby = replyby;
    }

    public String getReplybyname() {
        return (replybyname==null)?"":replybyname;
    }

    public void setReplybyname(String replybyname) {
        this.replybyname = replybyname;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    /**
     * Returned as stored, so a reply without an attachment gives null here rather than an empty
     * string.
     */
    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

}
