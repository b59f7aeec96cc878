/*
 * Holds a playback error code, message and HTTP status, and maps the code to a user-facing text.
 * Codes with an explicit branch get a fixed hint after "Error: <code>. ". Any other code gets
 * dictionary-supplied text, followed by a retry prompt if codes lists it, or by the stored message
 * otherwise.
 */
package com.ralronia.aegis.media

import com.ralronia.aegis.core.errors.ErrorCodes2.codes
import com.ralronia.aegis.core.ui.DictionaryProvider

data class ErrorDescription(
    @JvmField val errorCode: Int,
    @JvmField val errorMsg: String,
    @JvmField val httpStatusCode: Int
) {
    fun getDisplayErrorMessage(): String {
        val prefix = "Error: $errorCode. "
        // Each code appears in only one branch; e.g. 5114 returns "Error: 5114. Please check your
        // internet connection and tap to retry".
        return when (errorCode) {
            1201, 1202 -> {
                prefix + "Please make sure USB debugging is disabled. In \"Settings > System > Advanced > Developer options > Turn off USB debugging\""
            }

            1220, 1250, 1253, 2021, 2022, 6155, 6156, 6157, 6161, 6166, 6172, 6177, 6178, 6181, 6186, 6190, 6196 -> {
                prefix + "Phone is not compatible for secure playback. Kindly update your OS, restart the phone and app. If still not corrected, factory reset can be tried if possible."
            }

            2013, 2018 -> {
                prefix + "Please go back and retry the playback Or refresh the app."
            }

            // This branch returns the same text as the 2013, 2018 branch.
            2049, 2100, 2102 -> {
                prefix + "Please go back and retry the playback Or refresh the app."
            }

            4101 -> {
                prefix + "Invalid video parameters. For assistance, please contact the app developer."
            }

            4102 -> {
                prefix + "Offline downloaded video not found. Please make sure the video was downloaded successfully and not deleted."
            }

            5110, 5114, 5124, 5130 -> {
                prefix + "Please check your internet connection and tap to retry"
            }

            5113, 5123, 5152 -> {
                prefix + "Temporary service error. This should automatically resolve quickly. Please try playback again."
            }

            5154 -> {
                prefix + "Please reset your network settings and try again. Unable to establish connection."
            }

            5155 -> {
                prefix + "License url failure."
            }

            5160, 5161 -> {
                prefix + "Downloaded media files have been accidentally deleted by some other app in your mobile. Please download the video again and do not use cleaner apps."
            }

            5162 -> {
                prefix + "Unable to access media file at resource. Please verify resource is correct and try again."
            }

            6102 -> {
                prefix + "Offline video download is not yet complete or it has failed. Please retry and make sure it is successfully downloaded."
            }

            6187 -> {
                prefix + "Downloaded video has expired. Kindly download the video again and check."
            }

            6101, 6120, 6122 -> {
                prefix + "Please try restarting your phone and the mobile app. Then retry the video playback. Error decoding video file."
            }

            6197, 6198 -> {
                prefix + "DRM error. Please try the video playback after restarting the phone and app."
            }

            else -> {
                // The generic message is built without the "Error: <code>. " prefix
                "${DictionaryProvider.peekInstance()?.getMessage("ERROR_OCCURRED", " An error occurred")}: $errorCode" + if (codes.list()
                        .contains(
                            errorCode
                        )
                ) {
                    // The retry text is joined straight after the code with no separator added
                    // here; the fallback branch instead adds a space before errorMsg.
                    DictionaryProvider.peekInstance()?.getMessage("TAP_TO_RETRY", " Tap to retry")
                } else {
                    " $errorMsg"
                }
            }
        }
    }

    /**
     * Replaces the data-class form with a bracketed one, e.g. [5110, timeout, 0].
     */
    override fun toString(): String {
        return "[$errorCode, $errorMsg, $httpStatusCode]"
    }
}
