/*
 * Holds one subtitle cue: an id, start and end times, and its text lines, which the parser fills
 * through setters after the protected constructor and getText joins for display.
 */
package com.ralronia.aegis.player.internal.subtitle;

import java.util.ArrayList;
import java.util.List;

public class SubtitleCue {
    private String id;
    private long startTime;
    private long endTime;
    private List lines;

    /**
     * The lines go into a new list, so changing the copy's list leaves the source's list as it
     * was.
     */
    public SubtitleCue(SubtitleCue cue) {
        id = cue.getId();
        startTime = cue.getStartTime();
        endTime = cue.getEndTime();
        lines = new ArrayList<>(cue.getLines());
    }

    protected SubtitleCue() {
        lines = new ArrayList();
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public List<String> getLines() {
        return lines;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Joins the lines with single spaces, e.g. ["Hello", "world"] gives "Hello world"; no lines
     * give an empty string.
     */
    public String getText() {
        int ti = lines.size();
        String[] ta = new String[ti];
        StringBuilder sb = new StringBuilder();
        for (int ii=0; ii< ti; ++ii) {
            sb.append((String) lines.get(ii));
            if (ii < ti-1) sb.append(" ");
        }
        return sb.toString();
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
