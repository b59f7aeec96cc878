package com.ralronia.aegis.ui.view.internal

import android.content.Context
import android.util.AttributeSet

/** The player's default control view, as placed in the player layout. */
class BaseControlView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VdoPlayerControlView(context, attrs, defStyleAttr) {

    /** Told when the user asks for picture-in-picture. */
    fun interface PipRequestListener : VdoPlayerControlView.PipRequestListener {
        fun onPipRequested()
    }
}
