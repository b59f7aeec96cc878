/*
 * Callback through which SideBarAdapter reports the tapped side-menu entry.
 */
package com.ralvitix.vgld.ActivityClass.HomeActivity;

import com.ralvitix.vgld.Model.Activity.Home.ElementModel;

public interface SideMenuClickListener {
    void onClickedItem (ElementModel elementModel);
}
