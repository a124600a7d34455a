/*
 * Wraps a CoinPresenter as a Runnable, so running it calls that presenter's refresh(); create is
 * the only public way to build one.
 */
package com.renbetec.homemarket.presenter;

final class CoinPresenterRefreshTask implements Runnable {
    private final CoinPresenter presenter;

    private CoinPresenterRefreshTask(CoinPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(CoinPresenter presenter) {
        return new CoinPresenterRefreshTask(presenter);
    }

    @Override
    public void run() {
        presenter.refresh();
    }
}
