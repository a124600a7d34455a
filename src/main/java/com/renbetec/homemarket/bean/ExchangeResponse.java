package com.renbetec.homemarket.bean;

import com.renbetec.entity.Exchange;
import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class ExchangeResponse extends BaseResponse {
    private static final long serialVersionUID = 4127809453126480162L;
    public List<Exchange> list;

    public List<Exchange> getList() {
        return list;
    }
}
