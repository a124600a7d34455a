/*
 * Builds the price-alert list. It loads alert settings stored as JSON, fetches current prices for
 * every code from ExchangeCodesRepository.filterCodes(0, 0), and merges both into one row per
 * code. Control runs attach → loadSavedPriceConfigs → requestExchanges → onExchangesLoaded →
 * cacheExchanges → loadCoins → bindCoins, so saved alerts and the price map are filled before rows
 * are built. Rows live in two lists: allPriceItems holds every row, while visiblePriceItems, the
 * adapter's data, starts with a subset until the footer is tapped. savePriceConfigs later writes
 * the visible rows that have upload set to local config and, when a push client id exists, to the
 * server.
 */
package com.renbetec.homemarket.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbetec.R;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.account.helper.UserSession;
import com.renbetec.baselib.viewhandler.list.ItemListAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.entity.PriceConfig;
import com.renbetec.entity.PushPrice;
import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.homemarket.bean.PriceConfigBean;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.MarketUtils;
import com.renbetec.utils.RxUtils;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 行情数据
 */

public class CoinPresenter2 extends ActivityPresenter<CoinPresenter2.CoinPresenterView> {
    /**
     * 已经保存到本地的价格提醒
     **/
    private List<PriceConfig> savedPriceConfigs = new ArrayList<>();

    /**
     * Every row built by bindCoins, including those hidden until the footer is tapped. It is
     * emptied in onExchangesLoaded before each rebuild because bindCoins only appends.
     */
    private List<PriceConfigBean> allPriceItems = new ArrayList<>();
    /**
     * The adapter's backing list. attach hands this same object to ItemListAdapter, so it is only
     * changed in place (clear, add, addAll) followed by notifyDataSetChanged, and never
     * reassigned.
     */
    private List<PriceConfigBean> visiblePriceItems = new ArrayList<>();
    private ItemListAdapter<PriceConfigBean> adapter;
    private Gson gson = new Gson();
    /**
     * Stays true until the first bindCoins finishes, and savePriceConfigs does nothing while it is
     * true. Without this guard, a save before the rows exist would find no uploads and overwrite
     * the stored alerts with an empty string.
     */
    private boolean pendingSetup = true;

    /**
     * Footer that expands the list. It is kept so that bindCoins can remove the previous one
     * before adding a new one on each rebuild.
     */
    private View footerView;
    /**
     * Latest Exchange per code from the price response. It is only added to, so a code from an
     * earlier response keeps its entry unless a later response replaces it.
     */
    private Map<String, Exchange> exchangeMap = new HashMap<>();

    @Override
    public void attach(BaseCoreActivity activity, CoinPresenterView view) {
        super.attach(activity, view);
        // The adapter must exist before any load finishes, since bindCoins ends with
        // adapter.notifyDataSetChanged().
        adapter = new ItemListAdapter<>(visiblePriceItems);
        getView().getListView().setAdapter(adapter);
        getView().showLoading();
        // Saved alerts are read before the request starts so that bindCoins can copy them onto the
        // new rows.
        loadSavedPriceConfigs();
        requestExchanges();
    }

    private void loadCoins() {
        // Rows with getIsHuobi() == 1 come first, and rows with equal getIsHuobi() values are
        // ordered by ascending tag. Example: a row (isHuobi 0, tag 1) and a row (isHuobi 1, tag 5)
        // put the second first. Two rows with different values where neither is 1 compare as
        // equal.
        Observable.from(ExchangeCodesRepository.getInstance().filterCodes(0, 0))
                .sorted((order, anotherOrder) -> {
                    if (order.getIsHuobi() == anotherOrder.getIsHuobi()) {
                        return order.getTag() - anotherOrder.getTag();
                    } else if (order.getIsHuobi() == 1) {
                        return -1;
                    } else if (anotherOrder.getIsHuobi() == 1) {
                        return 1;
                    } else {
                        return 0;
                    }
                })
                .toList()
                .filter(codes -> codes != null && codes.size() > 0)
                .compose(RxUtils.bindToLifecycleIo(getView()))
                .subscribe(CallbackSubscriber.create(codes -> bindCoins((List) codes)));
    }

