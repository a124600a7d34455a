/*
 * Response wrapper pairing one order detail in orderinfo with the list of its processed entries.
 */
package com.renbetec.trade.bean;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class TradeOrderHistoryDetailResponse extends BaseResponse {


    private static final long serialVersionUID = 2116569128545252206L;
    /**
     * Either field reads null until set; nothing here ties the list to orderinfo.
     */
    private List<TradeOrderHistoryDetailProcessed> list;

    private TradeOrderHistoryDetail orderinfo;

    public TradeOrderHistoryDetail getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(TradeOrderHistoryDetail orderinfo) {
        this.orderinfo = orderinfo;
    }

    public List<TradeOrderHistoryDetailProcessed> getList() {
        return list;
    }

    public void setList(List<TradeOrderHistoryDetailProcessed> list) {
        this.list = list;
    }
}
