/*
 * Holds one shared list of string resource ids, in a fixed order, for the reasons a user can pick
 * when reporting a playback problem.
 */
package com.ralronia.aegis.core.dialog;

import com.ralronia.aegis.R;

public interface ReportReasons {
    ReportReasonList instance = ReportReasonList.INSTANCE;

    public static final class ReportReasonList {
        static final ReportReasonList INSTANCE;
        private static final Integer[] reasonStringIds;

        private ReportReasonList() {}

        public final Integer[] getReasonStringIds() {
            return reasonStringIds;
        }

        static {
            INSTANCE = new ReportReasonList();
            // The array is built once when the class loads, and every caller gets this same array
            // object.
            reasonStringIds = new Integer[]{R.string.vdo_report_does_not_start_playing, R.string.vdo_report_got_an_error_message, R.string.vdo_report_video_frame_dropping, R.string.vdo_report_audio_quality_poor, R.string.vdo_report_audio_video_out_of_sync, R.string.vdo_report_other};
        }
    }
}
