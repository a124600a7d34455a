/*
 * Decides where a deposit request leads once the current user is fetched: straight to
 * ETHDepositAct, or to AuthCheckActivity with auth_check_type 1. The fetch runs on an IO thread
 * bound to the host, and navigation happens in the success action.
 */
package com.renbetec.finance.deposit;

import android.content.Context;
import android.content.Intent;

import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.finance.ui.AuthCheckActivity;
import com.renbetec.finance.ui.ETHDepositAct;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.login.bean.User;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.utils.RxUtils;

import rx.functions.Action1;

public class DepositNavigator {
  public static void navigateToDeposit(LifecycleHost host, Context context) {
    UserSession.getInstance().fetchUser().compose(RxUtils.bindToLifecycleIo(host)).subscribe(
        LoadingSubscriber.create(host, new Action1<User>() {
          @Override
          public void call(User user) {
            onUserLoaded(user);
          }
  
          public void onUserLoaded(User user) {
            // A user for whom isWhite is true skips every KYC and video rule.
            if (user.isWhite()) {
              Intent intent = new Intent(context, ETHDepositAct.class);
              context.startActivity(intent);
              return;
            }
            boolean kycAuthorized = KycStatusManager.getInstance().getKycLevel() >= 2;
            // Both conditions must hold: KYC level at least 2 or C2 not needed, and video finished
            // or not needed. Example: level 1 with isNeedC2 true goes to AuthCheckActivity even
            // when the video is finished.
            if ((kycAuthorized || !user.isNeedC2()) && (user.isFinishVideo() || !user.isNeedVideo())) {
              Intent intent = new Intent(context, ETHDepositAct.class);
              context.startActivity(intent);
            } else {
              Intent intent = new Intent(context, AuthCheckActivity.class);
              intent.putExtra("auth_check_type", 1);
              context.startActivity(intent);
            }
          }
        }
    ));
  }
}
