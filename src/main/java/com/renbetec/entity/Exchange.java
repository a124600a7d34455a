package com.renbetec.entity;

import java.io.Serializable;

/**
 * Price row of one code: cprice is the last price, oprice the open price, cprice2 the last price
 * in the second currency, amount the traded volume; all as the server's strings.
 */
public class Exchange implements Serializable {
    private static final long serialVersionUID = -3016625913650237447L;
    public String code;
    public String cprice;
    public String cprice2;
    public String oprice;
    public String amount;

    public String getCode() {
        return code;
    }

    public String getCprice() {
        return cprice;
    }

    public String getCprice2() {
        return cprice2;
    }

    public String getOprice() {
        return oprice;
    }

    public String getAmount() {
        return amount;
    }
}
