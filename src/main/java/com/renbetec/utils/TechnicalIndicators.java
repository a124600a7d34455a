/*
 * Computes chart indicator series from a list of KlineInfo candles: Williams %R, RSI, KDJ, MACD,
 * moving averages and Bollinger bands. It also has helpers that find the maximum or minimum across
 * several series within an index range. Every series is indexed like the candle list, and its
 * leading entries hold 0 (or zero Boll objects) until a full window is available. Apart from
 * movingAverage, which keeps a running sum, each value is worked out again from its own window.
 * The public static periods are read at each call, so changing one moves both the values and the
 * zero padding.
 */
package com.renbetec.utils;

import com.renbetec.entity.Boll;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.ArrayList;
import java.util.List;

public class TechnicalIndicators {

    //wr线
    public static int wr1Period = 10;
    /**
     * Two Williams %R lines are produced, one for each of these periods.
     */
    public static int wr2Period = 6;

    //rsi线
    public static int rsi1Period = 6;
    public static int rsi2Period = 12;
    public static int rsi3Period = 24;

    //kdj线
    public static int kdjPeriod = 9;
    /**
     * kSmoothPeriod is how many raw stochastic windows are averaged into one K. dSmoothPeriod is
     * how many K values are averaged into one D.
     */
    public static int kSmoothPeriod = 3;
    public static int dSmoothPeriod = 3;

    //macd线
    private static int macdFastPeriod = 12;
    /**
     * The slow period sets the DIFF padding (26 - 1 = 25 zeros). Slow plus signal sets the DEA and
     * MACD padding (26 + 9 - 2 = 33 zeros).
     */
    public static int macdSlowPeriod = 26;
    public static int macdSignalPeriod = 9;

    /**
     * PERCENT_R(威廉指标)
     */

    public static List<List<Float>> williamsR(List<KlineInfo> kLineBeanList) {

        //存放指定周期的威廉指标值
        List<Float> dataList1 = null;
        List<Float> dataList2 = null;
        //存放全部威廉指标值
        List<List<Float>> totalDataList = new ArrayList<>();
        dataList1 = new ArrayList<>();
        dataList2 = new ArrayList<>();

        //计算第一个威廉指标值
        for (int i = 0; i < kLineBeanList.size(); i++) {
            // Index period - 1 is the first one with a full window behind it; with wr1Period 10,
            // indices 0 to 8 get 0.
            if (i >= wr1Period - 1) {
                dataList1.add(williamsRAt(kLineBeanList, i, wr1Period));
            } else {
                dataList1.add(0f);
            }
        }

        //计算第二个威廉指标值
        for (int i = 0; i < kLineBeanList.size(); i++) {
            if (i >= wr2Period - 1) {
                dataList2.add(williamsRAt(kLineBeanList, i, wr2Period));
            } else {
                dataList2.add(0f);
            }
        }

        //总的数据集合
        totalDataList.add(dataList1);
        totalDataList.add(dataList2);
        return totalDataList;
    }

    /**
     * Distance of the close below the window high, as a percent of the range: high 110, low 100,
     * close 105 gives 50. Requires location >= period - 1.
     */
    private static float williamsRAt(List<KlineInfo> kLineBeanList, int location, int period) {
        double maxPrice = 0;
        double minPrice = 0;
        double cutPrice = 0;
        float value = 0;
        //找出最大最小值
        for (int i = location; i >= location - period + 1; i--) {
            double high = kLineBeanList.get(i).getHigh();
            if (i == location) {
                maxPrice = high;
            } else if (maxPrice < high) {
                maxPrice = high;
            }
        }

        for (int i = location; i >= location - period + 1; i--) {
            double low = kLineBeanList.get(i).getLow();
            if (i == location) {
                minPrice = low;
            } else if (minPrice > low) {
                minPrice = low;
            }
        }
        // A flat window would divide by zero. Adding 1 to the high instead means that when close,
        // high and low are all c, the result is (c + 1 - c) * 100 / 1 = 100.
        if (maxPrice == minPrice) {
            maxPrice = maxPrice + 1;
        }
        //收盘价
        cutPrice = kLineBeanList.get(location).getClose();
        //计算威廉指标
        value = (float) ((maxPrice - cutPrice) * 100 / (maxPrice - minPrice));
        return value;
    }


