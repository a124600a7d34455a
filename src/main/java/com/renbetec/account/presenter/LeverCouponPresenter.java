/*
 * Loads paged lever coupons for a fragment view with a POST that carries the session token, page,
 * page size and status. It reports either a list or an error to the view. On success the view
 * always receives a non-null list, and each response callback first checks that a view is still
 * attached. Token errors from the EventBus, registered between attachView and detachView, send the
 * user to login and trigger the view's lazy refresh.
 */
package com.renbetec.account.presenter;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renbetec.account.entity.LeverCoupon;
import com.renbetec.account.entity.LeverCouponResponse;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.base.FragmentPresenter;
import com.renbetec.base.LazyView;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeverCouponPresenter extends FragmentPresenter<LeverCouponPresenter.LeverCouponView> {
   @Override
   protected void attachView(LeverCouponPresenter.LeverCouponView view, Activity activity) {
      super.attachView(view, activity);
      EventBus.getDefault().register(this);
   }

   public void loadCoupons(int page, int pageSize, int status) {
      // p and ps carry the page number and page size as given; the version and device fields
      // identify the client.
      PostParams params = ParamsFactory.postParams().setUrl(ApiUrls.leverCoupon).addParam("token", UserSession.getInstance().getToken()).addParam("p", Integer.valueOf(page)).addParam("ps", Integer.valueOf(pageSize)).addParam("status", Integer.valueOf(status)).addParam("version", Integer.valueOf(207)).addParam("deviceId", DeviceInfo.getUniqueId()).addParam("lang", CommonUtils.currentLocaleTag()).build();
      NetworkClient.getInstance().request(params, LeverCouponResponse.class, new ResponseCallback<LeverCouponResponse>() {
         @Override
         public void onSuccess(@NonNull LeverCouponResponse response) {
            super.onSuccess(response);
            // The reply may arrive after detachView, so each callback drops its result when no
            // view is attached.
            if(LeverCouponPresenter.this.getView() != null) {
               if(response.getList() != null) {
                  List<LeverCoupon> coupons = response.getList();
                  // A null or empty list becomes a new empty ArrayList, so showCoupons never gets
                  // null.
                  if(coupons != null && coupons.size() > 0) {
                     LeverCouponPresenter.this.getView().showCoupons(coupons);
                  } else {
                     LeverCouponPresenter.this.getView().showCoupons(new ArrayList<>());
                  }
               } else {
                  LeverCouponPresenter.this.getView().showCoupons(new ArrayList<>());
               }

            }
         }

         // A failure reported by the server and a transport error end the same way, in showError.
         @Override
         public void onFailure(@Nullable LeverCouponResponse response) {
            super.onFailure(response);
            if(LeverCouponPresenter.this.getView() != null) {
               LeverCouponPresenter.this.getView().showError();
            }

         }

         @Override
         public void onError(Throwable error) {
            super.onError(error);
            if(LeverCouponPresenter.this.getView() != null) {
               LeverCouponPresenter.this.getView().showError();
            }

         }
      });
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   @Keep
   public void onTokenError(ErrorEvent event) {
      // Login is requested with no follow-up target, and the view is refreshed afterwards whether
      // or not an activity was present.
      if(this.getActivity() != null) {
         LoginNavigator.loginOrRedirect(this.getActivity(), null);
      }

      this.getView().onLazyRefresh();
   }

   @Override
   protected void detachView() {
      super.detachView();
      // Unregisters after the base detach, matching the registration in attachView.
      EventBus.getDefault().unregister(this);
   }

   public interface LeverCouponView extends LazyView {
      void showCoupons(List<LeverCoupon> coupons);

      void showError();
   }
}
