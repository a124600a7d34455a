/*
 * Response wrapper carrying the current delegate orders plus a flag marking whether the data came
 * from a cache.
 */
package com.renbetec.trade.bean;

import com.renbetec.network.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CurrentOrderResponse extends BaseResponse {

    private static final long serialVersionUID = -114056290472033015L;

    private List<DelegateOrderEntity> list;

    private boolean isFromCache;

    public List<DelegateOrderEntity> getList() {
        return list;
    }

    public void setList(List<DelegateOrderEntity> list) {
        this.list = list;
    }

    /**
     * Copies status, message and the cache flag, then puts the same entity references into a new
     * list, so adding or removing items on the clone leaves this list alone while edits to an
     * entity show in both; list must be non-null, since addAll(null) throws NullPointerException.
     */
    @Override
    public CurrentOrderResponse clone() {
        CurrentOrderResponse clone = new CurrentOrderResponse();
        clone.setFromCache(isFromCache);
        clone.setStatus(getStatus());
        clone.setMessage(getMessage());
        List<DelegateOrderEntity> delegateOrderEntities = new ArrayList<>();
        delegateOrderEntities.addAll(list);
        clone.setList(delegateOrderEntities);
        return clone;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }
}
