/*
 * Wraps a TradeSpotPresenter in a Runnable that calls refreshAccountData on it each time it runs;
 * create is the only way to build one.
 */
package com.renbetec.trade.presenter;

final class RefreshAccountDataTask implements Runnable {
   private final TradeSpotPresenter presenter;

   private RefreshAccountDataTask(TradeSpotPresenter presenter) {
      this.presenter = presenter;
   }

   public static Runnable create(TradeSpotPresenter presenter) {
      return new RefreshAccountDataTask(presenter);
   }

   @Override
   public void run() {
      this.presenter.refreshAccountData();
   }
}
