/*
 * Wraps a TradeSpotPresenter in a Runnable that calls refreshPriceTicker on it each time it runs;
 * create is the only way to build one.
 */
package com.renbetec.trade.presenter;

final class RefreshPriceTickerTask implements Runnable {
   private final TradeSpotPresenter presenter;

   private RefreshPriceTickerTask(TradeSpotPresenter presenter) {
      this.presenter = presenter;
   }

   public static Runnable create(TradeSpotPresenter presenter) {
      return new RefreshPriceTickerTask(presenter);
   }

   @Override
   public void run() {
      this.presenter.refreshPriceTicker();
   }
}
