/*
 * Holds the exchange codes shown on the home screen and the user's code lists, partly in static
 * fields and partly in a lazily created singleton. fetchHomeCodes publishes a stream that first
 * emits the cached response for a language key and, if there is none, falls back to a network
 * POST; the first non-null result reaches HomeCodesCallback and the caller's callback.
 * saveHomeCodes installs a response's codes as allCodes and empties filterCache, which filterCodes
 * then refills per coin-type and flag pair. Static helpers save code order and favorite lists as
 * comma-joined strings through ConfigUtils under "user_config", resolve the color mode once, and
 * map codes and trend values to drawables.
 */
package com.renbetec.homemarket.callbacks;

import android.content.Context;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.ResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.Logger;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.entity.HomeExchangeCodes;
import com.renbetec.entity.IndexInfo;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ApiCallback;
import com.renbetec.network.callback.CallbackSubscriber;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.RxUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.observables.ConnectableObservable;

/**
 * 首页交易代码集合仓库
 */

public class ExchangeCodesRepository {

    /**
     * Favorite code strings: setRecentCodes loads them and setFavorite edits them, saving them
     * under the negative-code key.
     */
    public static List<String> recentCodes = new ArrayList<String>();
    public static List<IndexInfo> indexInfos = new ArrayList<IndexInfo>();
    public static int refreshIntervalMs = 3000;

    /**
     * Code-to-entity index; saveCodes adds to it and restoreCodes rebuilds it from scratch.
     */
    public static HashMap<String, ExchangeCodes> codesByCode = new HashMap<String, ExchangeCodes>();
    /**
     * 0 means not yet resolved; getColorMode sets it to 1 or 2 and keeps it.
     */
    public static int colorMode = 0;
    /**
     * Entities matching the codes given to setNegativeCodes, in that string's order.
     */
    public static List<ExchangeCodes> favorites = new ArrayList<ExchangeCodes>();

    /**
     * Replaced only through setCodes; read by filterCodes, findCode and setNegativeCodes.
     */
    private List<ExchangeCodes> allCodes = new ArrayList<>();
    /**
     * Keyed "coinType,huoBiFlag", such as "0,1". Cleared whenever allCodes is replaced, so cached
     * lists never outlive the list they were built from.
     */
    private Map<String, List<ExchangeCodes>> filterCache = new HashMap<>();
    /**
     * Grows across setNegativeCodes calls until clearNegativeCodes.
     */
    private Set<String> negativeCodes = new HashSet<>();
    /**
     * Last successful response per fromHome key; emitHomeCodes serves it as the cache.
     */
    private Map<String, HomeExchangeCodes> homeCodes = new HashMap<>();

    private ExchangeCodesRepository() {
        // 防止外部实例化
    }

    /**
     * The JVM creates the instance once, when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static ExchangeCodesRepository INSTANCE = new ExchangeCodesRepository();
    }

    /**
     * With huoBiFlag 1, only items whose getIsHuobi() is 1 are kept; with 2, only the rest; 0 or
     * any other value applies no flag filter. A nonzero coinType keeps exact matches only. The
     * cached list itself is returned, so a caller that edits it changes later results. It shares
     * the instance lock with setCodes, so a list built from an old allCodes cannot be cached after
     * the cache has been cleared for a new one.
     */
    public synchronized List<ExchangeCodes> filterCodes(int coinType, int huoBiFlag) {
        String filterKey = fromFilterKey(coinType, huoBiFlag);
        List<ExchangeCodes> result;
        if (filterCache.containsKey(filterKey)) {
            result = filterCache.get(filterKey);
        } else {
            result = new ArrayList<>();
            // 0 means "no filter" for both coin type and huobi flag
            boolean coinTypeFilter = coinType != 0;
            boolean huobiFilter = huoBiFlag != 0;
            for (ExchangeCodes item : allCodes) {
                boolean hasAdded = false;
                if (huobiFilter) {
                    if (huoBiFlag == 1 && item.getIsHuobi() != 1) {
                        hasAdded = true;
                    } else if (huoBiFlag == 2 && item.getIsHuobi() == 1) {
                        hasAdded = true;
                    }
                }
                if (hasAdded) {
                    continue;
                }
                if (coinTypeFilter && coinType != item.getCoinType()) {
                    continue;
                }
                result.add(item);
            }
            filterCache.put(filterKey, result);
        }
        return result;
    }

    private static String fromFilterKey(int coinType, int huoBiFlag) {
        return coinType + "," + huoBiFlag;
    }

