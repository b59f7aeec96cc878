/*
 * Keeps a seek bar in step with the cast session's volume in both directions. User drags set the
 * session volume to progress divided by 100, and volume-change callbacks from the receiver redraw
 * the bar. The cast listener is added on lifecycle start and removed on stop, so the object has to
 * be registered as an observer of a lifecycle.
 */
package com.ralronia.aegis.cast.internal.volume

import android.app.Activity
import android.widget.SeekBar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager

/** Binds a seek bar (0..100) to the volume of the current cast session while its lifecycle owner is started. */
class SeekBarCastAwareVolumizer(
    private val activity: Activity,
    private val sessionManager: SessionManager,
    private val seekBar: SeekBar
) : DefaultLifecycleObserver {

    private val volumeListener = object : Cast.Listener() {
        override fun onVolumeChanged() {
            activity.runOnUiThread { showVolume() }
        }
    }

    init {
        seekBar.max = 100
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are sent, because the programmatic progress set in showVolume
                // also fires this callback and would echo the volume back. For example, progress
                // 35 sends 0.35.
                if (fromUser) session()?.volume = progress / 100.0
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        showVolume()
    }

    private fun session(): CastSession? = sessionManager.currentCastSession

    private fun showVolume() {
        // With no current session the bar shows 0. A volume of 0.5 becomes 50.
        seekBar.progress = ((session()?.volume ?: 0.0) * 100).toInt()
    }

    override fun onStart(owner: LifecycleOwner) {
        // The session is looked up at each start, so a session created while stopped is picked up
        // at the next start. The listener follows only the session that was current at start.
        session()?.addCastListener(volumeListener)
        showVolume()
    }

    override fun onStop(owner: LifecycleOwner) {
        session()?.removeCastListener(volumeListener)
    }
}
