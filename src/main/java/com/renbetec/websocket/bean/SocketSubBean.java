/*
 * Base for subscribe and unsubscribe messages. setChannel puts the channel into sub or unsub
 * according to the flag given at construction. toString stamps the current refresh interval and
 * time and writes JSON without nulls or zero ints.
 */
package com.renbetec.websocket.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.renbetec.websocket.SocketManager;

public class SocketSubBean implements ISocketSend {
    private static final long serialVersionUID = -2364550896775432140L;
    private long id;
    /**
     * Serialized under the name "freq-ms".
     */
    @JSONField(name = "freq-ms")
    private int freqMs;
    private String sub;
    @JSONField(serialize = false)
    private String channel;
    private String unsub;
    // skips null values and integers equal to 0
    private PropertyFilter filter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            boolean res = true;
            if (value instanceof Integer) {
                if ((int) value == 0) {
                    res = false;
                }
            } else if (value == null) {
                res = false;
            }
            return res;
        }
    };
    @JSONField(serialize = false)
    private boolean isSubscribe;

    /**
     * The flag must be set here, before subclasses call setChannel, which reads it.
     */
    public SocketSubBean(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFreqMs() {
        return freqMs;
    }

    public void setFreqMs(int freqMs) {
        this.freqMs = freqMs;
    }

    public String getSub() {
        return sub;
    }

    public void setSubscribe(String subscribe) {
        this.sub = subscribe;
    }

    @Override
    public String getChannel() {
        return sub;
    }

    public void setChannel(String channel) {
        this.channel = channel;
        if (isSubscribe) {
            sub = channel;
        } else {
            unsub = channel;
        }
    }

    public String getUnsub() {
        return unsub;
    }

    public void setUnsub(String unsubscribe) {
        this.unsub = unsubscribe;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    /**
     * Only flips the flag; a channel already stored in sub or unsub stays where it is.
     */
    public void setSub(boolean subscribe) {
        isSubscribe = subscribe;
    }

    @Override
    public String toString() {
        // Each call overwrites freqMs and sets id to the current epoch seconds, so two calls can
        // give different text.
        freqMs = SocketManager.clientFor("").getRefreshInterval();
        id = System.currentTimeMillis() / 1000;
        return JSON.toJSONString(this, new SerializeFilter[]{filter});
    }

    @Override
    public boolean isSame(ISocketSend send) {
        // Requires the exact same class and equal sub, unsub and channel, with nulls treated as
        // equal.
        return send.getClass() == getClass() && TextUtils.equals(sub, ((SocketSubBean) send).sub)
                && TextUtils.equals(unsub, ((SocketSubBean) send).unsub)
                && TextUtils.equals(getChannel(), send.getChannel());
    }
}
