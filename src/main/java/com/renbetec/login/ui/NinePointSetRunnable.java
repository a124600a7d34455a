/*
 * Wraps a NinePointSetActivity in a Runnable whose run calls resetDraw; the private constructor
 * makes the static create method the only way to build one.
 */
package com.renbetec.login.ui;

final class NinePointSetRunnable implements Runnable {
   private final NinePointSetActivity activity;

   private NinePointSetRunnable(NinePointSetActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.resetDraw();
   }

   public static Runnable create(NinePointSetActivity activity) {
      return new NinePointSetRunnable(activity);
   }
}
