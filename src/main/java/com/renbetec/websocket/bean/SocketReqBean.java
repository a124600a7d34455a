/*
 * Request message whose req string is both its JSON payload and its channel.
 */
package com.renbetec.websocket.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SocketReqBean implements ISocketSend {
    private static final long serialVersionUID = -3305191229279745500L;
    private String req;

    public String getReq() {
        return req;
    }

    public void setReq(String req) {
        this.req = req;
    }

    @JSONField(serialize = false)
    @Override
    public String getChannel() {
        return req;
    }

    @Override
    public boolean isSame(ISocketSend send) {
        // Matches any SocketReqBean, subclasses included, whose channel equals req.
        return !(!(send instanceof SocketReqBean)) && req.equals(send.getChannel());
    }
}
