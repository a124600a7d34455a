/*
 * Response body carrying a list of ActionInfo items, which ActionInfoAdapter binds row by row. The
 * list stays null until setAdList is called.
 */
package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class ActInfoResponse extends BaseResponse {

    private static final long serialVersionUID = -3910165457569643879L;
    List<ActionInfo> adList;

    public List<ActionInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<ActionInfo> adList) {
        this.adList = adList;
    }

}
