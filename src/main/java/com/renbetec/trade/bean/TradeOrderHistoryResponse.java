/*
 * Response wrapper around a list of order history entries; the list reads null until setList is
 * called.
 */
package com.renbetec.trade.bean;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class TradeOrderHistoryResponse extends BaseResponse {

    private static final long serialVersionUID = 2116569128545252206L;
    private List<TradeOrderHistory> list;

    public List<TradeOrderHistory> getList() {
        return list;
    }

    public void setList(List<TradeOrderHistory> list) {
        this.list = list;
    }
}
