package com.ralronia.aegis.player.cache

/** Pre-cache settings: [cacheSize] is how much of each video is cached ahead, in MB. */
class Config @JvmOverloads constructor(val cacheSize: Long = 50)
