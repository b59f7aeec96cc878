package com.ralronia.aegis.core.meta

data class PlayerConfig(
    val id: String? = "",
    val theme: String? = "",
    val options: ControlsConfig? = ControlsConfig()
)
