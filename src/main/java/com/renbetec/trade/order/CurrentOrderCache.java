/*
 * Serves a user's current orders from one shared instance that keeps the last fresh response per
 * key with a time-to-live. requestOrders queues work on the application executor. doRequest waits
 * for any running load, then builds an RxJava chain that tries the cache, falls back to the
 * network, and trims the list to page entries. It publishes the result to the caller's callback
 * and to an internal subscriber that refreshes the cache. The three maps share keys from
 * buildCacheKey, and the loading flag with its lock makes new requests wait for a running load.
 */
package com.renbetec.trade.order;

import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.account.helper.UserSession;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.Logger;
import com.renbetec.config.ApiUrls;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.StatusResponseMapper;
import com.renbetec.network.callback.ApiCallback;
import com.renbetec.network.callback.CallbackSubscriber;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.order.api.OrderApi;
import com.renbetec.order.bean.OrderBean;
import com.renbetec.trade.bean.CurrentOrderResponse;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.RxUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.observables.ConnectableObservable;

public class CurrentOrderCache {
    private static CurrentOrderCache instance = new CurrentOrderCache();
    /**
     * Time-to-live in milliseconds per cache key. A missing key reads as -1 through getDuration
     * and counts as expired in isExpired.
     */
    private Map<String,Long>  cacheDurations= new ConcurrentHashMap<>();
    /**
     * Wall-clock time in milliseconds at which each key's response was last stored; written only
     * by the internal onSuccess in doRequest.
     */
    private Map<String,Long>  cacheTimes= new ConcurrentHashMap<>();
    /**
     * Last fresh successful response per key, stored with fromCache already set to true.
     */
    private Map<String, CurrentOrderResponse> responseCache = new ConcurrentHashMap<>();

    private CurrentOrderCache(){

    }

    public static CurrentOrderCache getInstance(){
        return instance;
    }

    /**
     * Monitor for threads in doRequest that wait on loading; notified when a load completes.
     */
    private Object lock = new Object();
    /**
     * True while a published chain is running: set in the internal subscriber's onStart and
     * cleared in its onComplete.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Returns at once. The work, including any wait for an earlier load, runs later on the
     * application executor through FetchRunnable.
     */
    public void requestOrders(final String symbol, final int type, final int page, final boolean ignoreCache, final ApiCallback<CurrentOrderResponse> callback){
        HuobiApplication.getInstance().getExecutor().execute(FetchRunnable.create(this, symbol, type, ignoreCache, page, callback));
    }

