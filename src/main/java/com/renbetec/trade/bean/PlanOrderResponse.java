/*
 * Response wrapper, built on BaseCodeResponse, holding a list of plan order entities and an int
 * named followed.
 */
package com.renbetec.trade.bean;

import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.network.response.BaseCodeResponse;

import java.util.List;

public class PlanOrderResponse extends BaseCodeResponse {

    private static final long serialVersionUID = 2827118890296113387L;
    private List<PlanOrderEntity> list;

    /**
     * Plain int with no range check; it reads 0 until setFollowed is called.
     */
    private int followed;

    public List<PlanOrderEntity> getList() {
        return list;
    }

    public void setList(List<PlanOrderEntity> list) {
        this.list = list;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }
}
