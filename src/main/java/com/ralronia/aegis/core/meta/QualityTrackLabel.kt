/*
 * Holds a separator string and a list of label strings.
 */
package com.ralronia.aegis.core.meta

data class QualityTrackLabel(
    val separator: String = "",
    val label: ArrayList<String>? = ArrayList()
)