    /**
     * Mean close of the 20 candles ending at location; needs location >= 19, which bollinger
     * ensures.
     */
    private static float meanClose(List<KlineInfo> kLineBeanList, int location) {
        float m = 0;
        float meanData = 0;
        for (int i = location; i >= location - 20 + 1; i--) {
            m += kLineBeanList.get(i).getClose();
        }
        meanData = m / 20;
        return meanData;
    }

    /**
     * Population standard deviation (divided by 20) of the same 20 closes that meanClose uses; the
     * mean is computed again here.
     */
    private static float stdDevClose(List<KlineInfo> kLineBeanList, int location) {

        float m = 0;
        float meanData = 0;
        for (int i = location; i >= location - 20 + 1; i--) {
            m += kLineBeanList.get(i).getClose();
        }
        meanData = m / 20;
        float varianceData = 0;
        for (int i = location; i >= location - 20 + 1; i--) {
            varianceData += (kLineBeanList.get(i).getClose() - meanData) * (kLineBeanList.get(i).getClose() - meanData);
        }

        return (float) Math.sqrt(varianceData / 20);
    }


    /**
     * RSI(相对强弱指标)
     */

    public static List<List<Float>> rsi(List<KlineInfo> kLineBeanList) {
        //存放指定周期的rsi指标值
        List<Float> dataList1 = null;
        List<Float> dataList2 = null;
        List<Float> dataList3 = null;

        //存放全部rsi指标值
        List<List<Float>> totalDataList = new ArrayList<>();
        dataList1 = new ArrayList<>();
        dataList2 = new ArrayList<>();
        dataList3 = new ArrayList<>();
        totalDataList.add(dataList1);
        totalDataList.add(dataList2);
        totalDataList.add(dataList3);

        //计算rsi指标值

        for (int i = 0; i < kLineBeanList.size(); i++) {
            // RSI starts at index period, not period - 1, because each step compares with the
            // previous close; with rsi1Period 6 the first value is at index 6.
            if (i >= rsi1Period) {
                dataList1.add(rsiAt(kLineBeanList, i, rsi1Period));
            } else {
                dataList1.add(0f);
            }
            if (i >= rsi2Period) {
                dataList2.add(rsiAt(kLineBeanList, i, rsi2Period));
            } else {
                dataList2.add(0f);
            }
            if (i >= rsi3Period) {
                dataList3.add(rsiAt(kLineBeanList, i, rsi3Period));
            } else {
                dataList3.add(0f);
            }
        }
        return totalDataList;
    }

    /**
     * Sums the rises and the absolute moves over period close-to-close changes and returns 100
     * times their ratio. Closes 10, 12, 11, 13 with period 3 at location 3 give changes +2, -1,
     * +2, so 100 * 4 / 5 = 80.
     */
    private static float rsiAt(List<KlineInfo> kLineBeanList, int location, int period) {
        double cutStrengthSum = 0;
        double tradeStrengthSum = 0;
        float value = 0;
        double gain = 0;
        double absChange = 0;
        //收盘价
        for (int i = location; i >= location - period + 1; i--) {
            // Index 0 has no previous close; rsi only calls this with location >= period, so the
            // window starts at index 1 or later.
            if (i > 0) {
                double close = kLineBeanList.get(i).getClose();
                double previousClose = kLineBeanList.get(i - 1).getClose();
                gain = gainOf(close, previousClose);
                cutStrengthSum += gain;
                double temp2 = close - previousClose;
                absChange = Math.abs(temp2);
                tradeStrengthSum += absChange;
            }
        }
        // With no movement in the window both sums are 0; setting the divisor to 1 makes the
        // result 0 instead of NaN.
        if (tradeStrengthSum == 0) {
            tradeStrengthSum = 1;
        }
        value = (float) (100 * cutStrengthSum / tradeStrengthSum);
        return value;
    }


