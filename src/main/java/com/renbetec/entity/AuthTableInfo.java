package com.renbetec.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One item of the identity form; the item named countries_id carries the selectable countries.
 */
public class AuthTableInfo implements Serializable {
    private static final long serialVersionUID = -1520367467361146707L;
    public String itemName;
    public List<Country> countries;

    public String getItemName() {
        return itemName;
    }

    public List<Country> getCountries() {
        return countries;
    }
}
