/*
 * Quick buy/sell screen that shows the chosen trading pair, a live price panel and a deposit or
 * help entry. The activity acts as the FastTradePresenter's view: the presenter pushes prices,
 * errors and the symbol list in, and each price update is also forwarded to every
 * BaseTradeFragment. Page 0 of the ViewPager is the buy side and page 1 the sell side. The tab
 * views and the pager are kept in step in both directions. Choosing a symbol from the popup
 * updates the presenter, each fragment's price argument, the SymbolConfig singleton, and then
 * reloads assets.
 */
package com.renbetec.fasttrade.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.adapter.FragmentListAdapter;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.fasttrade.presenter.FastTradePresenter;
import com.renbetec.finance.deposit.DepositNavigator;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.ActivityResultHandler;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.NumberUtils;
import com.renbetec.view.CustomPopupListWindow;
import com.renbetec.view.rolltext.MultiScrollNumber;

import java.math.BigDecimal;
import java.util.List;

/**
 * fun    (1)显示交易对名称 (2)显示实时行情盘口 (3)充币提示
 */
public class FastTradeActivity extends BaseActivity implements View.OnClickListener, FastTradePresenter.FastTradeView, CustomPopupListWindow.OnPopClickListener {

    private TextView sellTab;
    private TextView buyTab;
    private ImageView kycIcon;
    private TextView actionButton;
    private TextView priceLabel;
    private TextView volumeText;
    private MultiScrollNumber priceView;
    private ViewPager viewPager;
    private TextView symbolName;
    private TextView errorText;
    private CustomPopupListWindow symbolPopup;
    private RelativeLayout popupAnchor;

    /**
     * Font size passed to the rolling price view in initViews.
     */
    private final int textSize = 34;

    @Override
    protected IView createView() {
        // Returns getView(), which is this activity unless a subclass overrides getView.
        return getView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return createFastTradePresenter();
    }

    /**
     * Override point, so a subclass can supply a different presenter without changing
     * createPresenter.
     */
    protected FastTradePresenter createFastTradePresenter() {
        return new FastTradePresenter();
    }

