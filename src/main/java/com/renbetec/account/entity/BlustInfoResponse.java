/*
 * Response body whose data field holds one BlustInfo. The field stays null until setData is
 * called.
 */
package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

public class BlustInfoResponse extends BaseResponse {

    private static final long serialVersionUID = 7015948414336511661L;
    private BlustInfo data;

    public BlustInfo getData() {
        return data;
    }

    public void setData(BlustInfo data) {
        this.data = data;
    }
}
