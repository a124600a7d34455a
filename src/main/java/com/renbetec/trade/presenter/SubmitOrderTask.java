/*
 * Wraps a TradeSpotPresenter in a Runnable that calls submitOrder on it each time it runs; create
 * builds each instance.
 */
package com.renbetec.trade.presenter;

final class SubmitOrderTask implements Runnable {
   private final TradeSpotPresenter presenter;

   private SubmitOrderTask(TradeSpotPresenter presenter) {
      this.presenter = presenter;
   }

   public static Runnable create(TradeSpotPresenter presenter) {
      return new SubmitOrderTask(presenter);
   }

   @Override
   public void run() {
      this.presenter.submitOrder();
   }
}
