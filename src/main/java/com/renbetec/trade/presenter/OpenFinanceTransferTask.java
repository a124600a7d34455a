/*
 * Wraps a TradeSpotPresenter in a Runnable that calls openFinanceTransfer on it each time it runs;
 * create is the only way to build one.
 */
package com.renbetec.trade.presenter;

final class OpenFinanceTransferTask implements Runnable {
   private final TradeSpotPresenter presenter;

   private OpenFinanceTransferTask(TradeSpotPresenter presenter) {
      this.presenter = presenter;
   }

   public static Runnable create(TradeSpotPresenter presenter) {
      return new OpenFinanceTransferTask(presenter);
   }

   @Override
   public void run() {
      this.presenter.openFinanceTransfer();
   }
}
