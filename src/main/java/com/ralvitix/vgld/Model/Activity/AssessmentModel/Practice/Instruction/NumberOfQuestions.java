/*
 * Reads a JSON object keyed "5" and "10" into two string fields. Only these two keys are read, and
 * a missing one leaves its field null.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NumberOfQuestions implements Serializable
{

    /**
     * Digit keys cannot be Java names, so the fields carry an underscore and the accessors use the
     * bare number.
     */
    @SerializedName("5")
    @Expose
    private String _5;
    @SerializedName("10")
    @Expose
    private String _10;

    public String get5() {
        return _5;
    }

    public void set5(String _5) {
        this._5 = _5;
    }

    public String get10() {
        return _10;
    }

    public void set10(String _10) {
        this._10 = _10;
    }

}
