/*
 * A chapter title and its start time, kept as text; Serializable.
 */
package com.ralronia.aegis.media

import java.io.Serializable

data class Chapter(
    var title: String,
    var startTime: String
) : Serializable {
}
