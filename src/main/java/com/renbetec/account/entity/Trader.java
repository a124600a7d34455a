package com.renbetec.account.entity;

import java.io.Serializable;

/**
 * A trader account: user id, uid, phone and the symbols (comma separated) it does not trade.
 */
public class Trader implements Serializable {
    private static final long serialVersionUID = -3593226406380418842L;
    public String id;
    public String uid;
    public String phone;
    public String symbol;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getSymbol() {
        return symbol;
    }
}
