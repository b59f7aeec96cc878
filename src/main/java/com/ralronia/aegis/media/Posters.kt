/*
 * One poster image for a media item, with its URL and height.
 */
package com.ralronia.aegis.media

data class Posters(
    val url : String? = null,
    val height : Int? = 0
)
