/*
 * Two per-position callbacks, one to play and one to delete an item.
 */
package com.ralvitix.vgld.Interface;

public interface DownloadItemCallBack {
    void onPlay(int position);

    void onDelete(int position);
}
