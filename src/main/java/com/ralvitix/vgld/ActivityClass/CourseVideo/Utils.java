/*
 * Static helpers for the course video and assessment screens. It formats playback time, sizes,
 * player states and server timestamps in the "yyyy-MM-dd'T'HH:mm:ss" pattern, and fetches a sample
 * otp and playback-info pair over HTTP on a worker thread. It also prepares WebView content:
 * loadData wraps an HTML body with the asset stylesheet and blocks long presses, while
 * getTypeOfText and getFormatString together build the answer fields placed into that HTML.
 * htmlAttributedString turns HTML into text styled with the bundled Poppins fonts, using the
 * private Range class to collect bold and regular spans.
 */
package com.ralvitix.vgld.ActivityClass.CourseVideo;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Converts milliseconds to a clock string: 3,725,000 gives 3725 seconds, 1 hour, 2 minutes and
     * 5 seconds, so "01:02:05".
     */
    static String digitalClockTime(long time) {
        long totalSeconds = time / 1000;
        long hours = totalSeconds / 3600;
        // Removing whole hours first leaves only the seconds below an hour for the minute and
        // second split.
        totalSeconds -= hours * 60 * 60;
        long minutes = totalSeconds / 60;
        totalSeconds -= minutes * 60;
        long seconds = totalSeconds;

        String convertedTime = "";

        // Hours are left out when zero, so 65,000 ms gives "01:05"; 100 hours or more print as-is
        // with no padding.
        if (hours > 0) {
            if (hours < 10)
                convertedTime += "0" + hours + ":";
            else
                convertedTime += hours + ":";
        }
        // Zero minutes still print "00:" so the result always has at least minutes and seconds.
        if (minutes > 0) {
            if (minutes < 10)
                convertedTime += "0" + minutes + ":";
            else
                convertedTime += minutes + ":";

        } else
            convertedTime += "00" + ":";
        if (seconds < 10)
            convertedTime += "0" + seconds;
        else
            convertedTime += seconds;

        return convertedTime;
    }

    /**
     * Returns the index of the element nearest to value; the array must have at least one element,
     * since index 0 is read first.
     */
    public static int getClosestFloatIndex(float[] array, float value) {
        int ret = 0;

        float minDistance = Math.abs(array[ret] - value);

        for (int idx = 1; idx < array.length; idx++) {
            float temp = Math.abs(array[idx] - value);
            // The strict comparison keeps the first of equally close elements: in [0.5, 1, 1.5]
            // with value 1.25, distances 0.25 tie and index 1 wins.
            if (temp < minDistance) {
                minDistance = temp;
                ret = idx;
            }
        }

        return ret;
    }

    public static String playbackStateString(boolean playWhenReady, int playbackState) {
        String isPlayWhenReady = playWhenReady ? "true" : "false";
        String state;
        // Player playback state values: 1 idle, 2 buffering, 3 ready, 4 ended
        switch (playbackState) {
            case 2:
                state = "STATE_BUFFERING";
                break;
            case 4:
                state = "STATE_ENDED";
                break;
            case 1:
                state = "STATE_IDLE";
                break;
            case 3:
                state = "STATE_READY";
                break;
            default:
                state = "STATE_UNKNOWN";
                break;
        }
        // Produces text such as "playWhenReady true, STATE_READY"; any other state number gives
        // STATE_UNKNOWN.
        return "playWhenReady " + isPlayWhenReady + ", " + state;
    }

    public static String getSizeString(int bandwidth, long duration) {
        // Bandwidth is divided by 8 and by 1024 twice, then multiplied by whole seconds, because
        // duration / 1000 is integer division: 8,388,608 and 2,500 ms give 1.0 × 2, so "2.0 MB".
        return round(bandwidth / (8 * 1024.0 * 1024.0) * (duration / 1000), 2) + " MB";
    }

    public static long getSizeBytes(int bandwidth, long duration) {
        // Both divisions truncate before the long multiplication: bandwidth 1,000 and 3,999 ms
        // give 125 × 3 = 375.
        return (bandwidth / 8) * (duration / 1000);
    }

    /**
     * Rounds a value half-up to the given number of decimal places.
     *
     * @param value     the value to round
     * @param precision number of decimal places, must not be negative
     * @return the rounded value
     */
    public static double round(double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        // The BigDecimal holds the exact binary value of the double, so an input such as 2.675 is
        // stored just below it and rounds to 2.67.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(precision, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * This method fetches a sample otp and playbackInfo from the RalroNia sample api.<br>
     * The returned pair contains {@code otp} and {@code playbackInfo} respectively.
     *
     * @return A pair object with otp and playbackInfo retrieved through api
     * @throws IOException   if the request fails or the response code is not 200
     * @throws JSONException if the response cannot be parsed
     */
    @WorkerThread
    public static Pair<String, String> getSampleOtpAndPlaybackInfo() throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://dev.ralronia.com/api/site/homepage_video").openConnection();
        conn.setRequestMethod("GET");

        // Blocking call that sends the GET request; only 200 continues, any other code is logged
        // and becomes an IOException.
        int responseCode = conn.getResponseCode(); // To Check for 200
        if (responseCode != HttpURLConnection.HTTP_OK) {  // If response code is not 200, fail
            Log.e(TAG, "error response code = " + responseCode);
            throw new IOException("Network error, code " + responseCode);
        }

        InputStream inputStream = conn.getInputStream();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        String line;
        StringBuffer response = new StringBuffer();
        // readLine drops line breaks, so the lines are joined without separators; that is harmless
        // for JSON.
        while ((line = reader.readLine()) != null) {
            response.append(line);
        }
        reader.close();

        String responseString = response.toString();
        Log.i(TAG, "response: " + responseString);

        JSONObject data = new JSONObject(responseString);
        // getString throws JSONException if either "otp" or "playbackInfo" is missing, so a
        // partial response never yields a half-filled pair.
        return Pair.create(data.getString("otp"), data.getString("playbackInfo"));

    }


    /**
     * Reformats a server timestamp into day, short month, year and a 12-hour time with AM/PM, in
     * the device locale.
     */
    public static String formatUpToDate(String createdDate) {
        String date = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());

            // parse(String) reads from the start and may ignore trailing text, so fractional
            // seconds or a zone suffix after the seconds do not cause a failure.
            Date parsed = inputFormat.parse(createdDate);
            if (parsed != null) {
                date = outputFormat.format(parsed);
            }
        } catch (Exception e) {
            // Null input, bad text or any other exception is only logged, and the caller receives
            // an empty string.
            Log.e(TAG, "formatUpToDate: ", e);
        }
        return date;

    }

    public static String formatDateToFormat(String createdDate, @Nullable String formatType) {

        String date = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outputFormat = null;
            // A null pattern falls back to day, short month and year; an invalid custom pattern
            // throws inside the try and also yields an empty string.
            if (formatType == null) {
                outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            } else {
                outputFormat = new SimpleDateFormat(formatType, Locale.getDefault());
            }


            Date parsed = inputFormat.parse(createdDate);
            if (parsed != null) {
                date = outputFormat.format(parsed);
            }
        } catch (Exception e) {
            Log.e(TAG, "formatUpToDate: ", e);
        }
        return date;
    }

    /**
     * Parses the same timestamp pattern into a Date, returning null instead of throwing when
     * parsing fails.
     */
    public static Date formatToDate(String createdDate) {

        Date inputFormat = null;
        try {
            SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            inputFormat = inputFormat1.parse(createdDate);
        } catch (Exception e) {
            Log.e(TAG, "formatUpToDate: ", e);
        }
        return inputFormat;
    }

    public static void loadData(WebView webView,String webBody) {
        webView.setLongClickable(false);
        webView.setOnTouchListener(null);
        webView.setOnClickListener(null);
        webView.setHapticFeedbackEnabled(false);
        // Returning true consumes every long press, which together with disabling long-click stops
        // text selection and the context menu.
        webView.setOnLongClickListener(v -> true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        String htmlStart = "<html><head><link href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></head><body>";
        String htmlEnd = "</body></html>";
        // Using the asset folder as base URL lets the relative "style.css" link resolve to the
        // app's bundled stylesheet.
        webView.loadDataWithBaseURL("file:///android_asset/",
                htmlStart + webBody + htmlEnd, "text/html; charset=utf-8", "UTF-8", null);

    }

    public static String getFormatString(int redioId, String type, int characterLimit) {
        // A limit of 0 means none was given and becomes 100 characters.
        int characterLength = characterLimit == 0 ? 100 : characterLimit;
        // Subjective answers get a multi-line textarea fixed to type "text"; every other type gets
        // a single underlined input using the given type.
        if (Objects.equals(type, "Subjective")) {
            // Each key release calls performClick on a script object named blank with the field's
            // name, which is the id, and its current value; paste and drop are cancelled.
            return String.format(Locale.getDefault(), "<textarea placeholder=\"Write your answer\" name=\"%d\" onKeyUp=\"blank.performClick(this.name ,this.value);\" type=\"%s\" style=\" border: 2px solid blue; color: black; width: 300px; height: 150px;\" maxlength=\"%d\" onpaste=\"return false;\" ondrop=\"return false;\" autocomplete=\"off\"></textarea>", redioId, "text", characterLength);
        } else {
            return String.format(Locale.getDefault(), "<input name=\"%d\" onKeyUp=\"blank.performClick(this.name ,this.value);\" type=\"%s\" style=\"border: none; border-bottom: 2px solid blue; outline: none; color: black; width: 120px;\" maxlength=\"%d\" onpaste=\"return false;\" ondrop=\"return false;\" autocomplete=\"off\"/>", redioId, type, characterLength);
        }
    }

    /**
     * Maps a question's text type to the type argument of getFormatString: "numeric" becomes
     * "tel", "Subjective" is passed through so a textarea is built, and null or anything else
     * becomes "text".
     */
    public static String getTypeOfText(String textType) {
        if (textType == null) return "text";
        if (textType.equalsIgnoreCase("numeric")) return "tel";
        if (textType.equalsIgnoreCase("Subjective")) return "Subjective";
        return "text";
    }


    public static Spanned htmlAttributedString(Context context,String stringHtml) {
        // Use provided string or default empty paragraph
        String baseFont = (stringHtml == null || stringHtml.isEmpty()) ? "<p></p>" : stringHtml;

        // Convert HTML to Spanned
        Spanned htmlSpanned = Html.fromHtml(baseFont, Html.FROM_HTML_MODE_LEGACY);

        // Load custom fonts
        Typeface poppinsSemiBold = Typeface.createFromAsset(context.getAssets(), "poppins_semibold.ttf");
        Typeface poppinsRegular = Typeface.createFromAsset(context.getAssets(), "poppins_regular.ttf");

        // Create a mutable SpannableStringBuilder
        SpannableStringBuilder mutableString = new SpannableStringBuilder(htmlSpanned);
        // The length is taken once, after HTML conversion, so all ranges refer to the rendered
        // text, not the markup.
        int fullRange = mutableString.length();

        // Ranges to be styled as regular and as bold text
        List<Range> original = new ArrayList<>();
        List<Range> strong = new ArrayList<>();

        // Identify ranges with original StyleSpans
        StyleSpan[] existingSpans = mutableString.getSpans(0, fullRange, StyleSpan.class);
        for (StyleSpan span : existingSpans) {
            int start = mutableString.getSpanStart(span);
            int end = mutableString.getSpanEnd(span);
            // Bold spans become strong; normal, italic and any other style go to the regular list,
            // so italic text is restyled with the regular font.
            if (span.getStyle() == Typeface.BOLD) {
                strong.add(new Range(start, end));
            } else if (span.getStyle() == Typeface.NORMAL) {
                original.add(new Range(start, end));
            } else {
                original.add(new Range(start, end));
            }

        }

        // Treat the text outside the strong ranges as regular
        int currentIndex = 0;
        // Regular ranges are also added for the gaps between bold ranges: text of length 20 with
        // bold 5–10 gains regular ranges 0–5 and 10–20.
        for (Range range : strong) {
            if (range.start > currentIndex) {
                // Add gap before the strong range
                original.add(new Range(currentIndex, range.start));
            }
            // Moving the cursor to each bold end means the next gap starts where the previous bold
            // text stopped.
            currentIndex = range.end;
        }
        if (currentIndex < fullRange) {
            original.add(new Range(currentIndex, fullRange));
        }

        // Apply Poppins Regular (font size 14) to original ranges
        for (Range range : original) {
            mutableString.setSpan(new CustomTypefaceSpan(poppinsRegular), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mutableString.setSpan(new AbsoluteSizeSpan(14, true), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Apply Poppins SemiBold (font size 15) to strong ranges
        for (Range range : strong) {
            // Bold text is drawn one size larger than regular text, using the semibold face.
            mutableString.setSpan(new CustomTypefaceSpan(poppinsSemiBold), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mutableString.setSpan(new AbsoluteSizeSpan(15, true), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return mutableString;
    }

    // Helper class to track ranges
    private static class Range {
        /**
         * Start is inclusive and end exclusive, matching the offsets passed to setSpan.
         */
        int start;
        int end;

        Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
