/*
 * Click callback passing the clicked item's position and its day as text.
 */
package com.ralvitix.vgld.Interface.CalenderInterface;

public interface OnItemClickListener {
    void onItemClick(int position, String day);
}
