package com.renbetec.account.entity;

import java.io.Serializable;

/**
 * One account of the user: its id and type ("spot", ...).
 */
public class AccountQueryData implements Serializable {
    private static final long serialVersionUID = 1843926651082790471L;
    public Integer id;
    public String type;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
