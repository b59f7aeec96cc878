/*
 * Holds a report's otp and playback info, and renders them as a two-key JSON object whose text
 * toString returns.
 */
package com.ralronia.aegis.core.report

import org.json.JSONObject

/** Playback credentials of a feedback report. */
data class ReportDetails(val otp: String, val playbackInfo: String) {
    fun toJson(): JSONObject = JSONObject().put("otp", otp).put("playbackInfo", playbackInfo)

    override fun toString(): String = toJson().toString()
}
