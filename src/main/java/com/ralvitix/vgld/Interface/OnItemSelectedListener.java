/*
 * Callback that reports a selected item by its position index alone.
 */
package com.ralvitix.vgld.Interface;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
