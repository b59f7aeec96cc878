/*
 * Receives subtitle search results, possibly off the main thread, and switches to the activity's
 * UI thread before it touches the list or the error text.
 */
package com.ralronia.aegis.cast.internal

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ralronia.aegis.player.internal.subtitle.SubtitleCue
import com.ralronia.aegis.player.internal.subtitle.SubtitleSearchListener
import com.ralronia.aegis.ui.view.internal.SubtitleSearchAdapter

/** Shows caption search results of the cast screen in its list, or the error text. */
internal class SearchResultCallback(
    private val errorMessageView: AppCompatTextView,
    private val adapter: SubtitleSearchAdapter,
    private val activity: Activity
) : SubtitleSearchListener {

    override fun onResult(cues: List<SubtitleCue>) {
        activity.runOnUiThread {
            adapter.setCues(cues)
            // An empty result shows the error view as a nothing-found message, and any hit hides
            // it.
            errorMessageView.visibility = if (cues.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onError(error: SubtitleSearchListener.Error) {
        // On error the list keeps its previous cues and only the message is shown.
        activity.runOnUiThread { errorMessageView.visibility = View.VISIBLE }
    }
}
