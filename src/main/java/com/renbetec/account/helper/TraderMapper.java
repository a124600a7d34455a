/*
 * Rx mapping function: each incoming value is cast to Trader and replaced by the user that the
 * held UserSession builds from it.
 */
package com.renbetec.account.helper;

import com.renbetec.account.entity.Trader;

import rx.functions.Func1;

final class TraderMapper implements Func1 {
   private final UserSession session;

   private TraderMapper(UserSession session) {
      this.session = session;
   }

   public static Func1 create(UserSession session) {
      return new TraderMapper(session);
   }

   @Override
   public Object call(Object trader) {
      return this.session.createUserFromTrader((Trader)trader);
   }
}
