package com.renbetec.trade.presenter;

import com.renbetec.login.bean.RunnableTarget;

/**
 * One shared stateless instance whose run posts the TradePresenter delegate event.
 */
final class CacheClearTask implements RunnableTarget.RunnableParams {

    public static RunnableTarget.RunnableParams getInstance() {
        return INSTANCE;
    }

    private static final CacheClearTask INSTANCE = new CacheClearTask();

    private CacheClearTask() {
    }

    @Override
    public void run() {
        TradePresenter.postDelegateEvent();
    }
}
