/*
 * Pairs a net asset string with a BalanceQueryData result. Both are set once in the constructor,
 * and with no setters the fields are never reassigned afterwards.
 */
package com.renbetec.account.entity;

import java.io.Serializable;

public class BalanceDataEx implements Serializable {


    private static final long serialVersionUID = -2864210040406643914L;
    //净资产
    private String netAsset;

    private BalanceQueryData data;

    public BalanceDataEx(String netAsset, BalanceQueryData data) {
        this.netAsset = netAsset;
        this.data = data;
    }

    public String getNetAsset() {
        return netAsset;
    }

    public BalanceQueryData getData() {
        return data;
    }
}
