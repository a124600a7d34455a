/*
 * Wraps the user's KYC state in a data field on top of BaseResponse; getData returns null until
 * the field is set.
 */
package com.renbetec.kyc.bean;

import com.renbetec.network.response.BaseResponse;

public class UserKycInfoResponse extends BaseResponse {
    private static final long serialVersionUID = -9014716494324181773L;
    private UserKycInfo data;

    public UserKycInfo getData() {
        return data;
    }

    public void setData(UserKycInfo data) {
        this.data = data;
    }
}