    /**
     * Linear scan for the first match; returns null for an empty code or when none matches.
     */
    public ExchangeCodes findCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            for (ExchangeCodes item : allCodes) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Adds every given code to codesByCode without clearing it, then saves the codes in the given
     * order as "a,b,c" under config_local_code_string. A null or empty list changes nothing;
     * exceptions are printed and swallowed.
     */
    public static void saveCodes(Context context, List<ExchangeCodes> codes) {
        try {
            StringBuffer sb = new StringBuffer();
            if (codes != null && codes.size() > 0) {
                if (codesByCode == null) {
                    codesByCode = new HashMap<String, ExchangeCodes>();
                }
                for (int i = 0; i < codes.size(); i++) {
                    codesByCode.put(codes.get(i).getCode(), codes.get(i));
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append(codes.get(i).getCode());
                }
                ConfigUtils.putString("user_config", "config_local_code_string", sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins with commas: ["btccny","ltccny"] becomes "btccny,ltccny", and an empty list saves "".
     */
    private static void saveLocalCodes(Context context, List<String> codes) {
        try {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            for (String code : codes) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(code);
                i++;
            }
            ConfigUtils.putString("user_config", "config_local_code_string", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds codesByCode and the saved order: first the saved codes still present in codes, in
     * saved order, then new codes in their list order. Saved codes no longer present are dropped.
     * Saved "ltccny,xyz,btccny" with codes [btccny, ethcny, ltccny] gives ltccny, btccny, ethcny.
     * A code repeated in the saved string is written out again each time. A null localCodeString
     * throws inside the try after the clear, leaving codesByCode empty and nothing saved.
     */
    public static void restoreCodes(Context context, List<ExchangeCodes> codes, String localCodeString) {
        List<String> localCodes = new ArrayList<>();
        try {
            if (codes != null && codes.size() > 0) {
                if (codesByCode == null) {
                    codesByCode = new HashMap<String, ExchangeCodes>();
                }
                codesByCode.clear();
                String[] tmpcodes = localCodeString.split(",");
                for (int i = 0; i < tmpcodes.length; i++) {
                    for (int j = 0; j < codes.size(); j++) {
                        if (tmpcodes[i].equals(codes.get(j).getCode())) {
                            localCodes.add(codes.get(j).getCode());
                            codesByCode.put(codes.get(j).getCode(), codes.get(j));
                            break;
                        }
                    }
                }
                for (ExchangeCodes code : codes) {
                    if (!codesByCode.containsKey(code.getCode())) {
                        codesByCode.put(code.getCode(), code);
                        localCodes.add(code.getCode());
                    }
                }
                saveLocalCodes(context, localCodes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves once: a stored setting of 1 or 2 wins; otherwise a "CN" locale country gives 1 and
     * anything else 2, and the result is cached. A null context returns the unresolved 0 without
     * caching. An exception makes this call return 1.
     */
    public static int getColorMode(Context context) {
        int colorModeTmp = colorMode;
        try {
            if (colorMode != 2 && colorMode != 1) {
                if (context != null) {
                    int tmpColorMode = ConfigUtils.getInt("user_config", "config_color_mode");
                    if (tmpColorMode == 2 || tmpColorMode == 1) {
                        colorMode = tmpColorMode;
                    } else if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                        colorMode = 1;
                    } else {
                        colorMode = 2;
                    }
                    colorModeTmp = colorMode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            colorModeTmp = 1;
        }
        return colorModeTmp;
    }

    /**
     * isOnPlate picks one of two icon sets; ethcny has an icon only on the plate, and unmatched
     * codes return 0.
     */
    public static int getCoinIcon(String code, boolean isOnPlate) {
        int icon = 0;
        try {
            if (isOnPlate) {
                if ("ltccny".equals(code) || "ltcusd".equals(code)) {
                    icon = R.drawable.t9;
                } else if ("btccny".equals(code) || "btcusd".equals(code)) {
                    icon = R.drawable.sp;
                } else if ("ethcny".equals(code)) {
                    icon = R.drawable.t6;
                }

            } else {
                if ("ltccny".equals(code) || "ltcusd".equals(code)) {
                    icon = R.drawable.t_;
                } else if ("btccny".equals(code) || "btcusd".equals(code)) {
                    icon = R.drawable.sq;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Icons here depend only on the quote currency: cny codes share one drawable and usd codes
     * another, with ethcny matched only on the plate. Unmatched codes return 0.
     */
    public static int getCoinIconAlt(String code, boolean isOnPlate) {
        int icon = 0;
        try {
            if (isOnPlate) {
                if ("ltccny".equals(code)) {
                    icon = R.drawable.sv;
                } else if ("btccny".equals(code)) {
                    icon = R.drawable.sv;
                } else if ("ltcusd".equals(code)) {
                    icon = R.drawable.th;
                } else if ("btcusd".equals(code)) {
                    icon = R.drawable.th;
                } else if ("ethcny".equals(code)) {
                    icon = R.drawable.sv;
                }

            } else {
                if ("ltccny".equals(code)) {
                    icon = R.drawable.sy;
                } else if ("btccny".equals(code)) {
                    icon = R.drawable.sy;
                } else if ("ltcusd".equals(code)) {
                    icon = R.drawable.tk;
                } else if ("btcusd".equals(code)) {
                    icon = R.drawable.tk;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Trends "1"/"3" and "2"/"4" map to two drawables, and the pairing swaps between color mode 1
     * and 2. Other trend values return 0.
     */
    public static int getTrendIcon(Context context, String trend) {
        int icon = 0;
        try {
            int colorModeTmp = getColorMode(context);
            if ("1".equals(trend) || "3".equals(trend)) {
                if (colorModeTmp == 1) {
                    icon = R.drawable.wt;
                } else {
                    icon = R.drawable.ws;
                }
            } else if ("2".equals(trend) || "4".equals(trend)) {
                if (colorModeTmp == 1) {
                    icon = R.drawable.ws;
                } else {
                    icon = R.drawable.wt;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    public static ExchangeCodesRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * concat subscribes to the network source only after the cached source completes, and
     * takeFirst stops at the first non-null item, so a cached entry means no request is made.
     * publish with both subscribers attached before connect sends the single result to both and
     * runs the chain only once.
     */
    public void fetchHomeCodes(String fromHome, ResponseCallback<HomeExchangeCodes> callback) {
        ConnectableObservable<HomeExchangeCodes> exchangeCodesObservable = Observable
                .concat(Observable.create(HomeCodesOnSubscribe.create(this, fromHome)), Observable.create(new Observable.OnSubscribe<HomeExchangeCodes>() {
                    @Override
                    public void call(Subscriber<? super HomeExchangeCodes> subscriber) {
                        // fromHome serves both as the cache key and as the lang parameter.
                        PostParams params = ParamsFactory.postParams()
                                .setUrl(ApiUrls.HOME_EXCHANGE_CODES)
                                .addParam("currency2", "cny")
                                .addParam("userAgent", "M:huobiapp:phone:android")
                                .addParam("version", String.valueOf(207))
                                .addParam("deviceId", DeviceInfo.getUniqueId())
                                .addParam("lang", fromHome)
                                .build();
                        NetworkClient.getInstance().request(params, HomeExchangeCodes.class, new ApiCallback<HomeExchangeCodes>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                subscriber.onStart();
                            }

                            @Override
                            public void onSuccess(HomeExchangeCodes responseEntity) {
                                super.onSuccess(responseEntity);
                                // A null response or a null code list is reported as an error
                                // instead of an empty result.
                                if (responseEntity == null) {
                                    subscriber.onError(new NullPointerException());
                                    return;
                                }

                                List<ExchangeCodes> codes = responseEntity.getCodes();
                                if (codes == null) {
                                    subscriber.onError(new NullPointerException());
                                    return;
                                }

                                Set<String> exchangeCodes = new HashSet<String>();
                                for (ExchangeCodes code : codes) {
                                    exchangeCodes.add(code.getCode());
                                }
                                // Tags rank btccny 0, ethcny 1, ltccny 2 and all others 3, which
                                // compareByTag uses to order them; the three known codes also get
                                // localized names.
                                for (ExchangeCodes code : codes) {
                                    if ("btccny".equals(code.getCode())) {
                                        code.setTag(0);
                                        code.setName(HuobiApplication.getApp().getString(R.string.dg));
                                    } else if ("ethcny".equals(code.getCode())) {
                                        code.setTag(1);
                                        code.setName(HuobiApplication.getApp().getString(R.string.h5));
                                    } else if ("ltccny".equals(code.getCode())) {
                                        code.setTag(2);
                                        code.setName(HuobiApplication.getApp().getString(R.string.l8));
                                    } else {
                                        code.setTag(3);
                                    }
                                }

                                // The cache is updated before emitting, so a fetchHomeCodes call
                                // made from a subscriber already sees this response.
                                homeCodes.put(fromHome, responseEntity);
                                subscriber.onNext(responseEntity);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                subscriber.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }
                        });
                    }
                }))
                .takeFirst(NonNullFilter.getInstance())
                .compose(RxUtils.<HomeExchangeCodes>bindToLifecycleIo(null))
                .publish();
        exchangeCodesObservable.subscribe(HomeCodesCallback.create(this), ErrorCallback.getInstance());
        exchangeCodesObservable.subscribe(new CallbackSubscriber<HomeExchangeCodes>(callback));
        exchangeCodesObservable.connect();
    }

    /* package */
    void emitHomeCodes(String fromThatOrThis, Subscriber<? super HomeExchangeCodes> subscriber) {
        subscriber.onStart();
        subscriber.onNext(homeCodes.get(fromThatOrThis));
        subscriber.onCompleted();
    }

    /**
     * A null model is ignored, and setCodes ignores a null or empty list, so an empty response
     * keeps the previous codes.
     */
    void saveHomeCodes(HomeExchangeCodes model) {
        if (model != null) {
            setCodes(model.getCodes());
        }
    }

    static void logError(Throwable throwable) {
        Logger.error(throwable);
    }

    private synchronized void setCodes(List<ExchangeCodes> codes) {
        if (codes != null && !codes.isEmpty()) {
            allCodes = codes;
            filterCache.clear();
        }
    }

    /**
     * Replaces the list object; an empty string gives an empty list.
     */
    public void setRecentCodes(String arrayString) {
        recentCodes = new ArrayList<String>();
        if (!TextUtils.isEmpty(arrayString)) {
            String[] tmp = arrayString.split(",");
            for (int i = 0; i < tmp.length; i++) {
                recentCodes.add(tmp[i]);
            }
        }
    }

    /**
     * Overwrites the saved negative-code string with four fixed codes without touching any
     * in-memory list.
     */
    public void addDefaultCodes(Context context) {
        List<String> changeList = new ArrayList<>();
        changeList.add("okcoinbtc");
        changeList.add("okcoinltc");
        changeList.add("chinabtc");
        changeList.add("chinaltc");
        saveNegativeCodes(context, changeList);
    }

    /**
     * Adds or removes the code in recentCodes without duplicates, then saves the whole of
     * recentCodes under the negative-code key; favorites and negativeCodes are not changed here.
     */
    public void setFavorite(Context context, ExchangeCodes code, boolean isFav) {
        if (code == null) {
            return;
        }
        if (recentCodes == null) {
            recentCodes = new ArrayList<>();
        }
        String toChange = code.getCode();
        if (isFav) {
            if (!recentCodes.contains(toChange)) {
                recentCodes.add(toChange);
            }
        } else {
            if (recentCodes.contains(toChange)) {
                recentCodes.remove(toChange);
            }
        }
        saveNegativeCodes(context, recentCodes);
    }

    private void saveNegativeCodes(Context context, List<String> changeList) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (String change : changeList) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(change);
            i++;
        }
        ConfigUtils.putString("user_config", "config_negative_code_string", sb.toString());
    }

    /**
     * An empty string changes nothing. Otherwise favorites is rebuilt in string order from
     * allCodes, so codes not yet in allCodes stay in negativeCodes but are left out of favorites;
     * call this after allCodes is loaded.
     */
    public void setNegativeCodes(String changedArrayString) {
        if (!TextUtils.isEmpty(changedArrayString)) {
            favorites.clear();
            String[] tmp = changedArrayString.split(",");
            negativeCodes.addAll(Arrays.asList(tmp));
            for (String code : tmp) {
                for (ExchangeCodes item : allCodes) {
                    if (item.getCode().equals(code)) {
                        favorites.add(item);
                    }
                }
            }
        }
    }

    /**
     * Searches favorites only, not allCodes; returns null when nothing matches or the code is
     * empty.
     */
    public ExchangeCodes findFavorite(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (favorites == null) {
                favorites = new ArrayList<>();
            }
            for (ExchangeCodes item : favorites) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void clearNegativeCodes() {
        negativeCodes.clear();
        favorites.clear();
    }

    /**
     * Returns the set itself, so changes a caller makes alter this repository's state.
     */
    public Set<String> getNegativeCodes() {
        return negativeCodes;
    }

    /**
     * Starts from the cached filterCodes(0, 1) list as it stands at call time and runs each item
     * through the mapper, filter and comparator singletons before collecting one list.
     */
    public Observable<List<ExchangeCodes>> observeSortedCodes() {
        return Observable.from(ExchangeCodesRepository.getInstance().filterCodes(0, 1))
                .map(ExchangeCodesMapper.getInstance())
                .filter(ExchangeCodesFilter.getInstance())
                .sorted(ExchangeCodesComparator.getInstance()).toList();
    }

    /**
     * Mutates and returns the same object; codes other than these three keep their names.
     */
    static ExchangeCodes withDisplayName(ExchangeCodes code) {
        if ("btccny".equals(code.getCode())) {
            code.setName(HuobiApplication.getApp().getString(R.string.dg));
        } else if ("ltccny".equals(code.getCode())) {
            code.setName(HuobiApplication.getApp().getString(R.string.l8));
        } else if ("ethcny".equals(code.getCode())) {
            code.setName(HuobiApplication.getApp().getString(R.string.h5));
        }
        return code;
    }

    static Boolean isNotBtcUsd(ExchangeCodes code) {
        return !"btcusd".equals(code.getCode());
    }

    /**
     * Subtracting tags orders ascending: btccny (0) against ltccny (2) gives -2, so btccny comes
     * first.
     */
    static Integer compareByTag(ExchangeCodes first, ExchangeCodes second) {
        return first.getTag() - second.getTag();
    }
}
