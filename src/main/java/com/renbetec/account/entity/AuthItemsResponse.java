/*
 * Response body that holds a list of AuthTableInfo entries in data. The field stays null until
 * setData is called, so callers should not assume a list.
 */
package com.renbetec.account.entity;

import com.renbetec.entity.AuthTableInfo;
import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class AuthItemsResponse extends BaseResponse {

    private static final long serialVersionUID = -7892484289348155525L;
    private List<AuthTableInfo> data;


    public List<AuthTableInfo> getData() {
        return data;
    }

    public void setData(List<AuthTableInfo> data) {
        this.data = data;
    }
}
