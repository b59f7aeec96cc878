/*
 * Reformats date strings between the server's timestamp form and the app's display forms: parse
 * reads the input, and the result is formatted with the requested pattern.
 */
package com.ralvitix.vgld.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    static final String JSON_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    static final String DISPLAY_FORMAT = "dd MMM yyyy";

    // Reads a server date (with or without time) or a display date; null when it is neither.
    static Date parse(String date) {
        if (date == null) return null;
        // Order matters here: SimpleDateFormat.parse accepts a matching prefix, so "yyyy-MM-dd"
        // would also succeed on a full timestamp and drop its time; trying JSON_FORMAT first keeps
        // the time.
        for (String pattern : new String[]{JSON_FORMAT, "yyyy-MM-dd", DISPLAY_FORMAT}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(String date, String pattern) {
        Date parsed = parse(date);
        // Text that matches no pattern is returned unchanged and null becomes the empty string, so
        // every formatter returns a non-null value.
        if (parsed == null) return date == null ? "" : date;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(parsed);
    }

    public static String convertDate(String date) {
        return format(date, DISPLAY_FORMAT);
    }

    public static String convertReplyDate(String date) {
        return format(date, "dd MMM yyyy, hh:mm a");
    }

    public static String DateConvertToJSON(String date) {
        return format(date, JSON_FORMAT);
    }
}
