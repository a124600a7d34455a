package com.renbetec.kyc.bean;

import java.util.List;

/**
 * Root of assets/location.json: the provinces.
 */
public class ProvinceList {
    public List<Province> list;

    public List<Province> getList() {
        return list;
    }
}
