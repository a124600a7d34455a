/*
 * Wraps a TradeSpotPresenter in a Runnable whose run calls openDepositPage on it, so the call can
 * be handed to anything expecting a task.
 */
package com.renbetec.trade.presenter;

final class OpenDepositPageTask implements Runnable {
   private final TradeSpotPresenter presenter;

   private OpenDepositPageTask(TradeSpotPresenter presenter) {
      this.presenter = presenter;
   }

   public static Runnable create(TradeSpotPresenter presenter) {
      return new OpenDepositPageTask(presenter);
   }

   @Override
   public void run() {
      this.presenter.openDepositPage();
   }
}
