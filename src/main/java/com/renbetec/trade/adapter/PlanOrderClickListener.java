/*
 * Holds one plan order and, on click, passes it to that order's own delegate; the delegate is
 * fetched at click time, not when the listener is created.
 */
package com.renbetec.trade.adapter;

import android.view.View;

import com.renbetec.entity.PlanOrderEntity;

final class PlanOrderClickListener implements View.OnClickListener {
    private final PlanOrderEntity entity;

    private PlanOrderClickListener(final PlanOrderEntity entity) {
        this.entity = entity;
    }

    public static View.OnClickListener create(final PlanOrderEntity entity) {
        return new PlanOrderClickListener(entity);
    }

    @Override
    public void onClick(View view) {
        entity.getDelegate().onDelegate(entity);
    }
}
