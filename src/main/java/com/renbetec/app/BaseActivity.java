/*
 * Base activity for MVP screens. initContentView sets the layout, then runs the subclass view and
 * data hooks. A single blocking loading dialog is shared by nested showMessage and hideLoading
 * calls through a counter. Lifecycle changes are published as integer codes on a BehaviorSubject:
 * 2 on resume, 3 on pause and 5 on destroy, so subscribers can react to the screen's state. Resume
 * and pause are also reported to StatisticsTracker.
 */
package com.renbetec.app;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.BaseMVPActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.statistics.StatisticsTracker;

import rx.subjects.BehaviorSubject;

public abstract class BaseActivity<P extends ActivityPresenter<V>, V extends LifecycleHost>
   extends BaseMVPActivity<P, V>
   implements LifecycleHost {
   private Dialog loadingDialog;
   /**
    * Counts showMessage calls made while active that have not yet been matched by hideLoading. The
    * dialog is dismissed only when the count drops to zero or below. Example: two shows then one
    * hide leaves 1, so the dialog stays up.
    */
   private int dialogCount;

   /**
    * A BehaviorSubject replays the most recent code to each new subscriber, so a late observer
    * still learns the current state.
    */
   private BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

   protected abstract int getLayoutId();

   protected BasePresenter<V> providePresenter() {
      return createPresenter();
   }

   protected abstract void initViews();

   protected abstract void initData();

   @Override
   protected void initContentView() {
      setContentView(getLayoutId());
      // The layout must be set before initViews so that subclasses can look up their views.
      initViews();
      initData();
   }

   @Override
   public void showMessage(String titleMessage, String detailMessage) {
      if (isActive()) {
         dialogCount++;
         // If the dialog is already showing, only the counter rises; the new title and message are
         // not applied.
         if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
               // Created lazily once and reused. It cannot be cancelled by touch or the back key,
               // so only hideLoading or onDestroy closes it.
               loadingDialog = new Dialog(this, R.style.jd);
               loadingDialog.setContentView(R.layout.gq);
               loadingDialog.setCanceledOnTouchOutside(false);
               loadingDialog.setCancelable(false);
            }

            if (!TextUtils.isEmpty(titleMessage)) {
               loadingDialog.setTitle(titleMessage);
            }
            if (!TextUtils.isEmpty(detailMessage)) {
               TextView messageTextView = (TextView) loadingDialog.findViewById(R.id.acf);
               messageTextView.setText(detailMessage);
            }
            loadingDialog.show();
         }
      }
   }

   @Override
   public void hideLoading() {
      if (isActive() && loadingDialog != null) {
         dialogCount--;
         if (dialogCount <= 0) {
            loadingDialog.dismiss();
         }
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      StatisticsTracker.onActivityResume(this);
      // Emitted after super.onResume, but on pause and destroy the code is emitted before the
      // super call, so observers see the event while the activity is still in its prior state.
      lifecycleSubject.onNext(2);
   }

   @Override
   protected void onPause() {
      lifecycleSubject.onNext(3);
      StatisticsTracker.onActivityPause(this);
      super.onPause();
   }

   @Override
   protected void onDestroy() {
      lifecycleSubject.onNext(5);
      // Dismisses any visible dialog so its window does not outlive the destroyed activity,
      // whatever the counter says.
      if (loadingDialog != null && loadingDialog.isShowing()) {
         loadingDialog.dismiss();
      }
      super.onDestroy();
   }

   @Override
   public BehaviorSubject<Integer> getLifecycleSubject() {
      return lifecycleSubject;
   }
}