    /**
     * Turns the sorted codes into rows; futures codes and the code "btcusd" get no row. Each row
     * starts with no alert (bprice and tprice "0", upload false), then takes bprice, tprice and
     * upload from the first saved config with the same code. Its symbol text is the matching
     * Exchange's cprice passed through CommonUtils.formatNumberString with 2, or "0" when
     * exchangeMap has no entry. Every row goes into allPriceItems, and only some are also shown at
     * once.
     */
    void bindCoins(List list) {
        if (footerView != null) {
            getView().getListView().removeFooterView(footerView);
            footerView = null;
        }
        // The footer is recreated on every call. The earlier one was removed just above, so the
        // list never carries two.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fb, null);
        getView().getListView().addFooterView(footerView);
        for (int i = 0; i < list.size(); i++) {
            if (((ExchangeCodes) list.get(i)).isFutures()) continue;
            PriceConfig config = new PriceConfig();
            PriceConfigBean priceConfigBean = new PriceConfigBean();
            ExchangeCodes code = (ExchangeCodes) list.get(i);
            if (!"btcusd".equals(code.getCode())) {
                if (code.getIsHuobi() > 0) {
                    config.setName(code.getTradeName());
                } else {
                    // Rows with getIsHuobi() above 0 take the trade name; all others take the
                    // plain name.
                    config.setName(code.getName());
                }
                // 默认该币种未设置价格提醒
                config.setUpload(false);
                config.setBprice("0");
                config.setTprice("0");
                config.setCode(code.getCode());
                config.setIsHuobi(code.getIsHuobi());
                config.setCurrency(code.getCurrency());
                config.setIsBtc(code.getCoinType());

                // 更新价格提醒
                for (PriceConfig priceConfig : savedPriceConfigs) {
                    if (priceConfig.getCode().equals(code.getCode())) {
                        config.setBprice(priceConfig.getBprice());
                        config.setTprice(priceConfig.getTprice());
                        config.setUpload(priceConfig.isUpload());
                        break;
                    }
                }
                priceConfigBean.setPriceConfig(config);
                // The second clause reduces to config.isUpload(), so a row is shown at once when
                // getIsHuobi() is 1 or when it already has an uploaded alert. Example: a code with
                // isHuobi 0 and a saved config with upload true is visible, while the same code
                // with no saved config appears only in allPriceItems.
                if (config.getIsHuobi() == 1 || (config.getIsHuobi() != 1 && config.isUpload())) {
                    if (exchangeMap.containsKey(config.getCode())) {
                        priceConfigBean.setSymbol(CommonUtils.formatNumberString(exchangeMap.get(config.getCode()).getCprice(), 2));
                    } else {
                        priceConfigBean.setSymbol("0");
                    }
                    visiblePriceItems.add(priceConfigBean);
                } else {
                    //显示同步更新最新价格的数据
                    if (exchangeMap.containsKey(config.getCode())) {
                        priceConfigBean.setSymbol(CommonUtils.formatNumberString(exchangeMap.get(config.getCode()).getCprice(), 2));
                    } else {
                        priceConfigBean.setSymbol("0");
                    }
                }
                allPriceItems.add(priceConfigBean);
            }
        }
        adapter.notifyDataSetChanged();
        // From here on, savePriceConfigs may run.
        pendingSetup = false;
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer shows every row. The visible list is refilled from
                // allPriceItems, which already contains the visible rows, so clearing first avoids
                // duplicates. With no rows, the tap does nothing and the footer stays.
                if (allPriceItems != null && allPriceItems.size() > 0) {
                    getView().getListView().removeFooterView(footerView);
                    visiblePriceItems.clear();
                    visiblePriceItems.addAll(allPriceItems);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        getView().showContent();
    }

    /**
     * Reads the stored alert JSON. An empty string means no alerts and leaves the list empty; a
     * non-empty string is parsed by Gson as a PriceConfig list and replaces the list object.
     */
    private void loadSavedPriceConfigs() {
        /**
         * 获取已经保存到本地的价格提醒配置
         **/
        String savedConfigs = ConfigUtils.getString("user_config", "config_local_price_config", "");
        savedPriceConfigs.clear();
        if (!"".equals(savedConfigs)) {
            savedPriceConfigs = gson.fromJson(savedConfigs, new TypeToken<List<PriceConfig>>() {
            }.getType());
        }
    }

    private void requestExchanges() {
        List<ExchangeCodes> exchangeCodes = ExchangeCodesRepository.getInstance().filterCodes(0, 0);
        // With no codes, no request is sent and the empty state is shown.
        if (exchangeCodes != null && exchangeCodes.size() > 0) {
            // All codes go out in a single request, joined by MarketUtils.joinCodes.
            String codeStrings = MarketUtils.joinCodes(exchangeCodes);
            PostParams.PostParamsBuilder postParamsBuilder = ParamsFactory.postParams();
            postParamsBuilder.setUrl(ApiUrls.EXCHANGE_PRICES)
                    .addParam("codes", codeStrings)
                    .addParam("userAgent", "M:exampleapp:phone:android")
                    .addParam("version", String.valueOf(207))
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.currentLocaleTag());
            PostParams postParams = postParamsBuilder.build();
            // The callback is wrapped with the view through LifecycleResponseCallback.create. Both
            // onError and onFailure switch the view to its error state.
            NetworkClient.getInstance().request(postParams, ExchangeResponse.class,
                    LifecycleResponseCallback.create(getView(), new ResponseCallback<ExchangeResponse>() {
                        @Override
                        public void onSuccess(@NonNull ExchangeResponse response) {
                            super.onSuccess(response);
                            onExchangesLoaded(response.getList());
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            CoinPresenter2.this.getView().showError();
                        }

                        @Override
                        public void onFailure(@Nullable ExchangeResponse response) {
                            super.onFailure(response);
                            CoinPresenter2.this.getView().showError();
                        }
                    }));
        } else {
            getView().showEmpty();
        }
    }

