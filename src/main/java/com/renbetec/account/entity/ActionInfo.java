/*
 * A HomeActivityEntity whose view handler name points to ActionInfoAdapter, so recycler lists bind
 * it with that adapter.
 */
package com.renbetec.account.entity;

import com.renbetec.account.adapter.ActionInfoAdapter;
import com.renbetec.entity.HomeActivityEntity;

/**
 * 活动信息
 */
public class ActionInfo extends HomeActivityEntity {
    @Override
    public String getViewHandlerName() {
        return ActionInfoAdapter.class.getName();
    }
}
