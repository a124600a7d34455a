/*
 * Forwards each NestedScrollView scroll change, with its new and old offsets passed through
 * unchanged, to TradeSpotFragment.onScrollChanged; create builds one listener per fragment it is
 * given.
 */
package com.renbetec.trade.ui;

import android.support.v4.widget.NestedScrollView;

final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
   private final TradeSpotFragment handler;

   private ScrollChangeListener(TradeSpotFragment handler) {
      this.handler = handler;
   }

   public static NestedScrollView.OnScrollChangeListener create(TradeSpotFragment handler) {
      return new ScrollChangeListener(handler);
   }

   @Override
   public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      this.handler.onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY);
   }
}
