/*
 * Single callback handing the listener the text of a received message.
 */
package com.ralvitix.vgld.Interface;

public interface SmsListener {
    void messageReceived(String messageText);
}
