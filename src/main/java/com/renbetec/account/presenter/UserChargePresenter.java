/*
 * Gates withdrawal and address management on the user's KYC level and the video check. Both load
 * paths fetch the user, then the virtual address list, under the view's lifecycle binding and a
 * LoadingSubscriber, and pass the list to an open method that starts either the target screen or
 * AuthCheckActivity with a check type. The presenter registers with EventBus on attach and
 * unregisters in onDestroy; while registered, an ErrorEvent sends the user to the account screen
 * and finishes the activity.
 */
package com.renbetec.account.presenter;

import android.content.Intent;
import android.support.annotation.Keep;

import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.finance.deposit.VirtualAddressCache;
import com.renbetec.finance.ui.AuthCheckActivity;
import com.renbetec.finance.ui.ETHManagerVirtualAddressActivity;
import com.renbetec.finance.ui.ETHWithdrawAct;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.login.bean.User;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.utils.RxUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserChargePresenter extends ActivityPresenter<UserChargePresenter.UserChargeView> {

    public interface UserChargeView extends LifecycleHost {

    }

    @Override
    public void attach(BaseCoreActivity activity, UserChargeView view) {
        super.attach(activity, view);

        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // presenter after the screen is gone.
        EventBus.getDefault().register(this);
    }

    public void loadWithdrawStatus() {
        // The fetched User only orders the steps; its value is ignored and the address list is
        // what reaches openWithdraw.
        UserSession.getInstance().fetchUser()
                .flatMap(new Func1<User, Observable<? extends ArrayList>>() {

                    @Override
                    public Observable<? extends ArrayList> call(User user) {

                        return VirtualAddressCache.getInstance().fetchAddresses();
                    }
                })
                .compose(RxUtils.bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.create(getView(), new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList virtualAddresses) {
                        openWithdraw(virtualAddresses);
                    }
                }));
    }

    /**
     * Withdrawal needs a non-empty address list plus KYC level 4, or level 2 or 3 with the video
     * finished. For example, level 3 without the video, or any level with no addresses, opens
     * AuthCheckActivity with type 2.
     */
    void openWithdraw(ArrayList data) {
        int auth = KycStatusManager.getInstance().getKycLevel();

        if (data != null && data.size()>0 && (auth == 4 || (auth == 3 && KycStatusManager.getInstance().isVideoFinished()) || (auth == 2 && KycStatusManager.getInstance().isVideoFinished()))) {
            Intent intent = new Intent(getActivity(), ETHWithdrawAct.class);
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AuthCheckActivity.class);
            intent.putExtra("auth_check_type", 2);
            getActivity().startActivity(intent);
        }
    }

    public void loadAddressStatus() {
        // Same user-then-addresses chain as loadWithdrawStatus, but the result goes to
        // openAddressManager.
        UserSession.getInstance().fetchUser()
                .flatMap(new Func1<User, Observable<? extends ArrayList>>() {

                    @Override
                    public Observable<? extends ArrayList> call(User user) {

                        return VirtualAddressCache.getInstance().fetchAddresses();
                    }
                })
                .compose(RxUtils.bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.create(getView(), new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList virtualAddresses) {
                        openAddressManager(virtualAddresses);
                    }
                }));
    }

    /**
     * Unlike openWithdraw, the address list is not checked here; only the KYC level and video
     * state decide, and a failed check uses type 3.
     */
    void openAddressManager(ArrayList data) {
        int auth = KycStatusManager.getInstance().getKycLevel();
        if (auth == 4 || (auth == 3 && KycStatusManager.getInstance().isVideoFinished()) || (auth == 2 && KycStatusManager.getInstance().isVideoFinished())) {
            Intent intent = new Intent(getActivity(), ETHManagerVirtualAddressActivity.class);
            intent.putExtra("select_address", false);
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AuthCheckActivity.class);
            intent.putExtra("auth_check_type", 3);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void tokenError(ErrorEvent errorEvent) {

        // Starts the account screen through an implicit intent with this action, then finishes the
        // current activity.
        getActivity().startActivity(new Intent("com.renbetec.account"));
        getActivity().finish();
    }
}
