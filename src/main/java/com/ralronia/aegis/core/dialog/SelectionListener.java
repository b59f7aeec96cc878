package com.ralronia.aegis.core.dialog;

/**
 * Receives the item picked in an options menu. Keys: 1 speed, 2 chapter, 3/6 track, 4 settings item.
 */
public interface SelectionListener {
    void onSelection(Object selection, int position, Integer key);
}
