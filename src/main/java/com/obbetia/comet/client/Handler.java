/*
 * Callbacks from ConnectClient: one per live four-field message, one for the unread batch, one on
 * failure.
 */
package com.obbetia.comet.client;

import com.obbetia.api.push.PushMessage;

import java.util.List;

public interface Handler
{
    public void messageReceived(String type, String id, String msg,String timer);
    
    public void messageReceived(List<PushMessage> msg);
    
    public void connectFailed();
}
