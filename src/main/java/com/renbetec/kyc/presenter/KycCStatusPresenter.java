/*
 * Presenter that, on every resume, checks access and fetches the user's KYC state, then tells the
 * view which verification step or status to display. A successful fetch goes through
 * showByAuthLevel, which may hand off to showByAuthStep; failures and errors show a toast.
 * EventBus registration spans onResume to onPause, so an ErrorEvent closes the activity only while
 * it is in the foreground. checkAccess receives finishActivity as its callback, and loading runs
 * only when checkAccess returns true.
 */
package com.renbetec.kyc.presenter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.kyc.bean.UserKycInfo;
import com.renbetec.kyc.bean.UserKycInfoResponse;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KycCStatusPresenter extends com.renbetec.baselib.mvp.ActivityPresenter<KycCStatusPresenter.KycCStatusView> {

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so each resume pairs with one pause;
        // registering anywhere else as well would make EventBus throw for a double registration.
        EventBus.getDefault().register(this);
        if (AppLifecycleTracker.getInstance().checkAccess(getActivity(), this::finishActivity)) {
            loadUserKycInfo();
        }
    }

    void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onPause() {
        // Mirrors the registration done in onResume.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Main-thread delivery lets finish run no matter which thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void tokenFalse(ErrorEvent event) {
        getActivity().finish();
    }

    /**
     * 加载用户kyc信息
     */
    private void loadUserKycInfo() {
        // true is passed as fetchKycInfo's first argument. The callback below sends success data
        // to showByAuthLevel and toasts on failure or error.
        KycStatusManager.getInstance().fetchKycInfo(true, LifecycleResponseCallback.create(getView(), new ResponseCallback<UserKycInfoResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown on start and hidden in onComplete.
                getView().showMessage("", "");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().hideLoading();
            }

            @Override
            public void onSuccess(@NonNull UserKycInfoResponse response) {
                super.onSuccess(response);
                // Hands the decoded state to the level-based dispatch.
                showByAuthLevel(response.getData());
            }

            @Override
            public void onFailure(@Nullable UserKycInfoResponse response) {
                super.onFailure(response);
                // A null response and a blank message both fall back to the generic string
                // resource, so a toast appears on every failure.
                if (response == null || TextUtils.isEmpty(response.getMessage())) {
                    CommonUtils.showToast(getActivity(), getString(R.string.q0));
                } else {
                    CommonUtils.showToast(getActivity(), response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CommonUtils.showToast(getActivity(), getString(R.string.q0));
            }
        }));
    }

    /**
     * 根据认证情况跳转到不同界面
     *
     * @param userKycInfo response中返回的kyc信息
     */
    private void showByAuthLevel(@NonNull UserKycInfo userKycInfo) {
        // Levels not listed here, for example 4, fall through the switch and leave the view
        // unchanged. For example, level 2 with status 1 calls showAuthStatus(1).
        switch (userKycInfo.getAuthLevel()) {
            case 0:
                getView().showStepOne();
                break;

            case 1:
                showByAuthStep(userKycInfo);
                break;

            case 2:
                getView().showAuthStatus(userKycInfo.getAuthStatus());
                break;

            // Level 3 closes this screen without showing anything.
            case 3:
                getActivity().finish();
                break;

            // Level 5 shares level 1's step-based handling.
            case 5:
                showByAuthStep(userKycInfo);
                break;
        }
    }

    /**
     * kyc认证进度
     *
     * @param userKycInfo 用户认证信息
     */
    private void showByAuthStep(@NonNull UserKycInfo userKycInfo) {
        // authStatus 2 takes priority over authStep: status 2 with step 0 shows step two, not step
        // one.
        if (userKycInfo.getAuthStatus() == 2) {
            getView().showStepTwo();
        } else {
            // Step 0 shows step one, step 1 shows step three and step 2 shows step four; any other
            // step shows nothing.
            switch (userKycInfo.getAuthStep()) {
                case 0:
                    getView().showStepOne();
                    break;

                case 1:
                    getView().showStepThree();
                    break;

                case 2:
                    getView().showStepFour();
                    break;
            }
        }
    }

    /**
     * Callbacks this presenter drives; showAuthStatus gets the raw status integer for the view to
     * interpret.
     */
    public interface KycCStatusView extends BaseView {
        void showAuthStatus(int authStatus);

        void showStepOne();

        void showStepTwo();

        void showStepThree();

        void showStepFour();
    }
}