    /**
     * Only the rising part of a change counts: 12 after 10 gives 2, while 9 after 10 gives 0.
     */
    private static double gainOf(double param1, double param2) {
        double temp = param1 - param2;
        if (temp < 0) {
            return 0;
        } else {
            return temp;
        }
    }

    /**
     * KDJ(随机指标KDJ)
     */
    public static List<List<Float>> kdj(List<KlineInfo> kLineBeanList) {

        //存放指定周期的kdj指标值
        List<Float> dataListK = null;
        List<Float> dataListD = null;
        List<Float> dataListJ = null;

        //存放全部kdj指标值
        List<List<Float>> totalDataList = new ArrayList<>();
        dataListK = new ArrayList<>();
        dataListD = new ArrayList<>();
        dataListJ = new ArrayList<>();
        totalDataList.add(dataListK);
        totalDataList.add(dataListD);
        totalDataList.add(dataListJ);

        // K gets kdjPeriod + 1 = 10 zeros, and real values start at kdjPeriod + kSmoothPeriod - 2
        // = 10. The two counts agree only while kSmoothPeriod is 3, and keeping them equal keeps K
        // indexed like the candles. With fewer candles than the padding, each list is still padded
        // to full length.
        for (int i = 0; i < kdjPeriod + 1; i++) {
            dataListK.add(0f);
        }
        // D and J each get 9 + 3 + 3 - 3 = 12 zeros, matching the index where their real values
        // start.
        for (int i = 0; i < kdjPeriod + kSmoothPeriod + dSmoothPeriod - 3; i++) {
            dataListD.add(0f);
        }
        for (int i = 0; i < kdjPeriod + kSmoothPeriod + dSmoothPeriod - 3; i++) {
            dataListJ.add(0f);
        }

        //计算K
        for (int i = 0; i < kLineBeanList.size(); i++) {
            // K values are appended in order starting at index 10, right after the 10 padding
            // zeros, so dataListK.get(i) belongs to candle i.
            if (i >= kdjPeriod + kSmoothPeriod - 2) {
                dataListK.add(stochasticValue(kLineBeanList, i, kdjPeriod));
            }
        }
        //计算D
        for (int i = 0; i < kLineBeanList.size(); i++) {
            if (i >= kdjPeriod + kSmoothPeriod + dSmoothPeriod - 3) {
                // Averages dataListK at indices i - 2 to i; at i = 12 these are the first three
                // real K values, at 10, 11 and 12.
                dataListD.add(smoothAverage(i, dSmoothPeriod, dataListK));
            }
        }
        //计算J
        for (int i = 0; i < kLineBeanList.size(); i++) {
            if (i >= kdjPeriod + kSmoothPeriod + dSmoothPeriod - 3) {
                // J = 3K - 2D, so K 80 and D 70 give 100; J can fall outside the 0 to 100 range.
                dataListJ.add(3 * dataListK.get(i) - 2 * dataListD.get(i));
            }
        }
        return totalDataList;
    }

    /**
     * Plain mean of the period entries ending at location; needs location >= period - 1.
     */
    private static float smoothAverage(int location, int period, List<Float> dataList) {
        float m = 0;
        float value = 0.0000f;
        for (int i = location; i >= location - period + 1; i--) {
            m += dataList.get(i);
        }
        value = m / period;
        return value;
    }

