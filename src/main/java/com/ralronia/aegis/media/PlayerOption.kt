/*
 * Holds the metadata the player uses for one media item: its id, title, duration, aspect ratio,
 * chapters, captions, posters, player config and scrubbing preview URL.
 */
package com.ralronia.aegis.media

import com.ralronia.aegis.core.meta.PlayerConfig
import java.util.ArrayList

data class PlayerOption(
    val mediaId: String? = "",
    val title: String? = "",
    val duration: Long? = 0,
    val aspectRatio: Double? = 0.0,
    val audioOnly: Boolean = false,
    var chapters: ArrayList<Chapter>? = arrayListOf(),
    var captions: ArrayList<Caption>? = arrayListOf(),
    var posters: ArrayList<Posters>? = arrayListOf(),
    val playerConfig: PlayerConfig? = PlayerConfig(),
    val scrubbingPreviewUrl: String? = ""
)
