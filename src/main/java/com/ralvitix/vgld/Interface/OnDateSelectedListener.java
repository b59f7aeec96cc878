/*
 * Callback that hands a selected date to the listener as a String.
 */
package com.ralvitix.vgld.Interface;

public interface OnDateSelectedListener {
    void onDateSelected(String date);
}