    /**
     * Average of raw stochastic percent over kSmoothPeriod windows ending at location, location -
     * 1 and location - 2; needs location >= period + kSmoothPeriod - 2.
     */
    private static float stochasticValue(List<KlineInfo> kLineBeanList, int location, int period) {
        double maxPrice = 0;
        double minPrice = 0;
        double cutPrice = 0;
        float value = 0;
        double stochasticValueCount = 0;
        double stochasticValueAvr = 0;
        double price = 0;
        for (int k = 0; k < kSmoothPeriod; k++) {
            // Both bounds are reset on each pass and taken first from the window's newest candle,
            // location - k.
            maxPrice = 0;
            for (int i = location - k; i >= location - k - period + 1; i--) {
                double high = kLineBeanList.get(i).getHigh();
                if (i == location - k) {
                    maxPrice = high;
                } else if (maxPrice < high) {
                    maxPrice = high;
                }
            }
            minPrice = 0;
            for (int i = location - k; i >= location - k - period + 1; i--) {
                double low = kLineBeanList.get(i).getLow();
                if (i == location - k) {
                    minPrice = low;
                } else if (minPrice > low) {
                    minPrice = low;
                }
            }
            //收盘价
            cutPrice = kLineBeanList.get(location - k).getClose();
            price = stochasticPercent(cutPrice, maxPrice, minPrice);
            stochasticValueCount += price;
        }
        stochasticValueAvr = stochasticValueCount / kSmoothPeriod;
        value = (float) stochasticValueAvr;
        return value;
    }

    /**
     * Close 105 in a range of 100 to 110 gives 100 * 5 / 10 = 50. A flat range uses a divisor of
     * 1, which gives 0 when the close equals the low.
     */
    private static double stochasticPercent(double cutPrice, double maxPrice, double minPrice) {
        //按照公式计算
        double pCut = 0;
        double pBott = 0;
        double stochasticValue = 0;
        //分子
        pCut = 100 * (cutPrice - minPrice);
        //分母
        if (maxPrice - minPrice == 0) {
            maxPrice = maxPrice + 1;
        }
        pBott = (maxPrice - minPrice);
        //百分比
        stochasticValue = pCut / pBott;
        return stochasticValue;
    }

    /**
     * MACD(平滑异同平均)
     */

    public static List<List<Float>> macd(List<KlineInfo> kLineBeanList) {
        //存放指定周期的macd指标值
        List<Float> dataListDiff = null;
        List<Float> dataListDea = null;
        List<Float> dataListMacd = null;
        //存放全部macd指标值
        List<List<Float>> totalDataList = new ArrayList<>();
        dataListDiff = new ArrayList<>();
        dataListDea = new ArrayList<>();
        dataListMacd = new ArrayList<>();
        totalDataList.add(dataListDiff);
        totalDataList.add(dataListDea);
        totalDataList.add(dataListMacd);

        // 25 zeros cover indices 0 to 24, so DIFF stays indexed like the candles.
        for (int i = 0; i < macdSlowPeriod - 1; i++) {
            dataListDiff.add(0f);
        }

        //计算diff
        for (int i = 0; i < kLineBeanList.size(); i++) {
            if (i >= macdSlowPeriod - 1) {
                // Fast EMA minus slow EMA, each rebuilt over its own window ending at i; the slow
                // window needs 26 candles, which is why i starts at 25.
                float maxVal = emaOfClose(kLineBeanList, macdFastPeriod, i);
                float minVal = emaOfClose(kLineBeanList, macdSlowPeriod, i);
                dataListDiff.add(maxVal - minVal);
            }
        }
        // 33 = 25 + 9 - 1, so the first DEA window, DIFF[25..33], holds only real DIFF values.
        for (int i = 0; i < macdSignalPeriod + macdSlowPeriod - 2; i++) {
            dataListDea.add(0f);
        }
        //计算dea
        for (int i = 0; i < dataListDiff.size(); i++) {
            // The loop runs over DIFF, whose length is max(candle count, 25); with 33 or fewer
            // candles, DEA and MACD hold only zeros.
            if (i >= macdSignalPeriod + macdSlowPeriod - 2) {
                dataListDea.add(emaOfFloats(dataListDiff, macdSignalPeriod, i));
            }
        }

        for (int i = 0; i < macdSignalPeriod + macdSlowPeriod - 2; i++) {
            dataListMacd.add(0f);
        }

        //计算macd
        for (int i = 0; i < dataListDiff.size(); i++) {
            if (i >= macdSignalPeriod + macdSlowPeriod - 2) {
                float maxVal = dataListDiff.get(i);
                float minVal = dataListDea.get(i);
                // Histogram is twice DIFF minus DEA: DIFF 0.5 and DEA 0.3 give 0.4.
                dataListMacd.add(2 * (maxVal - minVal));
            }
        }

        return totalDataList;
    }


