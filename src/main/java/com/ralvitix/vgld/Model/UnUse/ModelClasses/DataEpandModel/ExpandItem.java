/*
 * Plain holder for three strings, a lesson name, an mcq value and a review value, all given at
 * construction and readable or replaceable through the accessors, with no JSON binding or
 * serialization.
 */
package com.ralvitix.vgld.Model.UnUse.ModelClasses.DataEpandModel;

public class ExpandItem {

    String lesson_name;
    String mcq;
    String review;

    public ExpandItem(String lesson_name, String mcq, String review) {
        this.lesson_name = lesson_name;
        this.mcq = mcq;
        this.review = review;
    }



    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getMcq() {
        return mcq;
    }

    public void setMcq(String mcq) {
        this.mcq = mcq;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
