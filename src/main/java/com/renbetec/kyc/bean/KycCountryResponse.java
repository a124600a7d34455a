package com.renbetec.kyc.bean;

import com.renbetec.entity.Country;
import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class KycCountryResponse extends BaseResponse {
    private static final long serialVersionUID = -3419586129373617780L;
    public List<Country> list;

    public List<Country> getList() {
        return list;
    }
}
