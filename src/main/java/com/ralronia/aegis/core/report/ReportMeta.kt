package com.ralronia.aegis.core.report

import org.json.JSONObject

/** The user's reason and text of a feedback report. */
data class ReportMeta(val reason: String, val feedback: String) {
    fun toJson(): JSONObject = JSONObject().put("reason", reason).put("feedback", feedback)

    override fun toString(): String = toJson().toString()
}
