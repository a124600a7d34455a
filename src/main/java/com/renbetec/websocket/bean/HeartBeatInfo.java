/*
 * Base for heartbeat messages: they report no channel, keep it out of the JSON, and match any
 * message of exactly the same class.
 */
package com.renbetec.websocket.bean;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class HeartBeatInfo implements ISocketSend {

    @JSONField(serialize = false)
    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public boolean isSame(ISocketSend send) {
        return send.getClass() == getClass();
    }
}