    /**
     * Rebuilds an exponential average from scratch over the period values ending at location, seeded
     * by the first value and using weight 2 / (i + 1) at step i. Values 10 then 20 with period 2 give
     * 10, then (10 + 40) / 3 = 16.67.
     */
    private static float emaOfFloats(List<Float> emaList, int period, int location) {
        double value = 0;
        try {
            for (int i = 1; i <= period; i++) {
                double cutPrf = emaList.get(location - period + i);
                // If an index falls outside the list, the exception is caught and printed, and the
                // value built up to that point is returned.
                value = ((i - 1) * value + 2 * cutPrf) / (i + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (float) value;
    }

    /**
     * Same recurrence as emaOfFloats, applied to closes; needs location >= period - 1.
     */
    private static float emaOfClose(List<KlineInfo> kLineBeanList, int period, int location) {
        double value = 0;
        try {
            //收盘价
            for (int i = 1; i <= period; i++) {
                // The average restarts from the window's first close on every call, so nothing
                // carries over between neighbouring candles.
                double cutPrf = kLineBeanList.get(location - period + i).getClose();
                value = ((i - 1) * value + 2 * cutPrf) / (i + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (float) value;
    }


    /**
     * 计算最大值
     */
    public static float maxOfThreeLists(List<Float> dataList, List<Float> dataList2, List<Float> dataList3, int from, int end) {
        // Scans indices from to end - 1 and skips any index past a list's size. Only dataList sets
        // the starting maximum, at index from; if it has no entry there the start stays 0, so the
        // result is never below 0. An empty range returns 0.
        float maxPrice = 0;
        float temp = 0;

        for (int i = from; i < end; i++) {
            if (i < dataList.size()) {
                temp = dataList.get(i);
                if (i == from) {
                    maxPrice = temp;
                } else if (temp > maxPrice) {
                    maxPrice = temp;
                }
            } else {
                continue;
            }
        }

        // The second and third lists can only raise the maximum; they never set its starting
        // value.
        for (int i = from; i < end; i++) {
            if (i < dataList2.size()) {
                temp = dataList2.get(i);
                if (temp > maxPrice) {
                    maxPrice = temp;
                }
            } else {
                continue;
            }
        }


        for (int i = from; i < end; i++) {
            if (i < dataList3.size()) {
                temp = dataList3.get(i);
                if (temp > maxPrice) {
                    maxPrice = temp;
                }
            } else {
                continue;
            }
        }
        return maxPrice;
    }

    public static float maxOfTwoLists(List<Float> dataList, List<Float> dataList2, int from, int end) {
        float maxPrice = 0;
        float temp = 0;
        // These loops do not check sizes. An index past either list throws; the exception is
        // caught and printed, and the maximum found so far is returned.
        try {
            for (int i = from; i < end; i++) {
                temp = dataList.get(i);
                if (i == from) {
                    maxPrice = temp;
                } else if (temp > maxPrice) {
                    maxPrice = temp;
                }
            }
            for (int i = from; i < end; i++) {
                temp = dataList2.get(i);
                if (temp > maxPrice) {
                    maxPrice = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxPrice;
    }

    /**
     * 计算最小值
     */
    public static float minOfThreeLists(List<Float> dataList, List<Float> dataList2, List<Float> dataList3, int from, int end) {
        // Mirrors maxOfThreeLists with the comparisons reversed. If dataList has no entry at from,
        // the start stays 0, so the result is never above 0.
        float minPrice = 0;
        float temp = 0;
        try {
            for (int i = from; i < end; i++) {
                if (i < dataList.size()) {
                    temp = dataList.get(i);
                    if (i == from) {
                        minPrice = temp;
                    } else if (temp < minPrice) {
                        minPrice = temp;
                    }
                } else {
                    continue;
                }
            }
            for (int i = from; i < end; i++) {
                if (i < dataList2.size()) {
                    temp = dataList2.get(i);
                    if (temp < minPrice) {
                        minPrice = temp;
                    }
                } else {
                    continue;
                }
            }
            for (int i = from; i < end; i++) {
                if (i < dataList3.size()) {
                    temp = dataList3.get(i);
                    if (temp < minPrice) {
                        minPrice = temp;
                    }
                } else {
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minPrice;
    }

    /**
     * Like maxOfTwoLists, an out-of-range index ends the scan early and returns the minimum found
     * so far.
     */
    public static float minOfTwoLists(List<Float> dataList, List<Float> dataList2, int from, int end) {
        float minPrice = 0;
        float temp = 0;

        try {
            for (int i = from; i < end; i++) {
                temp = dataList.get(i);
                if (i == from) {
                    minPrice = temp;
                } else if (temp < minPrice) {
                    minPrice = temp;
                }
            }

            for (int i = from; i < end; i++) {
                temp = dataList2.get(i);
                if (temp < minPrice) {
                    minPrice = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minPrice;
    }


    /**
     * 移动平均函数
     *
     * @param dim       ( 1=Close  2=Amount)
     */
    public static List<Double> movingAverage(List<KlineInfo> klineList, int ma, int dim) {
        List<Double> maData;
        // A period below 2 returns null, not a list, so callers must check for null.
        if (ma < 2) {
            return null;
        }
        maData = new ArrayList<Double>();
        double temp = 0;
        for (int i = 0; i < klineList.size(); i++) {
            double value = 0;
            KlineInfo kLineBean = klineList.get(i);
            double curryDim = 0;
            // A dim other than 1 or 2 reads every input as 0, which gives an all-zero list.
            if (dim == 1) {
                curryDim = kLineBean.getClose();
            } else if (dim == 2) {
                curryDim = kLineBean.getAmount();
            }

            // Indices 0 to ma - 1 only add to the sum and output 0. With ma 2 and closes 1, 2, 3:
            // the sum becomes 1, then 3, then 3 - 1 + 3 = 5, so the outputs are 0, 0 and 2.5.
            if (i < ma) {
                temp = temp + curryDim;
            } else {
                double beforeValue = 0;
                if (dim == 1) {
                    beforeValue = klineList.get(i - ma).getClose();
                } else if (dim == 2) {
                    beforeValue = klineList.get(i - ma).getAmount();
                }
                // Slides the window by adding the new value and dropping the one ma places back,
                // so index i averages candles i - ma + 1 to i.
                temp = curryDim - beforeValue + temp;
                value = temp / ma;
            }
            maData.add(value);
        }
        return maData;
    }


    public static List<Boll> bollinger(List<KlineInfo> kLineBeanList) {
        List<Boll> dataList = new ArrayList<>();
        if (kLineBeanList == null || kLineBeanList.isEmpty()) {
            return dataList;
        }
        // 19 zero entries keep the bands indexed like the candles; with fewer than 20 candles, the
        // result is just these 19 zeros and can be longer than the input.
        for (int m = 0; m < 19; m++) {
            dataList.add(new Boll(0f, 0f, 0f));
        }
        for (int i = 19; i < kLineBeanList.size(); i++) {
            Boll bollData = new Boll();
            float midVal = meanClose(kLineBeanList, i);
            // The bands sit two standard deviations either side of the mean: mean 100 and
            // deviation 3 give 106 and 94.
            float upVal = midVal + 2 * stdDevClose(kLineBeanList, i);
            float lowVal = midVal - 2 * stdDevClose(kLineBeanList, i);
            bollData.setBoll(midVal);
            bollData.setUboll(upVal);
            bollData.setLboll(lowVal);
            dataList.add(bollData);
        }
        return dataList;
    }
}