    protected FastTradePresenter.FastTradeView getView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ar;
    }

    @Override
    protected void initViews() {
        kycIcon = (ImageView) findViewById(R.id.ix);
        actionButton = (TextView) findViewById(R.id.iy);
        viewPager = (ViewPager) findViewById(R.id.j0);
        buyTab = (TextView) findViewById(R.id.is);
        sellTab = (TextView) findViewById(R.id.it);
        priceView = (MultiScrollNumber) findViewById(R.id.iv);
        priceView.setTextSize(textSize);
        priceLabel = (TextView) findViewById(R.id.iu);
        volumeText = (TextView) findViewById(R.id.iz);
        symbolName = (TextView) findViewById(R.id.ck);
        // Matches the pager's starting page 0, so the buy tab starts out highlighted.
        buyTab.setSelected(true);
        symbolPopup = new CustomPopupListWindow(this, this);
        popupAnchor = (RelativeLayout) findViewById(R.id.in);
        errorText = (TextView) findViewById(R.id.iw);
        // The error text stays hidden until showError swaps it in for the price view.
        errorText.setVisibility(View.GONE);
        priceView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        kycIcon.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // Swiping the pager goes through PageChangeListener, which re-syncs the tab highlight.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        buyTab.setOnClickListener(this);
        sellTab.setOnClickListener(this);
        findViewById(R.id.ip).setOnClickListener(this);
        findViewById(R.id.io).setOnClickListener(this);
        symbolName.setOnClickListener(this);
        findViewById(R.id.iq).setOnClickListener(this);
        findViewById(R.id.ir).setOnClickListener(this);
    }

    @Override
    public void showDefaultCode(ExchangeCodes defaultCode) {
        symbolName.setText(defaultCode.getName());
    }

    @Override
    public void setCurrentCode(String defaultCode) {
        // The label depends on the page: the buy page uses R.string.c4 for the ETH/CNY market and
        // R.string.op otherwise, and the sell page always uses R.string.ok.
        if (viewPager.getCurrentItem() == 0) {
            if (MarketSymbols.isEthCnyMarket(defaultCode)) {
                actionButton.setText(R.string.c4);
            } else {
                actionButton.setText(R.string.op);
            }
        } else {
            actionButton.setText(R.string.ok);
        }
    }

    @Override
    public void showPriceList(String currencyCode, List<String> priceList) {
        // Only the visible side's panel is redrawn. Both panels read priceList index 0 and index
        // 1, so the list must have at least two entries.
        if (viewPager.getCurrentItem() == 0) {
            updateBuyPanel(priceList);
        } else {
            updateSellPanel(priceList);
        }
        // Every fragment receives the data, whichever page is showing.
        for (BaseTradeFragment fragment : ((FastTradePresenter) getPresenter()).getFragments()) {
            fragment.dispatchMarketData(currencyCode, priceList);
        }
    }

    @Override
    public void showError() {
        // Hides the price and shows the error text. The volume line keeps its side's label
        // followed by a "--" placeholder.
        priceView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        if (viewPager.getCurrentItem() == 0) {
            volumeText.setText(getResources().getString(R.string.ji) + " --");
        } else {
            volumeText.setText(getResources().getString(R.string.jj) + " --");
        }
    }

    @Override
    public void setPagerAdapter(FragmentListAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iy:
            case R.id.ix:
                // Shared by the action button and the KYC icon. On the buy tab, the ETH/CNY market
                // opens the asset transfer screen directly, and other markets open the deposit
                // page through the KYC check. On the sell tab, the help page opens through the KYC
                // check.
                if (buyTab.isSelected()) {
                    if (MarketSymbols.isEthCnyMarket(((FastTradePresenter) getPresenter()).getCurrentCode())) {
                        AccountAssetTransferActivity.launch(this);
                    } else {
                        KycStatusManager.getInstance().runIfVerified(this, DepositTask.create(this));
                    }
                } else if (sellTab.isSelected()) {
                    KycStatusManager.getInstance().runIfVerified(this, HelpPageTask.create(this));
                }
                break;
            // Setting the pager page also triggers PageChangeListener, which sets the same tab
            // states again.
            case R.id.is:
                buyTab.setSelected(true);
                sellTab.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.it:
                buyTab.setSelected(false);
                sellTab.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ir:
                startActivity(new Intent(FastTradeActivity.this, MarketInfoActivity.class));
                break;
            case R.id.ip:
            // Both close ids hide the soft keyboard before finishing, so it does not stay open
            // over the screen underneath.
            case R.id.io:
                KeyboardUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.ck:
            case R.id.iq:
                showSymbolPopup();
                break;
            default:
                break;
        }
    }

    void openDepositPage() {
        // Opens the deposit URL titled with R.string.ih, then records a deposit-click event
        // labelled as one-key buy/sell.
        WebViewActivity.openUrl(FastTradeActivity.this, ApiUrls.depositPageUrl, getResources().getString(R.string.ih), true);
        StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_DEPOSIT_CLICK, StatisticsConstants.typeKey, StatisticsConstants.oneKeyBuySell);
    }

    void openHelpPage() {
        // Matches exact code strings. Any code other than "btccny", "ltccny" or "ethcny" opens
        // nothing.
        if ("btccny".equals(((FastTradePresenter) getPresenter()).getCurrentCode())) {
            //btc
            WebViewActivity.openUrl(FastTradeActivity.this, ApiUrls.helpPageBtcUrl, getResources().getString(R.string.ih), false);
        } else if ("ltccny".equals(((FastTradePresenter) getPresenter()).getCurrentCode())) {
            //ltc
            WebViewActivity.openUrl(FastTradeActivity.this, ApiUrls.helpPageLtcUrl, getResources().getString(R.string.ih), false);
        } else if ("ethcny".equals(((FastTradePresenter) getPresenter()).getCurrentCode())) {
            //eth
            DepositNavigator.navigateToDeposit(getView(), this);
        }
    }

    /**
     * The popup is shown first, then given the current code and the list, and notifyDataSetChanged
     * redraws the list with that data.
     */
    private void showSymbolPopup() {
        KeyboardUtils.hideKeyboard(this);
        symbolPopup.showListView(popupAnchor);
        symbolPopup.setSymbolCode(((FastTradePresenter) getPresenter()).getCurrentCode());
        symbolPopup.setListData(((FastTradePresenter) getPresenter()).getExchangeCodes());
        symbolPopup.notifyDataSetChanged();
    }

    private void updateBuyPanel(List<String> priceList) {
        priceView.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        // Truncates rather than rounds: a parsed value of 1234.5678 becomes 1234.56 after
        // setScale(2, ROUND_DOWN), and the view shows it with 2 decimals.
        double money = NumberUtils.parseBigDecimal(priceList.get(0)).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        priceView.setNumber(money, 2);
        priceLabel.setText(getString(R.string.jj));
        // Index 1 is shown as the volume with 4 digits through NumberUtils.formatNumberString.
        volumeText.setText(getString(R.string.ji) + " " + NumberUtils.formatNumberString(priceList.get(1), 4));
        if (MarketSymbols.isEthCnyMarket(((FastTradePresenter) getPresenter()).getCurrentCode())) {
            actionButton.setText(R.string.c4);
        } else {
            actionButton.setText(getResources().getString(R.string.ol));
        }
        // The buy panel uses colour fm and the sell panel colour df, so each redraw resets the
        // button colour.
        actionButton.setTextColor(getResources().getColor(R.color.fm));
    }

    private void updateSellPanel(List<String> priceList) {
        actionButton.setText(getResources().getString(R.string.ok));
        actionButton.setTextColor(getResources().getColor(R.color.df));
        // Reversed from the buy panel: index 1 becomes the rolling number with 4 decimals, and
        // index 0 the volume line with 2.
        priceView.setNumber(NumberUtils.parseDouble(priceList.get(1)), 4);
        priceLabel.setText(getResources().getString(R.string.ji));
        volumeText.setText(getResources().getString(R.string.jj) + " " + NumberUtils.formatNumberString(priceList.get(0), 2));
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Position 0 highlights buy, and any other position highlights sell.
            buyTab.setSelected(position == 0);
            sellTab.setSelected(position != 0);
            // Assets are reloaded only when a network connection is present.
            if (NetworkStatus.isNetworkConnected(FastTradeActivity.this)) {
                ((FastTradePresenter) getPresenter()).loadAssets(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // empty methods
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // empty methods
        }
    }

    @Override
    public void onPopClickListenerAction(ExchangeCodes exchangeCodes) {
        // A pick from the symbol popup goes through the same path as a presenter-driven code
        // change.
        onCodeChanged(exchangeCodes);
    }

    @Override
    public void onCodeChanged(ExchangeCodes exchangeCodes) {
        ((FastTradePresenter) getPresenter()).setCurrentCode(exchangeCodes.getCode());
        if (symbolPopup != null) {
            symbolPopup.dismiss();
        }
        for (BaseTradeFragment fragment : ((FastTradePresenter) getPresenter()).getFragments()) {
            // A no-op in BaseTradeFragment unless a subclass overrides it.
            fragment.selectTab(1);
            // The price is written into the arguments before onCurrencySelected, so a fragment
            // calling getPrice inside that callback gets the new value.
            fragment.getArguments().putDouble("price", ((FastTradePresenter) getPresenter()).getCurrentPrice());

            fragment.onCurrencySelected(exchangeCodes.getCode());
        }
        symbolName.setText(exchangeCodes.getName());
        // Set after the fragment loop, so getTradeSymbol returns the new code only from here on.
        // Inside onCurrencySelected it still gives the previous symbol.
        SymbolConfig.getInstance().setSymbol(exchangeCodes.getCode());

        ((FastTradePresenter) getPresenter()).reloadAssets(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes are forwarded; the returned Intent data is not passed
        // on.
        ActivityResultHandler.handleActivityResult(requestCode, resultCode);
    }

}
