package com.renbetec.trade.presenter;

import rx.functions.Action1;

/**
 * Keeps no state, so one shared instance sends every error to onListLoadError.
 */
final class SpotErrorAction implements Action1 {
   private static final SpotErrorAction INSTANCE = new SpotErrorAction();

   private SpotErrorAction() {
   }

   public static Action1 getInstance() {
      return INSTANCE;
   }

   @Override
   public void call(Object o) {
      TradeSpotPresenter.onListLoadError((Throwable)o);
   }
}
