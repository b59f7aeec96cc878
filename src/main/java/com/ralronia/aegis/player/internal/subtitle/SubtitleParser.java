/*
 * Parses WebVTT subtitles from a UTF-8 stream into a CueList with a line-by-line state machine.
 * The signature line must come first. After it, each block of an optional id line, a timecode line
 * and text lines closed by a blank line becomes one SubtitleCue. parseTimecode turns timecodes
 * into milliseconds, and extractLines splits each cue's text into lines with formatting tags
 * removed before the cue is added. Any line that does not fit the current state raises an
 * Exception, which ends the parse.
 */
package com.ralronia.aegis.player.internal.subtitle;

import com.google.common.base.Charsets;
import com.ralronia.aegis.core.subtitle.CueList;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SubtitleParser {

    /**
     * Only the Unicode byte order mark U+FEFF is checked.
     */
    private static final String[] byteOrderMarks = {"\uFEFF"};

    private enum ParseState
    {
        NONE,
        SIGNATURE,
        EMPTY_LINE,
        CUE_ID,
        CUE_TIMECODE,
        CUE_TEXT
    }

    /**
     * Reads HH:MM:SS.mmm when the string has exactly 12 chars and MM:SS.mmm otherwise, from fixed
     * positions without checking separators; 00:01:02.500 gives 1*60000 + 2*1000 + 500 = 62500,
     * and 01:02.500 gives the same.
     */
    private long parseTimecode(String s) throws Exception {
        long x = 0, hours, minutes, secs, millis;
        try {
            if (s.length() == 12) {
                hours = Long.parseLong(s.substring(0, 2));
                minutes = Long.parseLong(s.substring(3, 5));
                secs = Long.parseLong(s.substring(6, 8));
                millis = Long.parseLong(s.substring(9, 12));
                x = hours*3600000+minutes*60000+secs*1000+millis;
            }
            else {
                minutes = Long.parseLong(s.substring(0, 2));
                secs = Long.parseLong(s.substring(3, 5));
                millis = Long.parseLong(s.substring(6, 9));
                x = minutes*60000+secs*1000+millis;
            }
        } catch (NumberFormatException e) {
            throw new Exception(String.format("Unable to parse time code: %s", s));
        }
        return x;
    }

    public CueList parse(InputStream is) throws Exception {
        return parse(is, false);
    }

    public CueList parse(InputStream is, boolean rejectEmptySub) throws Exception {
        SubtitleCue cue = null;
        CueList cueList = new CueList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charsets.UTF_8));
        ParseState parseState = ParseState.NONE;
        StringBuilder currentText = new StringBuilder();

        while (true) {
            String line = reader.readLine();
            if (line == null) break;
            // Trimming makes whitespace-only lines count as blank, so they separate cues.
            line = line.trim();

            // strip BOM if present

            if (parseState == ParseState.NONE) line = stripByteOrderMark(line);

            // parse signature first

            if (parseState == ParseState.NONE && (line.equals("WEBVTT") || line.startsWith("WEBVTT ") || line.startsWith("WEBVTT\t"))) {
                parseState = ParseState.SIGNATURE;
                continue;
            }

            // new cue in the format "cue2-1\n00:00:39.500 --> 00:00:43.000"
            // note: the short format "00:39.500 --> 00:43.000" (no hours) is also supported, and the cue id is optional

            if (parseState == ParseState.SIGNATURE || parseState == ParseState.EMPTY_LINE) {
                // Blank lines after the header or between cues are skipped; the first non-blank
                // line opens a new cue.
                if (line.length() == 0) continue;
                cue = new SubtitleCue();
                // A line that already holds the arrow skips the id and falls through, so the
                // timecode block below reads it at once; otherwise the next line must be the
                // timecode.
                parseState = ParseState.CUE_ID;

                // if not "-->" section found then parse it as "id"
                if (line.length() < 16 || (!line.substring(13, 16).equals("-->") && !line.substring(10, 13).equals("-->"))) {
                    cue.setId(line);
                    continue;
                }
            }

            // cue timecode
            if (parseState == ParseState.CUE_ID) {
                // The long form 00:00:39.500 --> 00:00:43.000 has the arrow at chars 13-15 and
                // needs 29 chars; the start is chars 0-11 and the end chars 17-28.
                if (line.length() >= 29 && line.substring(13, 16).equals("-->")) {
                    cue.setStartTime(parseTimecode(line.substring(0, 12)));
                    cue.setEndTime(parseTimecode(line.substring(17, 29)));
                    parseState = ParseState.CUE_TIMECODE;
                    continue;
                }
                else if (line.length() >= 23 && line.substring(10, 13).equals("-->"))
                {
                    // The short form 00:39.500 --> 00:43.000 has the arrow at chars 10-12 and
                    // needs 23 chars.
                    cue.setStartTime(parseTimecode(line.substring(0, 9)));
                    cue.setEndTime(parseTimecode(line.substring(14, 23)));
                    parseState = ParseState.CUE_TIMECODE;
                    continue;
                }
                else 
                    throw new Exception(String.format("Timecode textLine is badly formatted: %s", line));
            }

            // Throws only for a blank line straight after a timecode while rejectEmptySub is set;
            // otherwise such a line ends the cue with no lines. A line met in NONE state, even a
            // blank first line, reaches the Unexpected line error.
            if (parseState != ParseState.CUE_TIMECODE || !line.isEmpty() || !rejectEmptySub) {
                if (parseState == ParseState.CUE_TIMECODE || parseState == ParseState.CUE_TEXT) {
                    if (line.length() == 0) {
                        // end of a cue
                        cue.setLines(extractLines(currentText.toString()));
                        cueList.addCue(cue);
                        cue = null;
                        currentText = new StringBuilder();
                        parseState = ParseState.EMPTY_LINE;
                    } else {
                        // cue text textLine
                        if (currentText.length() > 0) currentText.append("\n");
                        // Text lines of one cue are joined by newlines here so extractLines can
                        // split them again.
                        currentText.append(line);
                        parseState = ParseState.CUE_TEXT;
                    }
                } else
                    throw new Exception(String.format("Unexpected line: %s", line));
            }
            else
                throw new Exception(String.format("Empty subtitle is not allowed in WebVTT for cue at timecode: %s", cue.getStartTime()));
        }
        // A final cue with a timecode but no text and no closing blank line is dropped.
        if (cue != null && currentText.length() > 0) { // last cue, no blank line after it
            cue.setLines(extractLines(currentText.toString()));
            cueList.addCue(cue);
        }
        return cueList;
    }

    /**
     * Drops opening tags <b>, <u>, <i>, <v and <c (skipping a class suffix up to its '>'), and
     * drops closing tags when their '>' arrives; any other '>' drops only itself. For example,
     * <b>Hi</b> gives the single line Hi.
     */
    private List extractLines(String subtitleText) {
        StringBuilder line = new StringBuilder();
        List lines = new ArrayList<>();

        for (int i = 0; i < subtitleText.length(); i++) {
            char c = subtitleText.charAt(i);
            if (c != '\n') line.append(c);

            String tag = line.substring(Math.max(0, line.length() - 3), line.length());
            if (tag.equals("<b>") || tag.equals("<u>") || tag.equals("<i>") || tag.equals("<v ") || tag.equals("<c.") || tag.equals("<c ")) {
                line = new StringBuilder(line.substring(0, line.length() - 3));
                // skip the class name of a class span up to its closing bracket
                if (tag.startsWith("<c") && subtitleText.indexOf('>', i) >= 0) i = subtitleText.indexOf('>', i);
            } else if (c == '>') {
                // A tag starting with '/' means the four chars of a closing tag such as </b> are
                // removed; otherwise only the '>'.
                int sl = tag.charAt(0) == '/' ? 4 : 1;
                line = new StringBuilder(line.substring(0, line.length() - sl));
            } else if (c != '\n' && i < subtitleText.length() - 1) {
                // Plain chars skip the line check below, except the last char of the text.
                continue;
            }
            // Every newline ends a line, even an empty one, while the end of the text adds the
            // last line only if it has chars.
            if ((c == '\n' || line.length() != 0) && (c == '\n' || i == subtitleText.length() - 1)) {
                lines.add(line.toString());
                line = new StringBuilder();
            }
        }

        return lines;
    }

    /**
     * parse calls this only while still looking for the signature.
     */
    public String stripByteOrderMark(String line) {
        for (String bom: byteOrderMarks) {
            if (line.startsWith(bom)) {
                line = line.substring(1);
                break;
            }
        }
        return line;
    }
}
