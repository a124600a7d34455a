/*
 * Landscape, full-screen variant of the kline screen. onCreate reads the symbol and the visible
 * candle count from the launching intent. It then wires the layout's close button, chart, loading
 * image, indicator controls and period group into the base activity, and configures the chart for
 * landscape display. Loading is delegated to the base refresh, and every period is accepted.
 */
package com.renbetec.market;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.renbetec.R;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.view.MACandleStickChart;

public class MarketInfoLandscapeActivity extends AbstractKlineActivity {
    private int maxCandleSticksNum;

    @Override
    void startLoading() {
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both the flag and the
        // mask, which hides the status bar.
        getWindow().setFlags(1024, 1024);

        symbolKey = getIntent().getStringExtra("symbolId");
        // Defaults to 48 candles when the intent carries no count.
        maxCandleSticksNum = getIntent().getIntExtra("maxCandleSticksNum", 48);

        findViewById(R.id.li).setOnClickListener(LandscapeCloseClickListener.create(this));
        setChart((MACandleStickChart) findViewById(R.id.lg));
        setLoadingView((ImageView) findViewById(R.id.lh));
        bindTargetViews((CheckBox) findViewById(R.id.l7),
                (RadioGroup) findViewById(R.id.lk),
                (RadioGroup) findViewById(R.id.lo),
                findViewById(R.id.lj));
        setPeriodGroup((RadioGroup) findViewById(R.id.l8));

        // This only applies chart settings, and it relies on setChart above having made klineChart
        // non-null. Otherwise the whole block is skipped.
        requestHistory();
    }

    void onCloseClick(View v) {
        finish();
    }

    @Override
    protected boolean isSupportedPeriod(String period) {
        return true;
    }

    private void requestHistory() {
        if (klineChart != null) {

            klineChart.setDisplayAxisTitle(true);
            klineChart.setMaxCandleSticksNum(maxCandleSticksNum);//设置屏幕上默认显示几根K线
            klineChart.setLatitudeNum(48);
            klineChart.setLongtitudeNum(12);
            klineChart.setMaxPrice(4000.0F);
            klineChart.setMinPrice(3000.0F);
            klineChart.setDragChart(true);
            klineChart.setCanTouchChange(true);
            klineChart.setContext(this,this);
            klineChart.setJump(false);
            klineChart.setLandscape(true);
            klineChart.setLang(ExchangeCodesRepository.getColorMode(this));
        }
    }
}
