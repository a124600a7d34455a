/*
 * Keeps a five-level order book and a last-price row for the selected symbol current from
 * websocket pushes, and shows them through a weakly held view. subscribeMarket sends depth and
 * detail subscriptions, each with a callback. The callbacks parse the JSON, drop messages for
 * other symbols, and write into fixed ask, bid and summary row objects. refreshRows then rebuilds
 * the one adapter list. After a subscribe, a task checks the socket every five seconds and cancels
 * the subscription once it is disconnected.
 */
package com.renbetec.trade.order;

import com.alibaba.fastjson.JSON;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.baselib.viewhandler.list.ItemListAdapter;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.market.bean.MarketDetailResponse;
import com.renbetec.trade.bean.AmountSelectItem;
import com.renbetec.trade.bean.TradeBuySellData;
import com.renbetec.trade.bean.TradeDepthResponse;
import com.renbetec.trade.bean.TradeFormItem;
import com.renbetec.trade.listener.OnItemActionListener;
import com.renbetec.trade.presenter.TradeSpotPresenter;
import com.renbetec.websocket.SocketManager;
import com.renbetec.websocket.bean.KeyValueStore;
import com.renbetec.websocket.bean.MarketDepthSub;
import com.renbetec.websocket.bean.MarketDetailSub;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TradeMarketTracker {
    /**
     * Step sent with each depth subscription; it starts at "step0" and changes through
     * changeDepthStep.
     */
    public String depthStep = "step0";
    /**
     * Held weakly so the tracker does not keep the view alive; getView returns null once the view
     * is gone, and refreshRows then skips the adapter call.
     */
    private WeakReference<TradeSpotPresenter.SpotView> viewRef;
    private List<ViewHandlerNameProvider> rows;
    private ItemListAdapter<ViewHandlerNameProvider> rowAdapter;
    private List<TradeFormItem> askRows;
    private List<TradeFormItem> bidRows;
    private AmountSelectItem summaryRow;
    /**
     * Previous close price; it starts at 0, so the first positive close marks the summary row as
     * rising.
     */
    private double lastPrice;
    private OnItemActionListener listener;
    private KeyValueStore<TradeDepthResponse> depthCallback = new KeyValueStore<TradeDepthResponse>() {
        @Override
        public void put(TradeDepthResponse data) {
            onDepth(data);
        }

        @Override
        public TradeDepthResponse get(String key) {
            return parse(key);
        }

        public TradeDepthResponse parse(String data) {
            return JSON.parseObject(data, TradeDepthResponse.class);
        }

        public void onDepth(TradeDepthResponse data) {
            // Messages for any symbol other than the one now selected in SymbolConfig are dropped.
            if (data != null && data.getSymbol().equals(SymbolConfig.getInstance().getSymbol())) {
                TradeBuySellData tick = data.getTick();
                List<Double[]> asks = tick.getAsks();
                List<Double[]> bids = tick.getBids();
                if (asks != null && bids != null) {
                    // One maximum for both sides, so ask and bid bar widths share a scale.
                    double magnitude = getMaxDepthVolume(tick);
                    fillRows(askRows, asks, magnitude, 1);
                    fillRows(bidRows, bids, magnitude, 0);
                    refreshRows();
                }
            }
        }
    };
    private KeyValueStore<MarketDetailResponse> detailCallback = new KeyValueStore<MarketDetailResponse>() {
        @Override
        public void put(MarketDetailResponse data) {
            onDetail(data);
        }

        @Override
        public MarketDetailResponse get(String key) {
            return parse(key);
        }

        public MarketDetailResponse parse(String data) {
            return JSON.parseObject(data, MarketDetailResponse.class);
        }

        public void onDetail(MarketDetailResponse data) {
            if (data != null && data.getSymbol().equals(SymbolConfig.getInstance().getSymbol())) {
                double newPrice = data.getTick().getClose();
                summaryRow.setPercent(newPrice);
                // Selected only when the close is strictly higher than the previous one; an equal
                // close clears it.
                summaryRow.setSelected(newPrice > lastPrice);
                lastPrice = newPrice;
                refreshRows();
            }
        }
    };
    // Drops the subscription once the socket is no longer connected, otherwise checks again later.
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!SocketManager.clientFor(SymbolConfig.getInstance().getSymbol()).isConnected()) {
                setSubscribed(SymbolConfig.getInstance().getSymbol(), true);
            } else {
                // Reposts itself, so the check repeats every 5000 ms while connected. Once
                // cancelled, it is not posted again until the next subscribe.
                MainThreadHandler.getInstance().postDelayed(this, 5000);
            }
        }
    };

    public TradeMarketTracker(TradeSpotPresenter.SpotView v) {
        viewRef = new WeakReference<>(v);
        rows = new ArrayList<>();
        rowAdapter = new ItemListAdapter<>(rows);
        askRows = new ArrayList<>();
        bidRows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            askRows.add(new TradeFormItem());
            bidRows.add(new TradeFormItem());
        }
        summaryRow = new AmountSelectItem();
    }

    /**
     * Returns the largest volume (index 1) among the first five bids and first five asks, or 0 if
     * there are none. Example: bid volumes 2, 7, 3 and ask volumes 5, 1 give 7.
     */
    private double getMaxDepthVolume(TradeBuySellData tick) {
        double result = 0;
        if (tick != null && tick.getBids() != null) {
            for (int i = 0, len = Math.min(5, tick.getBids().size()); i < len; i++) {
                result = result < tick.getBids().get(i)[1] ? tick.getBids().get(i)[1] : result;
            }
            if (tick != null && tick.getAsks() != null) {
                for (int i = 0, len = Math.min(5, tick.getAsks().size()); i < len; i++) {
                    result = result < tick.getAsks().get(i)[1] ? tick.getAsks().get(i)[1] : result;
                }
            }
        }
        return result;
    }

    /**
     * Each row is first disabled. Rows with a level get price, volume, bar percent, level number
     * from 1, listener and side. Rows past the data stay disabled and keep their old values.
     */
    private void fillRows(List<TradeFormItem> rows, List<Double[]> datum, double magnitude, int type) {
        int len = Math.min(5, datum.size());
        for (int i = 0; i < rows.size(); i++) {
            TradeFormItem row = rows.get(i);
            row.setEnabled(false);
            if (i < len) {
                row.setEnabled(true);
                row.setPrice(datum.get(i)[0]);
                row.setAmount(datum.get(i)[1]);
                double s = datum.get(i)[1];
                // Share of the largest visible volume, at least 1
                int percent = (int) (Double.compare(magnitude, 0) == 0 ? 1 : (s * 100 / magnitude));
                // Example: magnitude 8 and volume 2 give 25. Volume 0.04 gives 0.5, which the cast
                // turns to 0 and this check raises to 1. A magnitude of 0 gives 1.
                if (percent < 1) {
                    percent = 1;
                }
                row.setPriceScale(percent);
                row.setAmountScale(i + 1);
                row.setListener(listener);
                row.setScale(type);
            }
        }
        // Ask rows are shown with the lowest price at the bottom
        if (type == 1) {
            // The list is reversed in place on every call. The next call rewrites or disables
            // every row from index 0 again, so the order stays correct.
            Collections.reverse(rows);
        }
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setListener(OnItemActionListener l) {
        listener = l;
    }

    /**
     * An unchanged step does nothing. Cancelling the old step also stops the poll task and clears
     * the rows before the new step is subscribed.
     */
    public void changeDepthStep(String symbol, String newStep) {
        if (!depthStep.equals(newStep)) {
            subscribeMarket(symbol, depthStep, true);
            depthStep = newStep;
            subscribeMarket(symbol, depthStep, false);
        }
    }

    public void setSubscribed(String symbol, boolean cancel) {
        subscribeMarket(symbol, depthStep, cancel);
    }

    /**
     * Does nothing if the symbol is null or has no socket client. A subscribe starts the 5-second
     * poll; a cancel stops it, resets every row and pushes the empty rows to the view.
     */
    private void subscribeMarket(String symbol, String step, boolean cancel) {
        if (symbol != null && SocketManager.clientFor(symbol) != null) {
            SocketManager.clientFor(symbol).send(new MarketDepthSub(!cancel, symbol, step), depthCallback);
            SocketManager.clientFor(symbol).send(new MarketDetailSub(!cancel, symbol), detailCallback);
            if (!cancel) {
                MainThreadHandler.getInstance().postDelayed(pollTask, 5000);
            } else {
                MainThreadHandler.getInstance().cancel(pollTask);
                resetRows();
                refreshRows();
            }
        }
    }

    public void resetRows() {
        for (TradeFormItem row : askRows) {
            row.reset();
        }
        for (TradeFormItem row : bidRows) {
            row.reset();
        }
        summaryRow.reset();
    }

    /**
     * Rebuilds the list as five asks, the summary row and five bids, eleven items in all, and
     * hands the same adapter to the view again.
     */
    private void refreshRows() {
        rows.clear();
        rows.addAll(askRows);
        rows.add(summaryRow);
        rows.addAll(bidRows);
        if (getView() != null) {
            getView().setItemAdapter(rowAdapter);
        }
    }

    public TradeSpotPresenter.SpotView getView() {
        return viewRef.get();
    }
}