    void doRequest(String symbol, int type, boolean ignoreCache, int page, ApiCallback<CurrentOrderResponse> callback) {
        // Blocks this executor thread until the running load completes. The loop re-checks the
        // flag, so a wake-up while it is still set waits again. An interrupt is only logged, and
        // the request then goes on without waiting.
        if(loading.get()){
            try {
                synchronized (lock){
                    while(loading.get()){
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                Logger.error(e);
            }
        }
        // Needs a session and exchange codes; otherwise the request ends here and no callback
        // method runs.
        if(isLoggedIn()){
            final String smb = SymbolConfig.getInstance().getSymbol();
            // A null configured symbol likewise ends the request without notifying the callback.
            if(smb == null){
                return;
            }
            final String cacheKey = buildCacheKey(symbol, type);
            initDuration(symbol, type, cacheKey);
            // An expired entry is dropped here so fetchOrders cannot serve it. The timestamp and
            // duration stay, so the key remains expired until the next fresh store.
            if(isExpired(cacheKey)){
                removeCached(cacheKey);
            }
            // Emits the cached response or null. The lookup runs at subscription, after the expiry
            // check above.
            Observable<CurrentOrderResponse> cachedObservable = Observable.create(FetchOnSubscribe.create(this, symbol, type, ignoreCache, cacheKey, page));
            // Posts the form request and forwards the NetworkClient callbacks into the subscriber:
            // onNext then onCompleted on success, onError on failure.
            Observable<CurrentOrderResponse> netOb = Observable.create(new Observable.OnSubscribe<CurrentOrderResponse>() {
                @Override
                public void call(Subscriber<? super CurrentOrderResponse> subscriber) {
                    PostParams params;
                    if(SymbolConfig.getInstance().getExchangeCodes() != null){
                        params = ParamsFactory.postParams()
                                .setUrl(ApiUrls.CURRENT_ORDERS)
                                .addParam("token", UserSession.getInstance().getToken())
                                .addParam("uid", UserSession.getInstance().getUserId())
                                .addParam("coin_type", SymbolConfig.getInstance().getExchangeCodes().getCoinType())
                                .addParam("p", type)   //页码
                                .addParam("ps", 10)    //每页条目
                                .addParam("last_id", "0")
                                .addParam("market", SymbolConfig.getInstance().getExchangeCodes().getCurrency())
                                .addParam("userAgent", "M:huobiapp:phone:android")
                                .addParam("version", 207)
                                .addParam("deviceId", DeviceInfo.getUniqueId())
                                .addParam("lang", CommonUtils.currentLocaleTag())
                                .build();
                        NetworkClient.getInstance().request(params, CurrentOrderResponse.class, new ApiCallback<CurrentOrderResponse>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                subscriber.onStart();
                            }

                            @Override
                            public void onSuccess(CurrentOrderResponse response) {
                                super.onSuccess(response);
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                subscriber.onError(e);
                            }
                        });
                    }
                }
            });

            // Query for the alternative source: limit orders in the submitted or partial-filled
            // states, ten per request, with the caller's symbol as from and the configured symbol
            // as symbol.
            Map<String,Object> param = ParamsBuilder.create()
                    .put("from", symbol).put("symbol", smb).put("direct", "next")
                    .put("types", "sell-limit,buy-limit").put("size", 10).put("states", "submitted,partial-filled")
                    .build();
            // Maps the status-wrapped OrderBean list into the same CurrentOrderResponse shape that
            // netOb yields.
            Observable<CurrentOrderResponse> newOb = ApiClient.getService(OrderApi.class).getOrders(param)
                    .compose(StatusResponseMapper.<List<OrderBean>>toIntStatus()).map(ToCurrentOrderFunc.getInstance());

            // concat subscribes to the network source only after the cache source completes.
            // takeFirst with NonNullFilter stops at the first non-null item, so a cache hit never
            // reaches the network while a null miss falls through. MarketSymbols.isEthCny on the
            // configured symbol picks exactly one of newOb and netOb. publish lets both
            // subscribers below share one run.
            ConnectableObservable<CurrentOrderResponse> connectableObservable =
                    Observable.concat(cachedObservable, MarketSymbols.isEthCny(smb) ? newOb : netOb)
                .takeFirst(NonNullFilter.getInstance()).map(TrimListFunc.create(page)).compose(RxUtils.<CurrentOrderResponse>bindToLifecycleIo(null)).publish();
            connectableObservable.subscribe(new CallbackSubscriber<CurrentOrderResponse>(callback));
            connectableObservable.subscribe(new CallbackSubscriber<>(new ApiCallback<CurrentOrderResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                    loading.set(true);
                }

                @Override
                public void onSuccess(CurrentOrderResponse response) {
                    super.onSuccess(response);
                    // Only fresh successful results are stored. Cached responses carry fromCache
                    // true, so a cache hit does not reset the timestamp and stretch its lifetime.
                    if (response != null && response.isSuccess() && !response.isFromCache()) {
                        cacheTimes.put(cacheKey, System.currentTimeMillis());
                        response.setFromCache(true);
                        responseCache.put(cacheKey, response);
                        // A non-empty list lives 3000 ms, an empty one 30000 ms. Stored at 10000
                        // with two orders, the key expires once the clock passes 13000.
                        putDuration(cacheKey, (long) ((response.getList().size() > 0) ? 3000 : 30000));
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Clears the flag, then wakes every thread blocked at the wait in doRequest.
                    loading.set(false);
                    synchronized (lock){
                        lock.notifyAll();
                    }
                }
            }));

            // connect comes after both subscriptions, so the cache-updating subscriber cannot miss
            // the single emission.
            connectableObservable.connect();
        }
    }

    /**
     * Cache step of the chain. It emits null, which NonNullFilter skips, when ignoreCache is set,
     * the type is anything but 1, or the key has expired; otherwise it emits a trimmed copy of the
     * stored response. If the entry was removed while its timestamp still counts as fresh,
     * trimResponse receives null and that null also falls through to the network.
     */
    void fetchOrders(String symbol, int type, boolean ignoreCache, String cacheKey, int page, Subscriber<? super CurrentOrderResponse> subscriber) {
        CurrentOrderResponse cached = getCached(buildCacheKey(symbol, type));
        subscriber.onStart();
        if(ignoreCache || type != 1 || isExpired(cacheKey)){
            subscriber.onNext(null);
        }else{
            subscriber.onNext(trimResponse(cached, page));
        }
        subscriber.onCompleted();
    }

    protected boolean isLoggedIn(){
        return UserSession.getInstance().isLoggedIn() && SymbolConfig.getInstance().getExchangeCodes() != null;
    }

    /**
     * Concatenates exchange code, symbol and type, so code C, symbol s and type 1 give "Cs1".
     * Requires non-null exchange codes, which isLoggedIn checks first in doRequest.
     */
    protected String buildCacheKey(String symbol, int type) {
        return SymbolConfig.getInstance().getExchangeCodes().getCode() + symbol + type;
    }

    /**
     * Sets a starting duration only when the key has none: 30000 ms for type 1 or an empty symbol,
     * 0 otherwise. The duration stored after a fresh success replaces it.
     */
    protected void initDuration(String symbol, int type, String cacheKey) {
        if(getDuration(cacheKey) < 0){
            putDuration(cacheKey, (long) ((type == 1 || TextUtils.isEmpty(symbol)) ? 30000 : 0));
        }
    }

    /**
     * Works on response.clone() rather than the stored object, removing from the end until page
     * entries remain. For example, 15 entries with page 10 drop indices 14 down to 10. A page at
     * or above the size keeps everything.
     */
    private CurrentOrderResponse trimResponse(CurrentOrderResponse response, int page){
        if(response != null){
            CurrentOrderResponse newResponse = response.clone();
            for(int i = newResponse.getList().size()-1;i >= page;i--){
                newResponse.getList().remove(i);
            }
            return newResponse;
        }
        return response;
    }

    protected void putDuration(String key, Long duration){
        cacheDurations.put(key, duration);
    }

    protected long getDuration(String key){
        if(cacheDurations.containsKey(key)){
            return cacheDurations.get(key);
        }
        return -1;
    }

    /**
     * Expired unless both a duration and a timestamp exist and no more than the duration has
     * passed. Stored at 10000 with 3000 ms, the key is fresh at 13000 and expired at 13001.
     */
    protected boolean isExpired(String key){
        if(cacheDurations.containsKey(key) && cacheTimes.containsKey(key)){
            return (System.currentTimeMillis() - cacheTimes.get(key)) > cacheDurations.get(key);
        }
        return true;
    }

    protected CurrentOrderResponse getCached(String key){
        return responseCache.get(key);
    }

    /**
     * Drops only the response; its timestamp and duration stay.
     */
    public void removeCached(String key){
        responseCache.remove(key);
    }

    /**
     * Because timestamps remain, a still-fresh key then yields null from the cache step and goes
     * to the network.
     */
    public void clearCache(){
        responseCache.clear();
    }
}
