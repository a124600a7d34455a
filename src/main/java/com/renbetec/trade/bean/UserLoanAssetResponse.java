/*
 * Response wrapper whose data field carries one UserLoanAsset, null until setData is called.
 */
package com.renbetec.trade.bean;

import com.renbetec.network.response.BaseResponse;

public class UserLoanAssetResponse extends BaseResponse {

    private static final long serialVersionUID = -4933203756963759557L;

    private UserLoanAsset data;

    public UserLoanAsset getData() {
        return data;
    }

    public void setData(UserLoanAsset data) {
        this.data = data;
    }
}
