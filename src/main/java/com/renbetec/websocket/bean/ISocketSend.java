/*
 * Contract for serializable outgoing socket messages: a channel, plus a test of sameness against
 * another message.
 */
package com.renbetec.websocket.bean;

import java.io.Serializable;

public interface ISocketSend extends Serializable {
    String getChannel();

    boolean isSame(ISocketSend send);
}
