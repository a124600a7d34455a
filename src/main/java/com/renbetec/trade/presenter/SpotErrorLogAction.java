package com.renbetec.trade.presenter;

import rx.functions.Action1;

/**
 * Keeps no state, so one shared instance sends every error to onListUpdateError.
 */
final class SpotErrorLogAction implements Action1 {
   private static final SpotErrorLogAction INSTANCE = new SpotErrorLogAction();

   private SpotErrorLogAction() {
   }

   public static Action1 getInstance() {
      return INSTANCE;
   }

   @Override
   public void call(Object o) {
      TradeSpotPresenter.onListUpdateError((Throwable)o);
   }
}
