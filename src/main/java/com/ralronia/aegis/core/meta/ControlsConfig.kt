/*
 * An immutable set of player control options, each with a default that applies to any argument the
 * caller leaves out. The read-only properties in the body show several of these options again
 * under second names, so readers of either naming get the same values from the same stored state.
 * Because only constructor properties count in a data class, changing an option means calling copy
 * with the new value.
 */
package com.ralronia.aegis.core.meta

/**
 * The player's control options from meta `playerConfig.options`; the `is…` and other second names
 * are what the cast controls read.
 */
data class ControlsConfig(
    val primaryColor: String = "#FF4081",
    val playbackTimeEnabled: Boolean = true,
    val playPauseEnabled: Boolean = true,
    val seekbarEnabled: Boolean = true,
    val speedEnabled: Boolean = true,
    val qualityEnabled: Boolean = true,
    val captionsEnabled: Boolean = true,
    val captionSearchEnabled: Boolean = true,
    val fullscreenEnabled: Boolean = true,
    val volumeEnabled: Boolean = true,
    val forwardEnabled: Boolean = true,
    val rewindEnabled: Boolean = true,
    val tapToHideEnabled: Boolean = false,
    val lockEnabled: Boolean = true,
    val doubleTapSkipEnabled: Boolean = true,
    val isAutoResumeEnabled: Boolean = true,
    val confirmBeforeAutoResume: Boolean = true,
    val saveOfflineEnabled: Boolean = true,
    val seekStepMs: Int = 10000,
    val replayEnabled: Boolean = true,
    val scrubbingPreviewEnabled: Boolean = false,
    val chaptersEnabled: Boolean = true,
    val pipEnabled: Boolean = false,
    val castEnabled: Boolean = false,
    val castOnlyWithDevices: Boolean = false,
    val isQualityPersisted: Boolean = false,
    val conserveSpeed: Boolean = false,
    val isCaptionLanguagePersisted: Boolean = false,
    val settingsOptions: ArrayList<String> = ArrayList(),
    val speedOptions: ArrayList<Double> = ArrayList(),
    val qualityLabelConfig: QualityTrackLabel? = null,
    val captionStyle: CaptionStyle? = null
) {
    /**
     * Each alias reads its primary field on every access and stores nothing itself. So a copy with
     * a changed primary value changes the alias too, and the aliases play no part in equals,
     * hashCode or copy.
     */
    val isTimeEnabled: Boolean get() = playbackTimeEnabled
    val isPlayPauseEnabled: Boolean get() = playPauseEnabled
    val isSeekBarEnabled: Boolean get() = seekbarEnabled
    val isSpeedEnabled: Boolean get() = speedEnabled
    val isCaptionsEnabled: Boolean get() = captionsEnabled
    val isForwardEnabled: Boolean get() = forwardEnabled
    val isRewindEnabled: Boolean get() = rewindEnabled
    val isChaptersEnabled: Boolean get() = chaptersEnabled

    /** The skip step in milliseconds (what the cast seek buttons take). */
    val seekIntervalSeconds: Int get() = seekStepMs
    /**
     * This returns the same list instance as speedOptions, not a copy, so a change made through
     * either name shows in both. The default list is a new empty ArrayList for each instance, so
     * two configs built with defaults never share one.
     */
    val playbackSpeedOptions: ArrayList<Double> get() = speedOptions
}
