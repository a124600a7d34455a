/*
 * Loads two balances together when attached, the user's "cny" asset and the spot balance, and
 * shows them with a withdraw flag read from the launching intent. Observable.zip waits for one
 * item from each source and builds a two-element list. The stream passes through
 * RxUtils.bindToLifecycleIo with the view, and a LoadingSubscriber hands the list to showBalances.
 */
package com.renbetec.account.presenter;

import android.content.Intent;

import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.utils.RxUtils;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class AssetBalancePresenter extends ActivityPresenter<AssetBalancePresenter.AssetBalanceView> {

    public interface AssetBalanceView extends LifecycleHost {
        void showBalances(boolean withdraw, List<String> data);
    }

    /**
     * Stays false when the activity has no intent; if the intent exists but lacks the "isWithDraw"
     * extra, it becomes true.
     */
    private boolean withdraw;

    @Override
    public void attach(BaseCoreActivity activity, AssetBalanceView view) {
        super.attach(activity, view);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            withdraw = intent.getBooleanExtra("isWithDraw", true);
        }

        // zip emits only after both sources have emitted, pairing their first items; an error from
        // either source ends the combined stream.
        Observable.zip(AccountAssetManager.getInstance().getUserAsset(true, "cny"), AccountAssetManager.getInstance().getSpotBalance(true), new Func2<UserAsset, BalanceQueryData, List<String>>() {
            @Override
            public List<String> call(UserAsset asset, BalanceQueryData query) {
                // Index 0 holds the asset's available display text and index 1 the spot "cny"
                // available balance.
                return Arrays.asList(asset.getAvailable_display(), query.getAvailableBalance("cny"));
            }
        })
                .compose(RxUtils.<List<String>>bindToLifecycleIo(getView()))
                .subscribe(new LoadingSubscriber<List<String>>(getView()) {
                    @Override
                    public void onNext(List<String> value) {
                        // super.onNext runs LoadingSubscriber's own handling before the view gets
                        // the data.
                        super.onNext(value);
                        getView().showBalances(withdraw, value);
                    }
                });
    }
}
