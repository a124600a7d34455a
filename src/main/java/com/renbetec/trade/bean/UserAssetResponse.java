/*
 * Response wrapper whose data field holds one UserAsset; it reads null until setData is called.
 */
package com.renbetec.trade.bean;

import com.renbetec.network.response.BaseResponse;

public class UserAssetResponse extends BaseResponse {

    private static final long serialVersionUID = 1897701052780086443L;

    private UserAsset data;

    public UserAsset getData() {
        return data;
    }

    public void setData(UserAsset data) {
        this.data = data;
    }
}
