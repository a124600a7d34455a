/*
 * Drives the add-withdraw-address screen, and attachView must run first. It builds the auth helper
 * on the view's container, loads "WITHDRAW" auth info, and copies each validity change into
 * authPassed before asking the view to refresh. addAddress sends the collected auth data together
 * with the address. It then drops the add result and emits an address list fetched again through
 * VirtualAddressCache. On success a toast is shown, and setting the activity result and finishing
 * are posted to the main thread handler.
 */
package com.renbetec.finance.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.finance.api.FinanceApi;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.deposit.AuthCheckView;
import com.renbetec.finance.deposit.VirtualAddressCache;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.RxUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AddAddressPresenter extends ActivityPresenter<AddAddressPresenter.AddAddressView> {
    private AuthCheckView authHelper;

    /**
     * False until the helper's first validity callback arrives; isAuthPassed reports this value.
     */
    private boolean authPassed;

    @Override
    public void attachView(BaseCoreActivity activity, AddAddressView view) {
        super.attachView(activity, view);
        authHelper = new AuthCheckView(getView(), getView().getContainer());
        authHelper.loadAuthInfo("WITHDRAW");
        authHelper.setValidityListener(new AuthCheckView.ValidityListener() {
            @Override
            public void onValidityChanged(boolean result) {
                authPassed = result;
                getView().refreshView();
            }
        });

    }

    public void addAddress(VirtualAddressInfo address) {
        // Invalid auth inputs end the call before any request is built.
        if (!authHelper.validateInputs()) {
            return;
        }
        Map<String, Object> authParams = ParamsBuilder.create()
                .put("AuthData", authHelper.collectAuthData().toString())
                .build();

        // The auth data travels as its own map, apart from the address body. If the add call
        // errors, flatMap never runs and the cache is not fetched again.
        ApiClient.getService(FinanceApi.class).addWithdrawAddress(authParams, address)
                .compose(ApiClient.<Object>stringStatusTransformer())
                .flatMap(new Func1<Object, Observable<ArrayList<VirtualAddressInfo>>>() {
                    @Override
                    public Observable<ArrayList<VirtualAddressInfo>> call(Object result) {
                        // The add response value is ignored; only this list reaches the
                        // subscriber.
                        return VirtualAddressCache.getInstance().fetchAddresses();
                    }
                })
                .compose(RxUtils.<ArrayList<VirtualAddressInfo>>bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.<ArrayList<VirtualAddressInfo>>create(getView(), new Action1<ArrayList<VirtualAddressInfo>>() {
                    @Override
                    public void call(ArrayList<VirtualAddressInfo> addresses) {
                        onAddAddressSuccess(addresses);
                    }
                }));
    }

    void onAddAddressSuccess(ArrayList<VirtualAddressInfo> addresses) {
        CommonUtils.showToastResource(getActivity(), R.string.b5);
        // setResult and finish run in a posted Runnable, so they execute on the main thread after
        // the current message, not inline.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    public boolean isAuthPassed() {
        return authPassed;
    }

    public interface AddAddressView extends LifecycleHost {

        ViewGroup getContainer();

        void refreshView();
    }
}
