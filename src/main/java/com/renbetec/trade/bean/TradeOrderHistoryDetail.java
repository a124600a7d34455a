package com.renbetec.trade.bean;

import java.io.Serializable;

/**
 * Order info of the detail reply; only the fee is used.
 */
public class TradeOrderHistoryDetail implements Serializable {
    private static final long serialVersionUID = -6526719707221719850L;
    public String fee;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
