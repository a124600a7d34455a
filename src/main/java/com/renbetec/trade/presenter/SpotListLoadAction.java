/*
 * Binds a presenter and a key into an RxJava Action1: each value received is cast to a List and
 * passed with the key to showListResult, so a non-list value throws ClassCastException.
 */
package com.renbetec.trade.presenter;

import java.util.List;

import rx.functions.Action1;

final class SpotListLoadAction implements Action1 {
   private final TradeSpotPresenter presenter;
   private final String key;

   private SpotListLoadAction(TradeSpotPresenter presenter, String key) {
      this.presenter = presenter;
      this.key = key;
   }

   public static Action1 create(TradeSpotPresenter presenter, String key) {
      return new SpotListLoadAction(presenter, key);
   }

   @Override
   public void call(Object o) {
      this.presenter.showListResult(this.key, (List)o);
   }
}
