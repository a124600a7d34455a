/*
 * One-off kline history request whose only channel is req. Symbol and period only build that
 * string and are left out of the JSON. The time bounds from and to are written only when above
 * zero.
 */
package com.renbetec.websocket.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;

public class KlineRequest extends SocketReqBean {

    @JSONField(serialize = false)
    private String symbol;
    @JSONField(serialize = false)
    private String period;
    private long from;
    private long to;


    public KlineRequest(String symbol, String period, long from, long to) {
        this.symbol = symbol;
        this.period = period;
        this.from = from;
        this.to = to;
        // Example: symbol "btcusdt" and period "1min" give "market.btcusdt.kline.1min".
        setReq("market." + symbol + ".kline." + period);
    }

    @Override
    public String toString() {
        // "from" and "to" are only written when they are positive
        return JSON.toJSONString(this, new SerializeFilter[]{new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                // Every other property passes; with from and to both 0, only req is serialized.
                return !(name.equals("from") || name.equals("to")) || (long) value > 0;
            }

        }});
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }
}
