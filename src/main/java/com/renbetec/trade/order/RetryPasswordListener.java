/*
 * Bridges a password popup back to an OrderCallback for failures carrying one of the password
 * status codes, so the pending order is resent with that password.
 */
package com.renbetec.trade.order;

import com.renbetec.trade.ui.TradeSpotView;

final class RetryPasswordListener implements TradeSpotView.Callback {

    private final OrderSubmitter.OrderCallback callback;

    private RetryPasswordListener(OrderSubmitter.OrderCallback callback) {
        this.callback = callback;
    }

    public static TradeSpotView.Callback create(OrderSubmitter.OrderCallback callback) {
        return new RetryPasswordListener(callback);
    }

    @Override
    public void onResult(String password) {
        callback.retryWithPassword(password);
    }
}
