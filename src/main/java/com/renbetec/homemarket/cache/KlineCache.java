/*
 * Keeps the list entries for one symbol: the exchange rows from each poll, plus one kline card
 * placed second whenever rows exist. History responses trim the series to the newest 240 klines. A
 * live tick either replaces the newest kline or drops the oldest and appends. A row whose code
 * equals the symbol copies its current price into the newest kline's close. viewHandlers is a
 * single list instance that callers hold and buildViewHandlers refills.
 */
package com.renbetec.homemarket.cache;

import android.text.TextUtils;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.bean.ExchangeItemBean;
import com.renbetec.homemarket.bean.KlineBean;
import com.renbetec.market.ReqKlineResponse;
import com.renbetec.market.bean.LastKlineResponse;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.ArrayList;
import java.util.List;

public class KlineCache {

    private String symbol;
    private KlineBean klineBean;
    private List<ExchangeItemBean> items;
    private List<ViewHandlerNameProvider> viewHandlers;

    public KlineCache(String symbol) {
        this.symbol = symbol;
        this.klineBean = new KlineBean();
        klineBean.setSymbol(symbol);
        // Created once and afterwards only cleared and refilled, so an adapter given
        // getViewHandlers() keeps seeing the current entries.
        this.viewHandlers = new ArrayList<>();
    }

    public void onKlineResponse(ReqKlineResponse response) {
        List<KlineInfo> list = response.getData();
        if (list == null || list.isEmpty()) return;
        if (symbol.equals(response.getSymbol())) {
            // Example: 300 klines give size 299 and index 59, so indices 59 down to 0 are removed
            // and 240 remain. With 240 or fewer, index is negative and nothing is removed.
            // Removing from the top down keeps the lower indices valid.
            int size = list.size() - 1;
            int index = size - 240;

            // keep only the newest 240 klines
            for (int i = size; i >= 0; i--) {
                if (i > index) continue;
                list.remove(i);
            }
            klineBean.setKlines(list);
            buildViewHandlers();
        }
    }

    public void updateItems(List<ExchangeItemBean> items) {
        this.items = items;
        // Only the first row whose code equals the symbol feeds the chart; items and each row's
        // exchange must be non-null.
        for (ExchangeItemBean item : items) {
            if (symbol.equals(item.getExchange().getCode())) {
                updateLastPrice(item);
                break;
            }
        }
        buildViewHandlers();
    }

    public List<ViewHandlerNameProvider> buildViewHandlers() {
        viewHandlers.clear();
        if (items != null) {
            viewHandlers.addAll(items);
        }
        if (viewHandlers.size() > 0) {
            // The card goes after the first row; with no rows it is left out, even when klines are
            // loaded.
            viewHandlers.add(1, klineBean);
        }
        return viewHandlers;
    }

    public List<ViewHandlerNameProvider> getViewHandlers() {
        return viewHandlers;
    }

    public void updateLastPrice(ExchangeItemBean exchangeBean) {
        if (klineBean.getKlines().size() == 0) {
            return;
        }
        String price = exchangeBean.getExchange().getCprice();
        if (TextUtils.isEmpty(price)) {
            return;
        }
        KlineInfo lastKlineInfo = klineBean.getKlines().get(klineBean.getKlines().size() - 1);
        // A non-numeric price makes parseDouble throw NumberFormatException to the caller.
        lastKlineInfo.setClose(Double.parseDouble(price));
    }

    public void onLastKlineResponse(LastKlineResponse lastKlineResponse) {
        if (lastKlineResponse == null || !lastKlineResponse.isSuccess()) {
            return;
        }
        if (!symbol.equals(lastKlineResponse.getSymbol())) {
            return;
        }
        if (klineBean.getKlines().isEmpty()) {
            return;
        }
        KlineInfo lastKlineInfo = klineBean.getKlines().get(klineBean.getKlines().size() - 1);
        // A matching id means the tick updates the current minute, so it replaces the newest
        // kline. A new id rolls the window, dropping the oldest so the length stays the same.
        if (lastKlineInfo.getId() == lastKlineResponse.getTick().getId()) {
            klineBean.getKlines().remove(klineBean.getKlines().size() - 1);
        } else {
            klineBean.getKlines().remove(0);
        }
        klineBean.getKlines().add(lastKlineResponse.getTick());
    }

    public void setExchangeCodes(ExchangeCodes exchangeCodes) {
        if (klineBean != null) {
            klineBean.setExchangeCodes(exchangeCodes);
        }
    }

}
