/*
 * Fragment counterpart of BaseActivity. It emits lifecycle codes 2 on resume, 3 on pause, 5 on
 * destroy and 9 on view destruction through its own BehaviorSubject. After setupView it runs a
 * chain of overridable view and data hooks. Its loading-dialog calls are forwarded to the hosting
 * BaseActivity, which keeps the shared show counter.
 */
package com.renbetec.app;

import android.view.View;

import com.renbetec.baselib.mvp.BaseMVPFragment;

import rx.subjects.BehaviorSubject;

public abstract class LifecycleFragment<P extends TrackedPresenter<V>, V extends LifecycleHost>
   extends BaseMVPFragment<P, V>
   implements LifecycleHost {

   private BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

   @Override
   public void onResume() {
      super.onResume();
      lifecycleSubject.onNext(2);
   }

   @Override
   public void onPause() {
      // The code is emitted before the super call, mirroring BaseActivity, so observers see the
      // pause while the fragment is still resumed.
      lifecycleSubject.onNext(3);
      super.onPause();
   }

   @Override
   public void onDestroy() {
      lifecycleSubject.onNext(5);
      super.onDestroy();
   }

   @Override
   public void onDestroyView() {
      lifecycleSubject.onNext(9);
      super.onDestroyView();
   }

   @Override
   protected void setupView(View view) {
      super.setupView(view);
      // initFragmentViews calls initContentViews, which calls setUpViews. A subclass may override
      // at any level, but overriding a higher level skips the lower hooks unless it calls super.
      initFragmentViews();
      initData();
   }

   protected void initFragmentViews() {
      initContentViews();
   }

   protected void initContentViews() {
      setUpViews();
   }

   protected void setUpViews() {
   }

   protected void initData() {
   }

   @Override
   public void showMessage(String titleMessage, String detailMessage) {
      // Does nothing when the host is not a BaseActivity, including when getActivity returns null
      // after detach, because instanceof is then false.
      if(getActivity() instanceof BaseActivity) {
         ((BaseActivity)getActivity()).showMessage(titleMessage, detailMessage);
      }
   }

   @Override
   public void hideLoading() {
      if(getActivity() instanceof BaseActivity) {
         ((BaseActivity)getActivity()).hideLoading();
      }

   }

   @Override
   public BehaviorSubject<Integer> getLifecycleSubject() {
      return lifecycleSubject;
   }
}
