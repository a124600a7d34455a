package com.renbetec.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.entity.Boll;
import com.renbetec.entity.LineEntity;
import com.renbetec.websocket.bean.KlineInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * K-line chart: candles (or the close line in time-line mode) with MA or BOLL overlays, volume bars
 * with their MA lines, and an optional sub-chart (1 MACD, 2 KDJ, 3 RSI, 4 WR). Dragging scrolls
 * through the candles, pinching changes how many are shown, a tap asks for the other orientation.
 * The data setters may be called off the UI thread.
 */
public class MACandleStickChart extends View {
    private static final int[] SUB_COLORS = {0xffffffff, 0xffffff00, 0xffff00ff};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private Activity activity;
    private ITouchEventResponse touchResponse;
    private String symbolId;
    private int upColor = 0xffe7474a, downColor = 0xff2eb478;
    private boolean displayAxisTitle, dragChart, jump, canTouchChange, landscape, dayFormat, timeLine;
    private boolean loadingComplete, showMA, showCountMA, showBoll, drawTarget;
    private int maxCandleSticksNum = 48, maxDisplayNum, latitudeNum = 4, longitudeNum = 4, chooseTarget;
    private float maxPrice, minPrice;
    private float displayFrom;

    private List<KlineInfo> ohlc = new ArrayList<>();
    private List<LineEntity> lineData, countLineData;
    private List<Boll> bollData;
    private List<List<Float>> macdData, kdjData, rsiData, wrData;

    public MACandleStickChart(Context context) {
        this(context, null);
    }

