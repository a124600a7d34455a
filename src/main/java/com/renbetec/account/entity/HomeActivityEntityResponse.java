/*
 * Same shape as ActInfoResponse, but typed to the base HomeActivityEntity. The list can therefore
 * hold any subclass, ActionInfo included.
 */
package com.renbetec.account.entity;

import com.renbetec.entity.HomeActivityEntity;
import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class HomeActivityEntityResponse extends BaseResponse {

    private static final long serialVersionUID = 7062027135907769936L;

    List<HomeActivityEntity> adList;

    public List<HomeActivityEntity> getAdList() {
        return adList;
    }

    public void setAdList(List<HomeActivityEntity> adList) {
        this.adList = adList;
    }
}
