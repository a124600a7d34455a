/*
 * Rx action that casts each emitted value to User and passes it to applyUser on the UserSession
 * given to create.
 */
package com.renbetec.account.helper;

import com.renbetec.login.bean.User;

import rx.functions.Action1;

final class UserHandler implements Action1 {
   private final UserSession session;

   private UserHandler(UserSession session) {
      this.session = session;
   }

   public static Action1 create(UserSession session) {
      return new UserHandler(session);
   }

   @Override
   public void call(Object user) {
      this.session.applyUser((User)user);
   }
}
