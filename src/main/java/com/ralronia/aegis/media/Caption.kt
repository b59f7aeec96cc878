/*
 * Models one caption track and converts it to and from a JSONObject with the same five keys.
 */
package com.ralronia.aegis.media

import org.json.JSONException
import org.json.JSONObject

data class Caption(
    val url: String? = null,
    val lang: String? = null,
    val label: String? = null,
    val isDefault: Boolean? = null,
    val captionName: String? = null,
) {
    companion object {
        /**
         * optString yields empty strings for missing keys and isDefault falls back to false, so a
         * parsed Caption has no null fields.
         */
        @Throws(JSONException::class)
        fun fromJSON(jsonObject: JSONObject): Caption =
            Caption(
                url = jsonObject.optString("url"),
                lang = jsonObject.optString("lang"),
                label = jsonObject.optString("label"),
                isDefault = jsonObject.optBoolean("isDefault", false),
                captionName = jsonObject.optString("captionName")
            )

        @Throws(JSONException::class)
        fun toJSON(captionsInfo: Caption): JSONObject =
            JSONObject().apply {
                put("url", captionsInfo.url)
                put("lang", captionsInfo.lang)
                put("label", captionsInfo.label)
                // JSONObject.put with a null value removes the key, so null fields are left out; a
                // default Caption gives an empty object.
                put("isDefault", captionsInfo.isDefault)
                put("captionName", captionsInfo.captionName)
            }
    }
}