    /**
     * Lists are cleared only when the response has data, so an empty response shows the empty
     * state without clearing rows already built.
     */
    private void onExchangesLoaded(List<Exchange> exchanges) {
        if (exchanges != null && exchanges.size() > 0) {
            visiblePriceItems.clear();
            allPriceItems.clear();
            cacheExchanges(exchanges);
        } else {
            getView().showEmpty();
        }
    }

    /**
     * The map must be filled before loadCoins runs, because bindCoins reads prices from it.
     */
    private void cacheExchanges(List<Exchange> exchanges) {
        for (Exchange exchange : exchanges) {
            exchangeMap.put(exchange.getCode(), exchange);
        }
        loadCoins();
    }

    /**
     * 上传配置的价格提醒到服务器
     **/
    public void savePriceConfigs() {
        // Only visible rows with upload set are collected; rows hidden behind the footer are not
        // examined.
        if (!pendingSetup) {
            List<PriceConfig> configsToUpload = new ArrayList<>();
            PriceConfig priceConfig = null;
            for (PriceConfigBean priceConfigBean : visiblePriceItems) {
                priceConfig = priceConfigBean.getPriceConfig();
                if (priceConfig.isUpload()) {
                    configsToUpload.add(priceConfig);
                }
            }
            // The server upload happens first, and the local copy is then written from the same
            // list.
            uploadPriceAlerts(configsToUpload);
            // 保存价格提醒配置到本地
            StringBuffer buffer = new StringBuffer();
            // Joins the Gson output of each config into a JSON array by hand: one config gives
            // "[c0]" and three give "[c0,c1,c2]". With none, an empty string is stored, which
            // loadSavedPriceConfigs reads as no alerts.
            if (configsToUpload.size() > 0) {
                for (int i = 0; i < configsToUpload.size(); i++) {
                    if (i == 0) {
                        buffer.append("[");
                    }
                    buffer.append(gson.toJson(configsToUpload.get(i)));
                    if (i != configsToUpload.size() - 1) {
                        buffer.append(",");
                    }
                    if (i == configsToUpload.size() - 1) {
                        buffer.append("]");
                    }
                }
                ConfigUtils.putString("user_config", "config_local_price_config", buffer.toString());
            } else {
                ConfigUtils.putString("user_config", "config_local_price_config", "");
            }
        }
    }

