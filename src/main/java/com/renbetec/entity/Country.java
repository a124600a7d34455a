package com.renbetec.entity;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.kyc.viewhandler.CountryItemBinder;

import java.io.Serializable;

/**
 * A country with its Chinese (countriesZ) and English (countriesE) names and dialling code.
 */
public class Country implements ViewHandlerNameProvider, Serializable {
    private static final long serialVersionUID = 2417369105844672291L;
    public int id;
    public String code;
    public String countriesZ;
    public String countriesE;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCountriesZ() {
        return countriesZ;
    }

    public String getCountriesE() {
        return countriesE;
    }

    @Override
    public String getViewHandlerName() {
        return CountryItemBinder.class.getName();
    }
}
