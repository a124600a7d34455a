/*
 * Response body with a list of FundTransferRecords, each bound to a row by
 * FundTransferRecordsAdapter, plus an int followed value.
 */
package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class FundTransferRecordsResponse extends BaseResponse {
    private static final long serialVersionUID = -5980395658745145469L;
    /**
     * followed is only stored and returned here; nothing in this class interprets its value.
     */
    private int followed;
    private List<FundTransferRecords> list;

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public List<FundTransferRecords> getList() {
        return list;
    }

    public void setList(List<FundTransferRecords> list) {
        this.list = list;
    }


}
