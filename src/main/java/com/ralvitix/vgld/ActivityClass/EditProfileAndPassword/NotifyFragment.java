/*
 * Callback contract with one no-argument method that implementers run on refresh.
 */
package com.ralvitix.vgld.ActivityClass.EditProfileAndPassword;

public interface NotifyFragment {
    void fragmentRefresh();
}
