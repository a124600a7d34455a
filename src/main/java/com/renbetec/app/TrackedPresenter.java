/*
 * Fragment presenter that reports a page view, keyed by the fragment's simple class name, each
 * time delayed visibility becomes true. It reports a page exit only when visibility turns false
 * after a tracked visible state.
 */
package com.renbetec.app;

import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.statistics.StatisticsTracker;

public class TrackedPresenter<V extends IView> extends FragmentPresenter<V> {
   private boolean pageViewTracked = false;

   @Override
   public void onDelayedVisible(boolean visible) {
      super.onDelayedVisible(visible);
      if (visible) {
         StatisticsTracker.trackPageView(getFragment().getClass().getSimpleName());
      } else {
         if (pageViewTracked) {
            StatisticsTracker.trackPageExit(getFragment().getClass().getSimpleName());
         }
      }
      // Example: true then false gives one view and one exit; a second false in a row gives no
      // exit, because the flag is already false.
      pageViewTracked = visible;
   }
}
