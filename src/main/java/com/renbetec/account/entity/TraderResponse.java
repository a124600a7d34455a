/*
 * Response body wrapping one Trader in data. The field stays null until setData is called.
 */
package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

/**
 * 交易返回实体类
 */
public class TraderResponse extends BaseResponse {

    private static final long serialVersionUID = -9076635367283515158L;

    private Trader data;

    public Trader getData() {
        return data;
    }


    public void setData(Trader data) {
        this.data = data;
    }
}
