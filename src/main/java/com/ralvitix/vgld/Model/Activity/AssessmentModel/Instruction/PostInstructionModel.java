/*
 * Holds one record that Gson reads from or writes to JSON. Lowercase keys such as
 * "coursecurriculumid" and "openassessmentid" map onto fields that plain getters and setters read
 * and write. Every field uses a boxed type, so a key missing from the JSON leaves null rather than
 * 0 or false, and callers that unbox a getter result must check for null first. The class
 * implements Serializable, so an instance can also pass through Java serialization.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostInstructionModel implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("coursecurriculumid")
    @Expose
    private Integer coursecurriculumid;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("marks")
    @Expose
    private Integer marks;
    @SerializedName("instructionsheet")
    @Expose
    private String instructionsheet;
    @SerializedName("totalquestion")
    @Expose
    private Integer totalquestion;
    @SerializedName("lecturename")
    @Expose
    private String lecturename;
    @SerializedName("lecturetitle")
    @Expose
    private String lecturetitle;
    /**
     * Absent "ispreview" or "ispublished" keys leave these Booleans null, and using them directly
     * in a condition would throw NullPointerException on unboxing.
     */
    @SerializedName("ispreview")
    @Expose
    private Boolean ispreview;
    @SerializedName("ispublished")
    @Expose
    private Boolean ispublished;
    @SerializedName("openassessmentid")
    @Expose
    private Integer openassessmentid;
    /**
     * Fixed serialization id: changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException, while keeping it lets added fields stay compatible.
     */
    private final static long serialVersionUID = -2939975195059758540L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCoursecurriculumid() {
        return coursecurriculumid;
    }

    public void setCoursecurriculumid(Integer coursecurriculumid) {
        this.coursecurriculumid = coursecurriculumid;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getMarks() {
        return marks;
    }

    public void setMarks(Integer marks) {
        this.marks = marks;
    }

    public String getInstructionsheet() {
        return instructionsheet;
    }

    public void setInstructionsheet(String instructionsheet) {
        this.instructionsheet = instructionsheet;
    }

    public Integer getTotalquestion() {
        return totalquestion;
    }

    public void setTotalquestion(Integer totalquestion) {
        this.totalquestion = totalquestion;
    }

    public String getLecturename() {
        return lecturename;
    }

    public void setLecturename(String lecturename) {
        this.lecturename = lecturename;
    }

    public String getLecturetitle() {
        return lecturetitle;
    }

    public void setLecturetitle(String lecturetitle) {
        this.lecturetitle = lecturetitle;
    }

    public Boolean getIspreview() {
        return ispreview;
    }

    public void setIspreview(Boolean ispreview) {
        this.ispreview = ispreview;
    }

    public Boolean getIspublished() {
        return ispublished;
    }

    public void setIspublished(Boolean ispublished) {
        this.ispublished = ispublished;
    }

    public Integer getOpenassessmentid() {
        return openassessmentid;
    }

    public void setOpenassessmentid(Integer openassessmentid) {
        this.openassessmentid = openassessmentid;
    }
}
