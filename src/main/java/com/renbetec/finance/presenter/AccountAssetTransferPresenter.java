/*
 * Drives a CNY transfer screen between two balances. It loads the available amounts through
 * AccountAssetManager, submits a deposit or withdrawal as a create request followed by a place
 * request, then polls the finance record list until the new transaction settles. Three fields
 * carry state between these steps: cachedBalance holds the last balance shown, withdrawMode says
 * which balance source the view shows, and pollCount counts sightings of the polled transaction.
 * attach must run first, since every other method reports through getView. The balance and the
 * mode survive recreation through onSaveInstanceState and onRestoreInstanceState.
 */
package com.renbetec.finance.presenter;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.Editable;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.account.api.AccountApi;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.finance.api.FinanceApi;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.RxUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class AccountAssetTransferPresenter extends ActivityPresenter<AccountAssetTransferPresenter.AssetTransferView> {
    /**
     * The last balance passed to showBalance. It is null until the first load, and it is saved
     * under "asset".
     */
    private BigDecimal cachedBalance;
    /**
     * True means the view shows the spot balance. loadBalance applies a result only when its
     * spotMode equals this flag.
     */
    private boolean withdrawMode;
    /**
     * Reset for each poll. It counts only the records whose transaction id matches.
     */
    private int pollCount;

    @Override
    public void attach(final BaseCoreActivity activity, AssetTransferView userView) {
        super.attach(activity, userView);
        // zip emits once, after both the user asset and the spot balance have arrived.
        // parseAvailable uses only the asset, so the first display is always the user-asset
        // balance with withdrawMode false.
        Observable.zip(AccountAssetManager.getInstance().getUserAsset(true, "cny"),
                AccountAssetManager.getInstance().getSpotBalance(true), this::parseAvailable)
                .compose(RxUtils.<BigDecimal>bindToLifecycleIo(this.<AccountAssetTransferPresenter.AssetTransferView>getView()))
                .subscribe(new LoadingSubscriber<BigDecimal>(this.<AccountAssetTransferPresenter.AssetTransferView>getView()) {
                    @Override
                    public void onNext(BigDecimal result) {
                        super.onNext(result);
                        AccountAssetTransferPresenter.this.cachedBalance = result;
                        AccountAssetTransferPresenter.this.getView().showBalance(result, AccountAssetTransferPresenter.this.withdrawMode);
                    }
                });
    }

    /**
     * Package-private so that it can serve as the zip function. new BigDecimal throws on a
     * non-numeric display string, for example "12.50" becomes 12.50 but "" throws.
     */
    BigDecimal parseAvailable(UserAsset asset, BalanceQueryData balance) {
        BigDecimal available = new BigDecimal(asset.getAvailable_display());
        this.withdrawMode = false;
        return available;
    }

    /**
     * When spotMode is true, the method reads the spot "cny" available balance; otherwise it reads
     * the user asset's available_display. Either way, cache is passed straight through. A result
     * whose source differs from the current withdrawMode is dropped. This keeps a late reply for
     * the other balance from overwriting the display, which matters because both sources are
     * reloaded after a transfer.
     */
    public void loadBalance(final boolean spotMode, boolean cache) {
        (spotMode ? AccountAssetManager.getInstance().getSpotBalance(cache).map(data -> new BigDecimal(data.getAvailableBalance("cny")))
                : AccountAssetManager.getInstance().getUserAsset(cache, "cny").map(asset -> new BigDecimal(asset.getAvailable_display())))
                .compose(RxUtils.<BigDecimal>bindToLifecycleIo(this.<AccountAssetTransferPresenter.AssetTransferView>getView()))
                .subscribe(new LoadingSubscriber<BigDecimal>(this.<AccountAssetTransferPresenter.AssetTransferView>getView()) {
                    @Override
                    public void onNext(BigDecimal result) {
                        super.onNext(result);
                        if (spotMode == AccountAssetTransferPresenter.this.withdrawMode) {
                            AccountAssetTransferPresenter.this.cachedBalance = result;
                            AccountAssetTransferPresenter.this.getView().showBalance(result, spotMode);
                        }
                    }
                });
    }

    /**
     * The flag "withdraw" calls createWithdraw and then placeWithdraw. Any other flag, including
     * null, takes the deposit pair. The id returned by the create step feeds the place step, and
     * the Long returned by the place step is the transaction id handed to the poll.
     */
    public void submitTransfer(String amount, String transferFlag) {
        Map<String, Object> params = ParamsBuilder.create().put("amount", amount).put("currency", "cny").build();
        ("withdraw".equals(transferFlag) ? ApiClient.getService(AccountApi.class).createWithdraw(params)
                : ApiClient.getService(AccountApi.class).createDeposit(params))
                .compose(ApiClient.stringStatusTransformer())
                .flatMap(id -> "withdraw".equals(transferFlag) ? ApiClient.getService(AccountApi.class).placeWithdraw(id)
                        : ApiClient.getService(AccountApi.class).placeDeposit(id))
                .compose(ApiClient.stringStatusTransformer()).compose(RxUtils.<Long>bindToLifecycleIo(this.<AccountAssetTransferPresenter.AssetTransferView>getView()))
                .subscribe(new CallbackSubscriber<Long>() {
                    @Override
                    public void onNext(Long transactionId) {
                        AccountAssetTransferPresenter.this.pollTransferStatus(transactionId);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // On the success path, hiding the loading state is left to
                        // pollTransferStatus. Only the error handlers below hide it here, because
                        // no poll starts on error.
                        AccountAssetTransferPresenter.this.getView().showMessage("", "");
                    }

                    @Override
                    public void handleApiError(APIStatusErrorException e) {
                        super.handleApiError(e);
                        AccountAssetTransferPresenter.this.getView().hideLoading();
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        super.handleError(throwable);
                        AccountAssetTransferPresenter.this.getView().hideLoading();
                    }
                });
    }

    /**
     * First polls after 3 seconds, then every 3 seconds. Each poll queries CNY legal deposit and
     * withdraw records, flattens the list, and keeps only the items with this transaction id.
     * Ticks that return no matching record do not raise pollCount, so polling continues until the
     * subscription ends in some other way. For example, a record seen as "pending" at 3, 6 and 9
     * seconds reaches pollCount 3 and stops with the c5 toast.
     */
    private void pollTransferStatus(final long transactionId) {
        Observable<FinanceRecordItem> observable;
        // The count is reset before subscribing so that a previous transfer's sightings do not
        // shorten this poll.
        this.pollCount = 0;
        Map<String, Object> params = ParamsBuilder.create().put("types", "withdraw-legal,deposit-legal")
                .put("currency", "cny").build();
        observable = Observable.interval(3, 3, TimeUnit.SECONDS)
                .flatMap(tick -> ApiClient.getService(FinanceApi.class).queryFinances(params))
                .compose(ApiClient.stringStatusTransformer()).filter(list -> list != null)
                .flatMap(list -> Observable.from(list)).filter(item -> item.getTransactionId() == transactionId)
                .compose(RxUtils.<FinanceRecordItem>bindToLifecycleIo(this.<AccountAssetTransferPresenter.AssetTransferView>getView()));
        observable.subscribe(new CallbackSubscriber<FinanceRecordItem>() {
            private boolean finished = false;

            @Override
            public void onNext(FinanceRecordItem item) {
                super.onNext(item);
                AccountAssetTransferPresenter.this.pollCount++;
                // Only "finished" and "transfered" count as success. Every other state is treated
                // as still in progress.
                this.finished = "finished".equals(item.getState()) || "transfered".equals(item.getState());
                if (this.finished) {
                    // Unsubscribing first stops the interval, so no further ticks can call onNext
                    // again.
                    unsubscribe();
                    CommonUtils.showToastResource(AccountAssetTransferPresenter.this.getActivity(), R.string.c7);
                    AccountAssetTransferPresenter.this.getView().onTransferSucceeded();
                    // Both sources are reloaded with the cache bypassed. Only the call whose mode
                    // matches withdrawMode updates the view.
                    AccountAssetTransferPresenter.this.loadBalance(AccountAssetTransferPresenter.this.withdrawMode, false);
                    AccountAssetTransferPresenter.this.loadBalance(!AccountAssetTransferPresenter.this.withdrawMode, false);
                    AccountAssetTransferPresenter.this.getView().hideLoading();
                } else if (AccountAssetTransferPresenter.this.pollCount >= 3 && !this.finished) {
                    unsubscribe();
                    CommonUtils.showToastResource(AccountAssetTransferPresenter.this.getActivity(), R.string.c5);
                    AccountAssetTransferPresenter.this.getView().hideLoading();
                }
            }

            @Override
            public void handleApiError(APIStatusErrorException e) {
                super.handleApiError(e);
                // The server's error text is shown when present. Otherwise the generic c5 message
                // is shown.
                if (!TextUtils.isEmpty(e.getErrMsg())) {
                    CommonUtils.showToast(AccountAssetTransferPresenter.this.getActivity(), e.getErrMsg());
                } else {
                    CommonUtils.showToastResource(AccountAssetTransferPresenter.this.getActivity(), R.string.c5);
                }
            }

            @Override
            public void handleError(Throwable throwable) {
                super.handleError(throwable);
                CommonUtils.showToastResource(AccountAssetTransferPresenter.this.getActivity(), R.string.c5);
            }

            @Override
            public void onFinally() {
                super.onFinally();
                AccountAssetTransferPresenter.this.getView().hideLoading();
            }
        });
    }

    /**
     * Returns null when no change is needed. Text with leading or trailing whitespace returns the
     * trimmed string without changing the Editable. A leading "." is deleted from the Editable. If
     * there are more than digits characters after the dot, the single character at index+digits+1
     * is deleted. For example, with digits 2, "1.234" has the dot at 1 and 3 characters after it,
     * so position 4 is removed, giving "1.23".
     */
    public String limitDecimals(Editable editable, int digits) {
        String result = null;
        if (editable.length() > editable.toString().trim().length()) {
            result = editable.toString().trim();
        } else if (editable.toString().trim().length() != 0) {
            int index = editable.toString().indexOf(".");
            if (index >= 0) {
                if (index == 0) {
                    result =editable.delete(index, index+1).toString();
                } else if(editable.length()-index-1 > digits){
                    result =editable.delete(index + digits + 1, index + digits + 2).toString();
                }
            }
        }
        return result;
    }

    public BigDecimal getCachedBalance() {
        return cachedBalance;
    }

    public boolean isWithdrawMode() {
        return withdrawMode;
    }

    public void setWithdrawMode(boolean withdrawMode) {
        this.withdrawMode = withdrawMode;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onErrorCodeEvent(ErrorEvent event) {
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreInstanceState. BigDecimal is stored as a
        // Serializable and cast back on restore.
        if (outState != null) {
            outState.putSerializable("asset", this.cachedBalance);
            outState.putBoolean("isWithDraw", this.withdrawMode);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        if (savedState != null) {
            this.cachedBalance = (BigDecimal) savedState.getSerializable("asset");
            this.withdrawMode = savedState.getBoolean("isWithDraw");
        }
    }

    public interface AssetTransferView extends LifecycleHost {
        void showBalance(BigDecimal balance, boolean withdrawMode);

        void onTransferSucceeded();
    }
}
