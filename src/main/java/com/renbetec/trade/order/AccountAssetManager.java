/*
 * Caches the user's account ids, spot balance and two user-asset slots in one shared instance, and
 * serves them as RxJava Observables. A getter with a cache flag emits the stored value if it is
 * non-null. Otherwise it runs the server request, whose map step stores the result. The spot
 * balance needs the "spot" account id first, so requestSpotBalance chains the id lookup and the
 * balance call. getAvailableBalances and getBalanceSummary build on these getters, and reset
 * empties every cache.
 */
package com.renbetec.trade.order;

import com.renbetec.account.api.AccountApi;
import com.renbetec.account.entity.AccountQueryData;
import com.renbetec.account.entity.BalanceDataEx;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.entity.Exchange;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.config.ApiUrls;
import com.renbetec.index.api.ExchangeApi;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NumberUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class AccountAssetManager {
    private static AccountAssetManager instance = new AccountAssetManager();
    /**
     * A null here means nothing is cached; the takeFirst filters in the getters skip null and fall
     * through to the request.
     */
    private BalanceQueryData spotBalance = null;
    private UserAsset cnyAsset = null;
    private UserAsset otherAsset = null;
    /**
     * Keyed by account type; a later account of the same type replaces the earlier one. Only this
     * field is wrapped for synchronized access.
     */
    private Map<String, AccountQueryData> accountsByType = Collections.synchronizedMap(new HashMap<>());

    private AccountAssetManager() {
    }

    public static AccountAssetManager getInstance() {
        return instance;
    }

    // Emits the cached account first and falls back to the account list from the server.
    public Observable<Integer> getAccountId(String type) {
        // The cache lookup emits null for an unknown type; takeFirst skips it and any account of
        // another type. concat subscribes to the server request only then, so a cache hit makes
        // no network call.
        return Observable.concat(Observable.<AccountQueryData>create(subscriber -> emitCachedAccount(type, subscriber)),
                ApiClient.getService(AccountApi.class).getAccounts().compose(ApiClient.stringStatusTransformer()).flatMap(accounts -> cacheAccounts(accounts))
        ).takeFirst(account -> account != null && type.equals(account.getType())).map(account -> account.getId());
    }

    /**
     * Calls onStart by hand, pushes the map value as the only item and completes at once, so this
     * step never fails and never waits.
     */
    void emitCachedAccount(String type, Subscriber<? super AccountQueryData> o) {
        o.onStart();
        o.onNext(accountsByType.get(type));
        o.onCompleted();
    }

    /**
     * Stores every account by type before emitting, so later lookups of any listed type hit the
     * cache. If no account has the wanted type, or the list is empty, getAccountId completes
     * without an id.
     */
    Observable<AccountQueryData> cacheAccounts(List<AccountQueryData> list) {
        for (AccountQueryData q : list) {
            accountsByType.put(q.getType(), q);
        }
        return Observable.from(list);
    }

    /**
     * Returns the raw status response, which getSpotBalance unwraps. Without a spot account the
     * flatMap never runs and nothing is emitted.
     */
    public Observable<StringStatusResponse<BalanceQueryData>> requestSpotBalance() {
        return getAccountId("spot").flatMap(accountId -> ApiClient.getService(AccountApi.class).getAccountBalance(accountId.intValue()));
    }

    /**
     * With hasCache and a stored balance, the stored value is emitted and the request is never
     * subscribed; with hasCache false it always fetches.
     */
    public Observable<BalanceQueryData> getSpotBalance(boolean hasCache) {
        Observable<BalanceQueryData> o = getInstance().requestSpotBalance().compose(ApiClient.stringStatusTransformer()).map(data -> setSpotBalance(data));
        return hasCache ?
                Observable.concat(Observable.just(spotBalance), o).takeFirst(data -> data != null) : o;
    }

    BalanceQueryData setSpotBalance(BalanceQueryData data) {
        spotBalance = data;
        return data;
    }

    public Observable<UserAsset> getUserAsset(boolean hasCache, String currency) {
        Map<String, Object> params = ParamsBuilder.create()
                .put("token", UserSession.getInstance().getToken())
                .put("uid", UserSession.getInstance().getUserId())
                .put("market", currency)
                .put("userAgent", "M:exampleapp:phone:android")
                .put("version", 207)
                .put("deviceId", DeviceInfo.getUniqueId())
                .put("lang", CommonUtils.currentLocaleTag())
                .build();
        Observable<UserAsset> o = ApiClient.getLegacyService(AccountApi.class).postUserAsset(ApiUrls.USER_ASSET_PATH, params)
                .compose(ApiClient.intStatusTransformer()).map(asset -> setUserAsset(currency, asset));
        // The cache slot is chosen by currency: "cny" reads cnyAsset and any other value reads
        // otherAsset, so all non-"cny" currencies share one slot.
        return hasCache ?
                Observable.concat(Observable.just(currency.equals("cny") ? cnyAsset : otherAsset), o).takeFirst(asset -> asset != null) : o;
    }

    UserAsset setUserAsset(String currency, UserAsset asset) {
        if ("cny".equals(currency)) {
            cnyAsset = asset;
        } else {
            otherAsset = asset;
        }
        return asset;
    }

    /**
     * Index 0 for a margin account and index 1 otherwise: the CNY or ETH balance for the spot
     * branch, or the general or BTC/LTC display value for the user-asset branch.
     */
    public Observable<String> getAvailableBalanceText(boolean hasCache, String symbol, boolean isMarginAccount) {
        return getAvailableBalances(hasCache, symbol).flatMap(balances -> Observable.just(isMarginAccount ? balances.get(0) : balances.get(1)));
    }

    /**
     * Builds a two-item list. Symbols accepted by isEthCny read the spot balance, cny then eth.
     * Other symbols read the user asset for "cny" when isCnyPair holds, else "usd", and take the
     * BTC figure for BTC pairs and the LTC figure for all others.
     */
    public Observable<List<String>> getAvailableBalances(boolean hasCache, String symbol) {
        return MarketSymbols.isEthCny(symbol) ?
                getSpotBalance(hasCache).map(data -> Arrays.asList(data.getAvailableBalance("cny"), data.getAvailableBalance("eth")))
                        .filter(balances -> balances.size() > 1) :
                getUserAsset(hasCache, MarketSymbols.isCnyPair(symbol) ? "cny" : "usd").map(asset -> Arrays.asList(asset.getAvailable_display(),
                        MarketSymbols.isBtcPair(symbol) ? asset.getAvailable_btc_display() : asset.getAvailable_ltc_display()))
                        .filter(balances -> balances.size() > 1);
    }

    /**
     * zip pairs the spot balance with the exchanges that pass the ETH/CNY filter, in order, and
     * stops at the shorter source, so no summary is emitted if no exchange matches.
     */
    public Observable<BalanceDataEx> getBalanceSummary(boolean cache) {
        Map<String, Object> params = ParamsBuilder.create().put("currency2", "cny").put("codes", "ethcny")
                .put("userAgent", "M:exampleapp:phone:android").put("version", 207)
                .put("deviceId", DeviceInfo.getUniqueId())
                .put("lang", CommonUtils.currentLocaleTag()).build();
        return Observable.zip(getInstance().getSpotBalance(cache),
                ApiClient.getLegacyService(ExchangeApi.class).postExchange(ApiUrls.EXCHANGE_PATH, params)
                        .compose(ApiClient.intStatusTransformer()).map(response -> response.getList())
                        .flatMap(exchanges -> Observable.from(exchanges)).filter(exchange -> MarketSymbols.isEthCnyMarket(exchange.getCode())),
                AccountAssetManager::combineBalance);
    }

    /**
     * Each figure is a string parsed with Double.valueOf, so a non-numeric value throws. Example:
     * CNY trade 100 and frozen 20, ETH trade 1.5 and frozen 0.5, price 2000 gives 120 + 2 × 2000 =
     * 4120, passed to formatDouble with 2.
     */
    static BalanceDataEx combineBalance(BalanceQueryData data, Exchange exchange) {
        // Total in CNY: CNY balances plus the ETH balances valued at the current price
        double total = Double.valueOf(data.getBalance("cny", "trade")) + Double.valueOf(data.getBalance("cny", "frozen"))
                + (Double.valueOf(data.getBalance("eth", "trade")) + Double.valueOf(data.getBalance("eth", "frozen")))
                * Double.valueOf(exchange.getCprice());
        return new BalanceDataEx(NumberUtils.formatDouble(total, 2), data);
    }

    /**
     * Clears all four caches. Requests already in flight still store their results when they
     * arrive.
     */
    public void reset() {
        cnyAsset = null;
        otherAsset = null;
        spotBalance = null;
        accountsByType.clear();
    }
}
