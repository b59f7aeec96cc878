/*
 * Mutable entry pairing a date string with a fixed id and a selected flag. The date and the
 * selection can change after construction; the id cannot.
 */
package com.ralvitix.vgld.Model.Fragment.DashBoard.Model;

public class DateSelection {

    private String date;
    private final String id;
    private boolean selected;

    public DateSelection(String date, String id, boolean selected) {
        this.date = date;
        this.id = id;
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selecting one entry does not clear the others, so any single-choice rule must be kept by the
     * code that holds the list.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
