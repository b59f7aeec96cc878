/*
 * Callback for multi-select lists that passes whether an item became selected and its text.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.Interface;

public interface onClick {
    void onItemClick(boolean isClick, String item);

}
