/*
 * Response body with two transferable amounts, both kept as strings, so this class does no parsing
 * or rounding.
 */
package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

/**
 * 转账金额
 */
public class TransferAmountResponse extends BaseResponse {


    private static final long serialVersionUID = 5916797880006497224L;

    /**
     * Each amount has a plain getter and setter, and both stay null until they are set.
     */
    private String transferable_amount_cny_btc;

    private String transferable_amount_usd_btc;

    public String getTransferable_amount_cny_btc() {
        return transferable_amount_cny_btc;
    }

    public void setTransferable_amount_cny_btc(String transferable_amount_cny_btc) {
        this.transferable_amount_cny_btc = transferable_amount_cny_btc;
    }

    public String getTransferable_amount_usd_btc() {
        return transferable_amount_usd_btc;
    }

    public void setTransferable_amount_usd_btc(String transferable_amount_usd_btc) {
        this.transferable_amount_usd_btc = transferable_amount_usd_btc;
    }


}
