/*
 * Returns the earliest exam time, in epoch milliseconds, that is not already past among the given
 * courses, or null when none qualifies. Empty or unparseable exam dates are skipped, and dates are
 * read as JSON_FORMAT in the device's default time zone.
 */
package com.ralvitix.vgld.Utilities;

import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.course;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NearestDateFinder {
    public static Long findNearestDate(List<course> courses) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormatter.JSON_FORMAT, Locale.getDefault());
        long now = System.currentTimeMillis();
        Long nearest = null;
        for (course c : courses) {
            if (c.getExamdate() == null || c.getExamdate().isEmpty()) continue;
            try {
                Date date = sdf.parse(c.getExamdate());
                if (date != null && date.getTime() >= now && (nearest == null || date.getTime() < nearest)) {
                    nearest = date.getTime();
                }
            } catch (ParseException ignored) {
            }
        }
        return nearest;
    }
}
