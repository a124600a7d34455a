/*
 * Bridges a password popup back to an OrderCallback when an API error code asks for a password, so
 * submitWithPassword resends the pending order with it.
 */
package com.renbetec.trade.order;

import com.renbetec.trade.ui.TradeSpotView;

final class SubmitPasswordListener implements TradeSpotView.Callback {

    private final OrderSubmitter.OrderCallback callback;

    private SubmitPasswordListener(OrderSubmitter.OrderCallback callback) {
        this.callback = callback;
    }

    public static TradeSpotView.Callback create(OrderSubmitter.OrderCallback callback) {
        return new SubmitPasswordListener(callback);
    }

    @Override
    public void onResult(String password) {
        callback.submitWithPassword(password);
    }
}
