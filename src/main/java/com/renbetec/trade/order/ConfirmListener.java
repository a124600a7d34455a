/*
 * Adapts the trade fragment's confirm callback to OrderSubmitter, so that confirming resubmits the
 * pending plan order with the chosen trust-trade flag.
 */
package com.renbetec.trade.order;

import com.renbetec.trade.ui.TradeSpotFragment;

final class ConfirmListener implements TradeSpotFragment.ConfirmCallback {

    private final OrderSubmitter owner;

    private ConfirmListener(OrderSubmitter owner) {
        this.owner = owner;
    }

    public static TradeSpotFragment.ConfirmCallback create(OrderSubmitter owner) {
        return new ConfirmListener(owner);
    }

    @Override
    public void onConfirm(boolean isTrustTrade) {
        owner.resubmitPlanOrder(isTrustTrade);
    }
}
