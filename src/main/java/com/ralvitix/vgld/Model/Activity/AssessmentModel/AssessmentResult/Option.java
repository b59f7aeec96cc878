/*
 * Holds one answer option of a result question as Gson decodes it from JSON; the getters return
 * fields unchanged except getAnswertext, which never returns null.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Option implements Serializable{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("datatype")
@Expose
private Object datatype;
@SerializedName("text")
@Expose
private String text;
@SerializedName("iscorrect")
@Expose
private Boolean iscorrect;
@SerializedName("isselected")
@Expose
private Boolean isselected;
@SerializedName("marks")
@Expose
private Integer marks;
@SerializedName("answertext")
@Expose
private String answertext;
/**
 * Static, so Gson skips it; it fixes the Java serialization identity of this class.
 */
private final static long serialVersionUID = -483722319288941441L;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public Object getDatatype() {
return datatype;
}

public void setDatatype(Object datatype) {
this.datatype = datatype;
}

public String getText() {
return text;
}

public void setText(String text) {
this.text = text;
}

public Boolean getIscorrect() {
return iscorrect;
}

public void setIscorrect(Boolean iscorrect) {
this.iscorrect = iscorrect;
}

public Boolean getIsselected() {
return isselected;
}

public void setIsselected(Boolean isselected) {
this.isselected = isselected;
}

/**
 * Maps a missing or null answertext to an empty string, so callers can call length() or show it
 * without a null check; the field itself still holds null.
 */
public String getAnswertext() {
    return answertext==null ? "" : answertext;
}

public void setAnswertext(String answertext) {
this.answertext = answertext;
}

    public Integer getMarks() {
        return marks;
    }

    public void setMarks(Integer marks) {
        this.marks = marks;
    }
}
