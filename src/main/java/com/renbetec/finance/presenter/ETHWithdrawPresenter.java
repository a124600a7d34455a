/*
 * Runs the ETH withdraw screen. attachView registers this object with EventBus, wires the auth
 * helper, and starts loads for the spot "eth" balance, the cached addresses (the first is
 * selected) and the "eth" withdraw fee. The selected address's level then decides how auth info is
 * loaded. Balance and fee are kept as strings formatted to four places. submitWithdraw checks the
 * amount, both values and the auth inputs, then creates a withdraw and places it using the
 * returned id. A token ErrorEvent sends the user to the account screen, and onDestroy unregisters
 * from EventBus.
 */
package com.renbetec.finance.presenter;

import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.finance.api.FinanceApi;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.deposit.AuthCheckView;
import com.renbetec.finance.deposit.VirtualAddressCache;
import com.renbetec.finance.ui.ETHFinanceRecordActivity;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ETHWithdrawPresenter extends ActivityPresenter<ETHWithdrawPresenter.ETHWithdrawView> {


    /**
     * Taken from the cache at attach; may be null or empty.
     */
    private ArrayList<VirtualAddressInfo> addresses;

    /**
     * While null, submitWithdraw does nothing; setSelectedAddress can replace it.
     */
    private VirtualAddressInfo selectedAddress;
    /**
     * Null until the balance request succeeds; submitWithdraw returns silently while it or fee is
     * null.
     */
    private String availableAmount;
    /**
     * Null until the fee request succeeds; getRemainingAmount parses this formatted string.
     */
    private String fee;
    private AuthCheckView authHelper;

    private boolean authPassed;

    @Override
    public void attachView(BaseCoreActivity activity, ETHWithdrawView view) {
        super.attachView(activity, view);
        // Paired with unregister in onDestroy; without this call tokenError is never delivered.
        EventBus.getDefault().register(this);
        authHelper = new AuthCheckView(getView(), getView().getContainer());
        authHelper.setValidityListener(new AuthCheckView.ValidityListener() {
            @Override
            public void onValidityChanged(boolean result) {
                onAuthResult(result);
            }
        });
        fetchBalance(true);

        loadVirtualAddresses();
        loadWithdrawFee();

        // loadVirtualAddresses is synchronous and runs just above, so the selection is already
        // known here. An address with level "security" passes true, and no address passes false.
        if (selectedAddress != null) {
            authHelper.loadAuthInfo("WITHDRAW", "security".equals(selectedAddress.getLevel()));
        } else {
            authHelper.loadAuthInfo("WITHDRAW", false);
        }

    }

    void onAuthResult(boolean result) {
        authPassed = result;
        // The auth dialog is shown on every validity change, whether the result is true or false.
        getView().showAuthDialog();
    }

    /**
     * The refresh flag is handed to AccountAssetManager: attach passes true, and the success path
     * passes false.
     */
    public void fetchBalance(boolean refresh) {
        AccountAssetManager.getInstance().getSpotBalance(refresh)
                .map(new Func1<BalanceQueryData, String>() {
                    @Override
                    public String call(BalanceQueryData balanceQueryData) {
                        return balanceQueryData.getAvailableBalance("eth");
                    }
                }).compose(RxUtils.<String>bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.<String>create(getView(), new Action1<String>() {
                    @Override
                    public void call(String s) {
                        setAvailableAmount(s);
                    }
                }));
    }

    void setAvailableAmount(String amount) {
        // Storing the formatted text means the remaining amount is computed from four-place
        // values, not raw ones.
        availableAmount = NumberUtils.formatNumberString(amount, 4);
        getView().showAvailableAmount(availableAmount);
    }

    /**
     * A null or empty cache leaves selectedAddress null, which makes submitWithdraw do nothing. Otherwise
     * the first entry is selected.
     */
    private void loadVirtualAddresses() {
        addresses = VirtualAddressCache.getInstance().getCachedAddresses();
        if (addresses != null && !addresses.isEmpty()) {
            selectedAddress = addresses.get(0);
            getView().showSelectedAddress(selectedAddress);
        }
    }

    private void loadWithdrawFee() {
        ApiClient.getService(FinanceApi.class)
                .getWithdrawFee("eth")
                .compose(ApiClient.<String>stringStatusTransformer())
                .compose(RxUtils.<String>bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.<String>create(getView(), new Action1<String>() {
                    @Override
                    public void call(String s) {
                        setFee(s);
                    }
                }));
    }

    void setFee(String withdrawFee) {
        fee = NumberUtils.formatNumberString(withdrawFee, 4);
        getView().showFee(fee);
    }

    public void submitWithdraw() {
        if (selectedAddress != null) {
            // The checks run in this order: empty input, minimum amount, missing balance or fee,
            // negative remaining, amount above remaining, then auth inputs. Only the first failing
            // check gives feedback.
            if (TextUtils.isEmpty(getView().getAmountInput())) {
                CommonUtils.showToastResource(getActivity(), R.string.s6);
                return;
            }
            // For example, "0.005" compares below 0.01 and shows the km toast, while "0.01"
            // compares equal and passes.
            if (new BigDecimal(getView().getAmountInput()).compareTo(new BigDecimal("0.01")) < 0) {
                CommonUtils.showToastResource(getActivity(), R.string.km);
                return;
            }
            if (availableAmount == null || fee == null) {
                return;
            }
            // For example, available "0.0050" minus fee "0.0100" gives -0.0050, so the toast is
            // formatted with "0".
            if (getRemainingAmount().compareTo(BigDecimal.ZERO) < 0) {
                CommonUtils.showToast(getActivity(), String.format(getString(R.string.m1), "0"));
                return;
            }
            // For example, available "1.5000" minus fee "0.0100" gives 1.4900; an input of 1.5
            // exceeds it, so the toast shows "1.4900".
            if (new BigDecimal(getView().getAmountInput()).compareTo(getRemainingAmount()) > 0) {
                CommonUtils.showToast(getActivity(), String.format(getString(R.string.m1), getRemainingAmount().toString()));
                return;
            }
            if (!authHelper.validateInputs()) {
                return;
            }

            Map<String, Object> authParams = ParamsBuilder.create()
                    .put("AuthData", authHelper.collectAuthData().toString())
                    .build();

            // The amount is sent as the raw input string, not as the parsed BigDecimal.
            Map<String, Object> postParams = ParamsBuilder.create()
                    .put("address-id", selectedAddress.getId())
                    .put("amount", getView().getAmountInput())
                    .build();

            ApiClient.getService(FinanceApi.class)
                    .createWithdraw(authParams, postParams)
                    .compose(ApiClient.<Integer>stringStatusTransformer())
                    .flatMap(new Func1<Integer, Observable<StringStatusResponse<String>>>() {
                        @Override
                        public Observable<StringStatusResponse<String>> call(Integer withdrawId) {
                            return ApiClient.getService(FinanceApi.class).placeWithdraw(withdrawId.intValue());
                        }
                    })
                    .compose(ApiClient.<String>stringStatusTransformer())
                    .compose(RxUtils.<String>bindToLifecycleIo(getView()))
                    .subscribe(LoadingSubscriber.<String>create(getView(), new Action1<String>() {
                        @Override
                        public void call(String s) {
                            onWithdrawSuccess(s);
                        }
                    }));
        }
    }

    void onWithdrawSuccess(String s) {
        fetchBalance(false);
        CommonUtils.showToastResource(getActivity(), R.string.a3x);
        // Opens the record screen with request code 204 and "type" false, then tells the view the
        // withdraw has finished.
        getActivity().startActivityForResult(new Intent(getActivity(), ETHFinanceRecordActivity.class).putExtra("type", false), 204);
        getView().finishWithdraw();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void tokenError(ErrorEvent errorEvent) {
        getActivity().startActivity(new Intent("com.renbetec.account"));
        getActivity().finish();
    }

    public interface ETHWithdrawView extends LifecycleHost {
        void showSelectedAddress(VirtualAddressInfo selected);

        void showAvailableAmount(String availableAmount);

        void showFee(String fee);

        String getAmountInput();

        ViewGroup getContainer();

        void showAuthDialog();

        void finishWithdraw();
    }

    /**
     * Only the target of later submits changes; the view and the auth info are not updated.
     */
    public void setSelectedAddress(VirtualAddressInfo address) {
        selectedAddress = address;
    }

    public VirtualAddressInfo getSelectedAddress() {
        return selectedAddress;
    }

    // Available balance minus the withdraw fee.
    public BigDecimal getRemainingAmount() {
        // Both fields must be non-null. submitWithdraw checks this before calling, but other
        // callers must ensure it themselves.
        return new BigDecimal(availableAmount).subtract(new BigDecimal(fee));
    }

    public boolean isAuthPassed() {
        return authPassed;
    }

    public AuthCheckView getAuthHelper() {
        return authHelper;
    }
}
