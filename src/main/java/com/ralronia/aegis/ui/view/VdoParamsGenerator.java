package com.ralronia.aegis.ui.view;

import com.ralronia.aegis.player.VdoInitParams;

/**
 * Supplies fresh init params (a new token) when the current ones expired; called off the main thread.
 */
public interface VdoParamsGenerator {
    VdoInitParams getNewVdoInitParams();
}
