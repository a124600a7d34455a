/*
 * Adapts an item action into TradeSpotPresenter.onTradeGuideClick: create wraps the given
 * presenter, and each onItemAction forwards the clicked TradeFormItem to it unchanged.
 */
package com.renbetec.trade.presenter;

import com.renbetec.trade.bean.TradeFormItem;
import com.renbetec.trade.listener.OnItemActionListener;

final class TradeGuideListener implements OnItemActionListener {


    public static OnItemActionListener create(final TradeSpotPresenter presenter) {
        return new TradeGuideListener(presenter);
    }
    private final TradeSpotPresenter presenter;

    private TradeGuideListener(final TradeSpotPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemAction(TradeFormItem bean) {
        presenter.onTradeGuideClick(bean);
    }
}
