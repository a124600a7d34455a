/*
 * Keeps candles keyed by id in a sorted map and redraws a candlestick chart from them whenever the
 * data or a display option changes. Each setter stores its flag, mirrors it onto the chart where
 * the chart has a matching setter, then calls refreshChart. refreshChart pushes either the newest
 * candle or the whole series, recomputes the enabled overlays and the selected sub-chart from one
 * snapshot, and requests a redraw. Every public method synchronizes on the controller, so the map
 * and flags do not change during a refresh.
 */
package com.renbetec.market;

import com.renbetec.entity.LineEntity;
import com.renbetec.utils.TechnicalIndicators;
import com.renbetec.view.MACandleStickChart;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class KlineChartController {

    private MACandleStickChart chart;
    private boolean landscape;
    private boolean countMaEnabled;
    private boolean maEnabled;
    private boolean bollEnabled;
    private int subChartType;

    /**
     * The TreeMap orders candles by ascending id, so values() returns them in id order with the
     * highest id last. A repeated id replaces the earlier candle instead of adding a second one.
     */
    private Map<Long, KlineInfo> klineMap = new TreeMap<>();

    public KlineChartController(MACandleStickChart chart, boolean landscape) {
        this.chart = chart;
        this.landscape = landscape;
    }

    /**
     * refreshChart(true) hands the chart the highest-id candle, which is this candle only when its
     * id is the largest so far. Overlays are still recomputed over the full series.
     */
    public synchronized void addKlineInfo(KlineInfo klineInfo) {
        klineMap.put(klineInfo.getId(), klineInfo);
        refreshChart(true);
    }

    public synchronized void setKlineList(List<? extends KlineInfo> klineInfos) {
        klineMap.clear();
        // A null list is treated as empty, so the map stays cleared and the chart is given no
        // candles.
        final List<? extends KlineInfo> data = klineInfos == null ? new ArrayList<>() : klineInfos;
        for (KlineInfo k : data) {
            klineMap.put(k.getId(), k);
        }
        refreshChart(false);
    }

    public synchronized void setBollEnabled(boolean enabled) {
        this.bollEnabled = enabled;
        chart.setBOLL(enabled);
        refreshChart(false);
    }

    public synchronized void setCountMaEnabled(boolean enabled) {
        this.countMaEnabled = enabled;
        chart.setCountMA(enabled);
        refreshChart(false);
    }

    public synchronized void setMaEnabled(boolean enabled) {
        this.maEnabled = enabled;
        chart.setMA(enabled);
        refreshChart(false);
    }

    public synchronized void setLandscape(boolean landscape) {
        this.landscape = landscape;
        refreshChart(false);
    }

    public synchronized void setSubChartType(int subChartType) {
        this.subChartType = subChartType;
        refreshChart(false);
    }

    private synchronized void refreshChart(boolean appended) {
        List<KlineInfo> klines = new ArrayList<>(klineMap.values());
        // On the incremental path only the last candle is added. A full reload, or an empty map,
        // replaces all of the chart's data with the snapshot.
        if (appended && klines != null && klines.size() > 0) {
            chart.addData(klines.get(klines.size() - 1));
        } else {
            chart.setOHLCData(klines);
        }
        // Loading completion and resetKline run only on full reloads, never on single-candle
        // updates.
        if (!appended) {
            chart.setLoadingComPlete(true);
        }
        if (maEnabled) {
            updateMaLines(klines);
        }
        if (countMaEnabled) {
            updateCountMaLines(klines);
        }
        if (bollEnabled) {
            updateBollData(klines);
        }
        // This step runs on every refresh. A subChartType of 0, or any value outside 1 to 4,
        // leaves the sub-chart data untouched.
        updateSubChart(subChartType, klines);
        if (!appended) {
            chart.resetKline();
        }
        chart.postInvalidate();
    }

    // 1: MACD, 2: KDJ, 3: RSI, 4: WR
    private void updateSubChart(int subChartType, List<KlineInfo> klines) {
        // Only the selected indicator is computed from the snapshot and passed to the chart.
        switch (subChartType) {
            case 1:
                chart.setMACDData(TechnicalIndicators.macd(klines));
                break;
            case 2:
                chart.setKDJData(TechnicalIndicators.kdj(klines));
                break;
            case 3:
                chart.setRSIData(TechnicalIndicators.rsi(klines));
                break;
            case 4:
                chart.setWRData(TechnicalIndicators.williamsR(klines));
                break;
            default:
                break;
        }
    }

    private void updateBollData(List<KlineInfo> klines) {
        chart.setBollData(TechnicalIndicators.bollinger(klines));
    }

    /**
     * Landscape draws only the 60-period line, in yellow. Portrait draws it in green, followed by
     * the 10- and 30-period lines. Each title and divider carries the same period as its
     * movingAverage call.
     */
    private void updateMaLines(List<KlineInfo> klines) {
        List<LineEntity> maDataList = new ArrayList<>();
        LineEntity ma10 = new LineEntity();
        ma10.setTitle("MA60");
        if (landscape) {
            ma10.setLineColor(0xffffff00);
        } else {
            ma10.setLineColor(0xFF00FF00);
        }
        ma10.setLineData(TechnicalIndicators.movingAverage(klines, 60, 1));
        ma10.setDivider(60);
        maDataList.add(ma10);
        if (!landscape) {
            LineEntity ma5 = new LineEntity();
            ma5.setTitle("MA10");
            ma5.setLineColor(0xffffffff);
            ma5.setLineData(TechnicalIndicators.movingAverage(klines, 10, 1));
            ma5.setDivider(10);
            maDataList.add(ma5);
            LineEntity ma30 = new LineEntity();
            ma30.setTitle("MA30");
            ma30.setLineColor(0xffffff00);
            ma30.setLineData(TechnicalIndicators.movingAverage(klines, 30, 1));
            ma30.setDivider(30);
            maDataList.add(ma30);
        }
        chart.setLineData(maDataList);
    }

    /**
     * Builds the 5- and 10-period lines for setCountLineData, passing 2 as the last movingAverage
     * argument where the price lines pass 1.
     */
    private void updateCountMaLines(List<KlineInfo> klines) {
        List<LineEntity> countData = new ArrayList<>();
        LineEntity ma5 = new LineEntity();
        ma5.setTitle("MA5");
        ma5.setLineColor(0xffffffff);
        ma5.setLineData(TechnicalIndicators.movingAverage(klines, 5, 2));
        ma5.setDivider(5);
        countData.add(ma5);
        LineEntity ma10 = new LineEntity();
        ma10.setTitle("MA10");
        ma10.setLineColor(0xffffff00);
        ma10.setLineData(TechnicalIndicators.movingAverage(klines, 10, 2));
        ma10.setDivider(10);
        countData.add(ma10);
        chart.setCountLineData(countData);
    }
}
