package com.ralronia.aegis.core.report

import org.json.JSONObject

/** Body of the playback report POST; [toString] gives its JSON. */
data class ReportPayload(val playbackInfo: String, val details: ReportDetails, val meta: ReportMeta) {
    override fun toString(): String =
        JSONObject().put("playbackInfo", playbackInfo).put("details", details.toJson()).put("meta", meta.toJson()).toString()
}
