/*
 * Single callback, onSuccessArray, receiving the response as an unparsed String.
 */
package com.ralvitix.vgld.Interface.RepositoryListener;

public interface ResponseArrayListener {
    void onSuccessArray(String response);
}
