/*
 * Reads a JSON object whose keys are the digits "1" through "5" into five string fields, one per
 * key. Gson ignores any other key, and any missing key leaves its field null.
 */
package com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DifficultyLevels implements Serializable
{

    /**
     * Java names cannot start with a digit, so each key maps to an underscore field, and its get
     * and set methods are named by the digit alone.
     */
    @SerializedName("1")
    @Expose
    private String _1;
    @SerializedName("2")
    @Expose
    private String _2;
    @SerializedName("3")
    @Expose
    private String _3;
    @SerializedName("4")
    @Expose
    private String _4;
    @SerializedName("5")
    @Expose
    private String _5;
    /**
     * Fixed serialization id; changing it breaks reading instances serialized before the change.
     */
    private final static long serialVersionUID = 7098443611456846472L;

    public String get1() {
        return _1;
    }

    public void set1(String _1) {
        this._1 = _1;
    }

    public String get2() {
        return _2;
    }

    public void set2(String _2) {
        this._2 = _2;
    }

    public String get3() {
        return _3;
    }

    public void set3(String _3) {
        this._3 = _3;
    }

    public String get4() {
        return _4;
    }

    public void set4(String _4) {
        this._4 = _4;
    }

    public String get5() {
        return _5;
    }

    public void set5(String _5) {
        this._5 = _5;
    }

}
