/*
 * Adapts an RxJava Action1 callback so each emitted SecurityInfo is passed to the owning
 * SecuritySetActivity's onSecurityInfoLoaded method. Instances are made only through the static
 * create factory, because the constructor is private.
 */
package com.renbetec.activity;

import com.renbetec.login.bean.SecurityInfo;

import rx.functions.Action1;

final class SecurityInfoAction implements Action1<SecurityInfo> {
   private final SecuritySetActivity activity;

   private SecurityInfoAction(SecuritySetActivity activity) {
      this.activity = activity;
   }

   public static Action1<SecurityInfo> create(SecuritySetActivity activity) {
      return new SecurityInfoAction(activity);
   }

   @Override
   public void call(SecurityInfo securityInfo) {
      this.activity.onSecurityInfoLoaded(securityInfo);
   }
}