    public MACandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xff8d9bb0);
        textPaint.setTextSize(DisplayUtils.dpToPx(9));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragChart) return false;
                getParent().requestDisallowInterceptTouchEvent(true);
                synchronized (MACandleStickChart.this) {
                    displayFrom += dx / candleWidth();
                }
                if (touchResponse != null) touchResponse.onTouchMove();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (jump && touchResponse != null) touchResponse.landscapeChange(!landscape);
                return jump;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!canTouchChange) return false;
                int most = Math.max(10, Math.max(maxDisplayNum, ohlc.size()));
                int shown = Math.round(maxCandleSticksNum / detector.getScaleFactor());
                setMaxCandleSticksNum(Math.max(10, Math.min(most, shown)));
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setContext(Activity activity, ITouchEventResponse response) {
        this.activity = activity;
        this.touchResponse = response;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    /** 1: up red, down green; otherwise up green, down red. */
    public void setLang(int colorMode) {
        upColor = colorMode == 1 ? 0xffe7474a : 0xff2eb478;
        downColor = colorMode == 1 ? 0xff2eb478 : 0xffe7474a;
    }

    public void setDisplayAxisTitle(boolean display) {
        displayAxisTitle = display;
    }

    public void setDragChart(boolean drag) {
        dragChart = drag;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }

    public void setCanTouchChange(boolean canTouchChange) {
        this.canTouchChange = canTouchChange;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setDayFormat(boolean dayFormat) {
        this.dayFormat = dayFormat;
    }

    public void setTimeLineFlag(boolean timeLine) {
        this.timeLine = timeLine;
        postInvalidate();
    }

    public void setLoadingComPlete(boolean complete) {
        loadingComplete = complete;
    }

    public int getMaxCandleSticksNum() {
        return maxCandleSticksNum;
    }

    public synchronized void setMaxCandleSticksNum(int num) {
        float end = displayFrom + maxCandleSticksNum;
        maxCandleSticksNum = Math.max(1, num);
        displayFrom = end - maxCandleSticksNum;
    }

    public void setMaxDisplayNum(int num) {
        maxDisplayNum = num;
    }

    /** Most price lines drawn across the main area (fewer where they would not fit). */
    public void setLatitudeNum(int num) {
        latitudeNum = num;
    }

    /** Vertical grid lines, each labelled with the time under it. */
    public void setLongtitudeNum(int num) {
        longitudeNum = num;
    }

    /** Price range shown until there are candles. */
    public void setMaxPrice(float price) {
        maxPrice = price;
    }

    public void setMinPrice(float price) {
        minPrice = price;
    }

    public void setMA(boolean show) {
        showMA = show;
    }

    public void setCountMA(boolean show) {
        showCountMA = show;
    }

    public void setBOLL(boolean show) {
        showBoll = show;
    }

    public void setChooseTarget(int type) {
        chooseTarget = type;
    }

    public void setDrawTarget(boolean draw) {
        drawTarget = draw;
        postInvalidate();
    }

    public synchronized void setOHLCData(List<KlineInfo> data) {
        ohlc = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    /** Appends a newer candle or replaces the last one of the same id; follows it if the end was shown. */
    public synchronized void addData(KlineInfo kline) {
        boolean atEnd = displayFrom + maxCandleSticksNum >= ohlc.size();
        if (!ohlc.isEmpty() && ohlc.get(ohlc.size() - 1).getId() == kline.getId()) {
            ohlc.set(ohlc.size() - 1, kline);
        } else {
            ohlc.add(kline);
            if (atEnd) displayFrom++;
        }
    }

    /** Shows the newest candles again. */
    public synchronized void resetKline() {
        displayFrom = ohlc.size() - maxCandleSticksNum;
    }

    public synchronized void setLineData(List<LineEntity> data) {
        lineData = data;
    }

    public synchronized void setCountLineData(List<LineEntity> data) {
        countLineData = data;
    }

    public synchronized void setBollData(List<Boll> data) {
        bollData = data;
    }

    public synchronized void setMACDData(List<List<Float>> data) {
        macdData = data;
    }

    public synchronized void setKDJData(List<List<Float>> data) {
        kdjData = data;
    }

    public synchronized void setRSIData(List<List<Float>> data) {
        rsiData = data;
    }

    public synchronized void setWRData(List<List<Float>> data) {
        wrData = data;
    }

    private float candleWidth() {
        return (float) getWidth() / maxCandleSticksNum;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.drawColor(0xff171b2b);
        float w = getWidth(), h = getHeight(), text = textPaint.getTextSize() * 1.5f;
        List<List<Float>> sub = !drawTarget ? null : chooseTarget == 1 ? macdData : chooseTarget == 2 ? kdjData
                : chooseTarget == 3 ? rsiData : chooseTarget == 4 ? wrData : null;
        float mainTop = text, mainBottom = h * (sub != null ? 0.56f : 0.75f) - text;
        float volTop = mainBottom + text * 2, volBottom = h * (sub != null ? 0.76f : 1f);
        int n = ohlc.size(), count = Math.min(maxCandleSticksNum, n);
        displayFrom = Math.max(0, Math.min(displayFrom, n - count));
        int from = Math.round(displayFrom), to = Math.min(n, from + count);
        float cw = candleWidth();

        float hi = n == 0 ? maxPrice : -Float.MAX_VALUE, lo = n == 0 ? minPrice : Float.MAX_VALUE, volMax = 0;
        for (int i = from; i < to; i++) {
            KlineInfo k = ohlc.get(i);
            hi = Math.max(hi, (float) (timeLine ? k.getClose() : k.getHigh()));
            lo = Math.min(lo, (float) (timeLine ? k.getClose() : k.getLow()));
            volMax = Math.max(volMax, (float) k.getAmount());
            if (showBoll && !timeLine && bollData != null && i < bollData.size() && bollData.get(i).getUboll() > 0) {
                hi = Math.max(hi, bollData.get(i).getUboll());
                lo = Math.min(lo, bollData.get(i).getLboll());
            }
        }
        if (hi <= lo) {
            hi += 1;
            lo -= 1;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xff2a3146);
        canvas.drawRect(0, mainTop, w - 1, mainBottom, paint);
        canvas.drawRect(0, volTop, w - 1, volBottom - 1, paint);
        int rows = Math.max(1, Math.min(latitudeNum, (int) ((mainBottom - mainTop) / (text * 3))));
        for (int r = 1; r < rows; r++) {
            float y = mainTop + (mainBottom - mainTop) * r / rows;
            canvas.drawLine(0, y, w, y, paint);
        }
        for (int c = 1; c < longitudeNum; c++) {
            canvas.drawLine(w * c / longitudeNum, mainTop, w * c / longitudeNum, volBottom, paint);
        }

        for (int i = from; i < to; i++) {
            KlineInfo k = ohlc.get(i);
            float x = (i - from) * cw, cx = x + cw / 2;
            boolean up = k.getClose() >= k.getOpen();
            if (timeLine) {
                if (i > from) {
                    paint.setColor(0xff6c8bd8);
                    canvas.drawLine(cx - cw, y(ohlc.get(i - 1).getClose(), hi, lo, mainTop, mainBottom), cx,
                            y(k.getClose(), hi, lo, mainTop, mainBottom), paint);
                }
            } else {
                paint.setColor(up ? upColor : downColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawLine(cx, y(k.getHigh(), hi, lo, mainTop, mainBottom), cx, y(k.getLow(), hi, lo, mainTop, mainBottom), paint);
                float top = y(Math.max(k.getOpen(), k.getClose()), hi, lo, mainTop, mainBottom);
                float bottom = Math.max(top + 1, y(Math.min(k.getOpen(), k.getClose()), hi, lo, mainTop, mainBottom));
                canvas.drawRect(x + cw * 0.1f, top, x + cw * 0.9f, bottom, paint);
            }
            paint.setColor(up ? upColor : downColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x + cw * 0.1f, y(k.getAmount(), volMax, 0, volTop + text, volBottom), x + cw * 0.9f, volBottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);

        StringBuilder title = new StringBuilder(symbolId == null ? "" : symbolId.toUpperCase(Locale.US));
        if (showMA && lineData != null && !timeLine) {
            for (LineEntity line : lineData) {
                drawLine(canvas, line.getLineData(), line.getLineColor(), from, to, hi, lo, mainTop, mainBottom);
                title.append("  ").append(line.getTitle()).append(':').append(last(line.getLineData(), to));
            }
        }
        if (showBoll && bollData != null && !timeLine) {
            List<Float> mid = new ArrayList<>(), upper = new ArrayList<>(), lower = new ArrayList<>();
            for (Boll b : bollData) {
                mid.add(b.getBoll());
                upper.add(b.getUboll());
                lower.add(b.getLboll());
            }
            List<List<Float>> bands = Arrays.asList(mid, upper, lower);
            for (int i = 0; i < 3; i++) drawLine(canvas, bands.get(i), SUB_COLORS[i], from, to, hi, lo, mainTop, mainBottom);
            title.append("  BOLL:").append(last(mid, to)).append(" UB:").append(last(upper, to)).append(" LB:").append(last(lower, to));
        }
        if (showCountMA && countLineData != null) {
            for (LineEntity line : countLineData) {
                drawLine(canvas, line.getLineData(), line.getLineColor(), from, to, volMax, 0, volTop + text, volBottom);
            }
        }
        if (sub != null) drawSubChart(canvas, sub, from, to, volBottom + text, h, cw);

        if (displayAxisTitle) {
            canvas.drawText(title.toString(), 2, text * 0.8f, textPaint);
            for (int r = 0; r <= rows; r++) {
                float y = mainTop + (mainBottom - mainTop) * r / rows;
                canvas.drawText(format(hi - (hi - lo) * r / rows), 2, r == 0 ? y + text * 0.7f : y - 2, textPaint);
            }
            canvas.drawText(format(volMax), 2, volTop + text * 0.8f, textPaint);
            SimpleDateFormat timeFormat = new SimpleDateFormat(dayFormat ? "yyyy-MM-dd" : "MM-dd HH:mm", Locale.US);
            for (int c = 0; c < longitudeNum && to > from; c++) {
                int i = Math.min(to - 1, from + (int) (c * maxCandleSticksNum / (float) longitudeNum));
                canvas.drawText(timeFormat.format(new Date(ohlc.get(i).getId() * 1000)), w * c / longitudeNum + 2, mainBottom + text, textPaint);
            }
        }
        if (!loadingComplete && n == 0) canvas.drawText("...", w / 2, (mainTop + mainBottom) / 2, textPaint);
    }

    /** MACD draws diff, dea and a histogram; the others draw their lines, all on a shared scale. */
    private void drawSubChart(Canvas canvas, List<List<Float>> sub, int from, int to, float top, float bottom, float cw) {
        boolean macd = sub == macdData;
        float hi = -Float.MAX_VALUE, lo = Float.MAX_VALUE;
        for (List<Float> line : sub) {
            for (int i = from; i < Math.min(to, line.size()); i++) {
                hi = Math.max(hi, line.get(i));
                lo = Math.min(lo, line.get(i));
            }
        }
        if (hi <= lo) return;
        paint.setColor(0xff2a3146);
        canvas.drawRect(0, top, getWidth() - 1, bottom - 1, paint);
        StringBuilder title = new StringBuilder(macd ? "MACD" : chooseTarget == 2 ? "KDJ" : chooseTarget == 3 ? "RSI" : "WR");
        for (int l = 0; l < sub.size(); l++) {
            List<Float> line = sub.get(l);
            if (macd && l == 2) {
                float zero = y(0, hi, lo, top, bottom);
                paint.setStyle(Paint.Style.FILL);
                for (int i = from; i < Math.min(to, line.size()); i++) {
                    paint.setColor(line.get(i) >= 0 ? upColor : downColor);
                    float x = (i - from) * cw;
                    canvas.drawRect(x + cw * 0.3f, Math.min(zero, y(line.get(i), hi, lo, top, bottom)),
                            x + cw * 0.7f, Math.max(zero, y(line.get(i), hi, lo, top, bottom)), paint);
                }
                paint.setStyle(Paint.Style.STROKE);
            } else {
                drawLine(canvas, line, SUB_COLORS[l % 3], from, to, hi, lo, top, bottom);
            }
            title.append("  ").append(last(line, to));
        }
        if (displayAxisTitle) canvas.drawText(title.toString(), 2, top + textPaint.getTextSize(), textPaint);
    }

    /** Draws values[from, to) as a polyline, leaving out the zero padding at the start. */
    private void drawLine(Canvas canvas, List<? extends Number> values, int color, int from, int to,
                          float hi, float lo, float top, float bottom) {
        if (values == null) return;
        Path path = new Path();
        boolean started = false;
        float cw = candleWidth();
        for (int i = from; i < Math.min(to, values.size()); i++) {
            double v = values.get(i).doubleValue();
            if (v == 0 && !started) continue;
            float x = (i - from) * cw + cw / 2, y = y(v, hi, lo, top, bottom);
            if (started) path.lineTo(x, y);
            else path.moveTo(x, y);
            started = true;
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    private static float y(double value, float hi, float lo, float top, float bottom) {
        return hi == lo ? bottom : (float) (bottom - (value - lo) / (hi - lo) * (bottom - top));
    }

    private static String last(List<? extends Number> values, int to) {
        return values == null || Math.min(to, values.size()) < 1 ? "--" : format(values.get(Math.min(to, values.size()) - 1).floatValue());
    }

    private static String format(double value) {
        return Math.abs(value) >= 100 ? String.format(Locale.US, "%.2f", value) : String.format(Locale.US, "%.4f", value);
    }
}
