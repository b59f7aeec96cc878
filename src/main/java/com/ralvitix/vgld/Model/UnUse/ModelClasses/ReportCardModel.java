/*
 * Holds one report card row as seven strings fixed by the constructor. The getters return them
 * unchanged, so date, duration and percentage stay raw text, and any parsing or formatting is left
 * to the caller.
 */
package com.ralvitix.vgld.Model.UnUse.ModelClasses;

public class ReportCardModel {

    String date, title, lesson, type, duration, time, percentage;

    public ReportCardModel(String date, String title, String lesson, String type, String duration, String time, String percentage) {
        this.date = date;
        this.title = title;
        this.lesson = lesson;
        this.type = type;
        this.duration = duration;
        this.time = time;
        this.percentage = percentage;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getLesson() {
        return lesson;
    }

    public String getType() {
        return type;
    }

    public String getDuration() {
        return duration;
    }

    public String getPercentage() {
        return percentage;
    }

}
