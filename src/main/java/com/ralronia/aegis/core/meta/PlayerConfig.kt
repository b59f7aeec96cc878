/*
 * Holds a player id, theme and options; all three derived properties return the same options
 * object.
 */
package com.ralronia.aegis.core.meta

data class PlayerConfig(
    val id: String? = "",
    val theme: String? = "",
    val options: ControlsConfig? = ControlsConfig()
) {
    val controlsConfig: ControlsConfig? get() = options
    val captionConfig: ControlsConfig? get() = options
    val persistenceSettings: ControlsConfig? get() = options
}
