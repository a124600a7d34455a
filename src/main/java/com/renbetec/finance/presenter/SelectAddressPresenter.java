/*
 * Attach reads a withdraw address id from the intent, then builds the auth helper and loads
 * "WITHDRAW" auth info. submitWithdrawAddress sends the collected auth data and that id to
 * deleteWithdrawAddress. On success it posts setting result OK and finishing to the main thread
 * handler.
 */
package com.renbetec.finance.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.finance.api.FinanceApi;
import com.renbetec.finance.deposit.AuthCheckView;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.utils.RxUtils;

import java.util.Map;

import rx.functions.Action1;

public class SelectAddressPresenter extends ActivityPresenter<SelectAddressPresenter.SelectAddressView> {

    private AuthCheckView authHelper;

    private long withdrawAddressId;

    @Override
    public void attachView(BaseCoreActivity activity, SelectAddressView view) {
        super.attachView(activity, view);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Stays 0 when the extra is missing or the intent is null, and 0 is then what gets
            // sent.
            withdrawAddressId = intent.getLongExtra("select_withdraw_address_id", 0L);
        }
        authHelper = new AuthCheckView(getView(), getView().getContainer());
        authHelper.loadAuthInfo("WITHDRAW");
    }

    public void submitWithdrawAddress() {
        // The auth data is collected at submit time, so it reflects what the helper holds at that
        // moment.
        Map<String, Object> authParams = ParamsBuilder.create()
                .put("AuthData", authHelper.collectAuthData().toString())
                .build();
        ApiClient.getService(FinanceApi.class)
                .deleteWithdrawAddress(String.valueOf(withdrawAddressId), authParams)
                .compose(ApiClient.<String>stringStatusTransformer())
                .compose(RxUtils.<String>bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.<String>create(getView(), new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onDeleteSuccess(s);
                    }
                }));
    }

    void onDeleteSuccess(String s) {
        // Setting the result and finishing run in a posted Runnable on the main thread rather than
        // inline in the subscriber.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    public interface SelectAddressView extends LifecycleHost {
        ViewGroup getContainer();
    }

    public AuthCheckView getAuthHelper() {
        return authHelper;
    }
}
