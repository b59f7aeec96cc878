package com.ralronia.aegis.ui.view;

/**
 * Told when the user asks to enter or leave full screen; returns whether it was handled.
 */
public interface FullScreenActionListener {
    boolean onFullscreenAction(boolean enter);
}
