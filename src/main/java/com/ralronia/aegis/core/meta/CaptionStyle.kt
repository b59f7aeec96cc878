package com.ralronia.aegis.core.meta

/**
 * Caption colours and size from meta `captionGlobalStyles` (the paddings are not used).
 */
class CaptionStyle(
    val foregroundColor: String?,
    val backgroundColor: String?,
    paddingLeft: Float,
    paddingTop: Float,
    paddingRight: Float,
    paddingBottom: Float,
    val textSize: Float,
    val textSizeFraction: Float
)
