/*
 * Success-only callback receiving the result as a raw String, with no failure method.
 */
package com.ralvitix.vgld.Interface.RepositoryListener;

public interface RepositoryListener {
    void onSuccess(String data);
}