    private void uploadPriceAlerts(List<PriceConfig> configsToUpload) {
        // Nothing is sent when the push SDK has no client id; savePriceConfigs still stores the
        // alerts locally.
        String cid = PushManager.getInstance().getClientid(getActivity());
        if (!TextUtils.isEmpty(cid)) {
            PostParams.PostParamsBuilder builder = ParamsFactory.postParams();
            builder.setUrl(ApiUrls.PUSH_PRICE_SETTINGS)
                    .addParam("cid", cid)
                    .addParam("deviceToken", "")
                    .addParam("deviceType", "2")
                    .addParam("userAgent", "M:exampleapp:phone:android")
                    .addParam("version", String.valueOf(207))
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.currentLocaleTag());
            // Users who are not signed in are sent with userId "0".
            if (TextUtils.isEmpty(UserSession.getInstance().getUid())) {
                builder.addParam("userId", "0");
            } else {
                builder.addParam("userId", UserSession.getInstance().getUid());
            }
            // An empty or null list is sent as "[]".
            if (null != configsToUpload && configsToUpload.size() > 0) {
                builder.addParam("priceListJson", buildPriceListJson(configsToUpload));
            } else {
                builder.addParam("priceListJson", "[]");
            }
            PostParams postParams = builder.build();
            // The request is given a null callback, so its response is not handled here.
            NetworkClient.getInstance().request(postParams, ExchangeResponse.class, null);
        }
    }

    /**
     * Each config yields up to two PushPrice entries, both with currency "1" and price type "1":
     * tprice becomes condition "1" and bprice becomes condition "2". A price of "" or "0" yields
     * no entry. Example: tprice "9000" with bprice "0" gives one entry with condition "1". Entries
     * are joined into an array the same way savePriceConfigs joins configs, and if every price is
     * skipped the result is empty.
     */
    private String buildPriceListJson(List<PriceConfig> configsToUpload) {
        PushPrice pushPrice = null;
        StringBuffer buffer = new StringBuffer();
        List<PushPrice> priceList = new ArrayList<>();
        PriceConfig priceConfig = null;
        for (PriceConfig upload : configsToUpload) {
            priceConfig = upload;
            if (!"".equals(priceConfig.getTprice()) && !"0".equals(priceConfig.getTprice())) {
                pushPrice = new PushPrice();
                pushPrice.setSymbolId(priceConfig.getCode());
                pushPrice.setPrice(priceConfig.getTprice());
                pushPrice.setCurrency("1");
                pushPrice.setPriceType("1");
                pushPrice.setPriceCondition("1");
                priceList.add(pushPrice);
            }
            if (!"".equals(priceConfig.getBprice()) && !"0".equals(priceConfig.getBprice())) {
                pushPrice = new PushPrice();
                pushPrice.setSymbolId(priceConfig.getCode());
                pushPrice.setPrice(priceConfig.getBprice());
                pushPrice.setCurrency("1");
                pushPrice.setPriceType("1");
                pushPrice.setPriceCondition("2");
                priceList.add(pushPrice);
            }
        }
        for (int i = 0; i < priceList.size(); i++) {
            if (i == 0) {
                buffer.append("[");
            }
            buffer.append(gson.toJson(priceList.get(i)));
            if (i != priceList.size() - 1) {
                buffer.append(",");
            }
            if (i == priceList.size() - 1) {
                buffer.append("]");
            }
        }
        return buffer.toString();
    }

    /**
     * What the hosting screen provides: the ListView that receives the adapter and footer, plus
     * the four display states. The view itself is handed to LifecycleResponseCallback.create and
     * RxUtils.bindToLifecycleIo.
     */
    public interface CoinPresenterView extends LifecycleHost {
        ListView getListView();

        void showLoading();

        void showError();

        void showContent();

        void showEmpty();
    }
}
