/*
 * Displays one account's asset breakdown (total, net, available, frozen and loan amounts, plus a
 * risk ratio and a burst price line) for a market index chosen from a popup. The AssetDetailsView
 * methods are the presenter's entry points for redrawing. A popup choice clears the screen and
 * passes the new index to the presenter through setSelectedIndex. showLoanInfo either shows the
 * cached ratio data for the current index or asks the presenter to load it, and that data is drawn
 * by showBlustInfo. Trader sessions get a reduced screen: no symbol popup, no logo or risk block,
 * a fixed title, and rows only for markets in the favorites list.
 */
package com.renbetec.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.entity.BalanceDataEx;
import com.renbetec.account.entity.BlustInfo;
import com.renbetec.account.helper.UserSession;
import com.renbetec.account.presenter.AssetDetailsPresenter;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NumberUtils;
import com.renbetec.view.CustomPopupListWindow;

import java.util.ArrayList;
import java.util.List;

public class AssetDetailsActivity extends BaseActivity implements View.OnClickListener
        , AssetDetailsPresenter.AssetDetailsView, CustomPopupListWindow.OnPopClickListener {

    private TextView totalText;
    private TextView netAssetText;
    private TextView availableBtcText;
    private TextView availableLtcText;
    private TextView availableText;
    private TextView frozenBtcText;
    private TextView frozenLtcText;
    private TextView frozenText;
    private TextView loanBtcText;
    private TextView loanLtcText;
    private TextView loanText;
    private ImageView logoImage;
    private LinearLayout riskLayout;
    private RelativeLayout bottomLayout;

    private TextView burstPriceText;
    private TextView ratioText;
    private TextView titleText;

    private LinearLayout symbolSelectLayout;
    /**
     * Built on the first open and reused afterwards, so its list and preselected code are fixed by
     * that first open.
     */
    private CustomPopupListWindow symbolPopup;
    private RelativeLayout popupAnchor;
    /**
     * One entry per symbol name, whose code is that name's position as a string;
     * onPopClickListenerAction parses the code back into an index.
     */
    private List<ExchangeCodes> exchangeCodes;

    @Override
    protected IView createView() {
        return getViewCallback();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad;
    }

    @Override
    protected void initViews() {
        logoImage = (ImageView)findViewById(R.id.iq);
        titleText = (TextView)findViewById(R.id.jc);
        ((TextView)mViewHelper.getView(R.id.ja)).setText(R.string.ih);
        // The j9 view is made visible here, and initData wires it to finish the activity.
        mViewHelper.getView(R.id.j9).setVisibility(View.VISIBLE);
        totalText = (TextView)findViewById(R.id.g5);
        netAssetText = (TextView)findViewById(R.id.g2);
        availableBtcText = (TextView)findViewById(R.id.gb);
        availableLtcText = (TextView)findViewById(R.id.ge);
        availableText = (TextView)findViewById(R.id.g9);
        frozenBtcText = (TextView)findViewById(R.id.go);
        frozenLtcText = (TextView)findViewById(R.id.gr);
        frozenText = (TextView)findViewById(R.id.gl);
        loanBtcText = (TextView)findViewById(R.id.h0);
        loanLtcText = (TextView)findViewById(R.id.h3);
        burstPriceText = (TextView)findViewById(R.id.h5);
        ratioText = (TextView)findViewById(R.id.h4);
        loanText = (TextView)findViewById(R.id.gy);
        bottomLayout = (RelativeLayout) findViewById(R.id.h1);
        riskLayout = (LinearLayout)findViewById(R.id.gv);
        popupAnchor = (RelativeLayout)findViewById(R.id.in);
        // Start in the empty ratio state: the ratio text holds R.string.mi and the burst price
        // line stays hidden until showBlustInfo has a non-zero ratio.
        ratioText.setText(R.string.mi);
        burstPriceText.setVisibility(View.GONE);

        symbolSelectLayout = (LinearLayout) findViewById(R.id.jb);
    }

    @Override
    protected void initData() {
        mViewHelper.getView(R.id.j9).setOnClickListener(this);
        // Traders cannot switch markets: the selector gets no listener, so the symbol popup never
        // opens for them.
        if (UserSession.getInstance().isTrader()) {
            symbolSelectLayout.setOnClickListener(null);
        } else {
            symbolSelectLayout.setOnClickListener(this);
        }
    }

    @Override
    public void showSelectedIndex(int selectedIndex) {
        // Indices 0 and 2 show all four sections, including the risk block gv. Any other index
        // hides gv and g3.
        if (selectedIndex == 0 || selectedIndex == 2) {
            mViewHelper.getView(R.id.g6).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.gi).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.gv).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.g3).setVisibility(View.VISIBLE);
        } else {
            mViewHelper.getView(R.id.g6).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.gi).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.gv).setVisibility(View.GONE);
            mViewHelper.getView(R.id.g3).setVisibility(View.GONE);
        }

        // By the pairing used in the trader loop below, indices 0 and 2 show the BTC and LTC rows
        // (g_, gm, gc, gp) and hide the ETH rows (gs, gf). Any other index shows only the ETH
        // rows.
        if (selectedIndex == 0 || selectedIndex == 2) {
            mViewHelper.getView(R.id.g_).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.gc).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.gf).setVisibility(View.GONE);
            mViewHelper.getView(R.id.gm).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.gp).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.gs).setVisibility(View.GONE);
        } else {
            mViewHelper.getView(R.id.g_).setVisibility(View.GONE);
            mViewHelper.getView(R.id.gc).setVisibility(View.GONE);
            mViewHelper.getView(R.id.gf).setVisibility(View.VISIBLE);
            mViewHelper.getView(R.id.gm).setVisibility(View.GONE);
            mViewHelper.getView(R.id.gp).setVisibility(View.GONE);
            mViewHelper.getView(R.id.gs).setVisibility(View.VISIBLE);
        }

        // For traders the logo and risk block are hidden whatever the index, overriding the
        // visibility set above.
        if (UserSession.getInstance().isTrader()) {
            logoImage.setVisibility(View.GONE);
            riskLayout.setVisibility(View.GONE);
        }

        // Traders start with all six market rows hidden, and then each favorite turns on its own
        // pair. The else-if chain lets one code enable at most one pair, and duplicate codes only
        // show the same rows again. With a null or empty favorites list every row stays hidden.
        if (UserSession.getInstance().isTrader()) {
            mViewHelper.getView(R.id.gc).setVisibility(View.GONE);
            mViewHelper.getView(R.id.gp).setVisibility(View.GONE);
            mViewHelper.getView(R.id.g_).setVisibility(View.GONE);
            mViewHelper.getView(R.id.gm).setVisibility(View.GONE);
            mViewHelper.getView(R.id.gs).setVisibility(View.GONE);
            mViewHelper.getView(R.id.gf).setVisibility(View.GONE);

            // Only show the rows of the markets present in the code list
            if(ExchangeCodesRepository.favorites != null && ExchangeCodesRepository.favorites.size() > 0){
                for(ExchangeCodes codes : ExchangeCodesRepository.favorites){
                    if(MarketSymbols.isBtcPair(codes.getCode())){
                        mViewHelper.getView(R.id.g_).setVisibility(View.VISIBLE);
                        mViewHelper.getView(R.id.gm).setVisibility(View.VISIBLE);
                    }else if(MarketSymbols.isLtcPair(codes.getCode())){
                        mViewHelper.getView(R.id.gc).setVisibility(View.VISIBLE);
                        mViewHelper.getView(R.id.gp).setVisibility(View.VISIBLE);
                    }else if(MarketSymbols.isEthCnyMarket(codes.getCode())){
                        mViewHelper.getView(R.id.gs).setVisibility(View.VISIBLE);
                        mViewHelper.getView(R.id.gf).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void showTabIndex(int currentTab) {
        // Only tab 2 switches the labels and icons to USD; every other value keeps CNY.
        String currencyName = "CNY";
        int currencyIcon = R.drawable.xe;
        if (currentTab == 2) {
            currencyName = "USD";
            currencyIcon = R.drawable.xi;
        }
        mViewHelper.getImageView(R.id.g7).setImageResource(currencyIcon);
        mViewHelper.getImageView(R.id.gj).setImageResource(currencyIcon);
        mViewHelper.getImageView(R.id.gw).setImageResource(currencyIcon);
        mViewHelper.getTextView(R.id.g1).setText(currencyName);
        mViewHelper.getTextView(R.id.g4).setText(currencyName);
        mViewHelper.getTextView(R.id.g8).setText(currencyName);

        mViewHelper.getTextView(R.id.gk).setText(currencyName);

        mViewHelper.getTextView(R.id.gx).setText(currencyName);
    }

    @Override
    public void showBalanceData(BalanceDataEx dataEx) {
        // CNY amounts use 2 decimals and eth amounts 4. netAssetText, g9 (availableText) and gl
        // (frozenText) are also written by showLoanInfo, so whichever of the two methods runs
        // later wins.
        netAssetText.setText(NumberUtils.formatNumberString(dataEx.getNetAsset(), 2));

        mViewHelper.getTextView(R.id.g9).setText(NumberUtils.formatNumberString(dataEx.getData().getAvailableBalance("cny"), 2));
        mViewHelper.getTextView(R.id.gh).setText(NumberUtils.formatNumberString(dataEx.getData().getBalance("eth", "trade"), 4));

        mViewHelper.getTextView(R.id.gl).setText(NumberUtils.formatNumberString(dataEx.getData().getBalance("cny", "frozen"), 2));
        mViewHelper.getTextView(R.id.gu).setText(NumberUtils.formatNumberString(dataEx.getData().getBalance("eth", "frozen"), 4));
    }

    @Override
    public void showTitle(String title) {
        // Traders always see the fixed R.string.pb title, and the passed title is ignored.
        if (UserSession.getInstance().isTrader()) {
            titleText.setText(R.string.pb);
        } else {
            titleText.setText(title);
        }
    }

    @Override
    public void showLoanInfo(UserAsset loanInfo) {
        // A null result is replaced by an empty UserAsset, so every text is still set from its
        // getters rather than throwing.
        if (loanInfo == null) {
            loanInfo = new UserAsset();
        }
        totalText.setText(loanInfo.getTotal());
        netAssetText.setText(loanInfo.getNet_asset());
        availableBtcText.setText(loanInfo.getAvailable_btc_display());
        availableLtcText.setText(loanInfo.getAvailable_ltc_display());
        availableText.setText(loanInfo.getAvailable_display());
        frozenBtcText.setText(loanInfo.getFrozen_btc_display());
        frozenLtcText.setText(loanInfo.getFrozen_ltc_display());
        frozenText.setText(loanInfo.getFrozen_display());
        loanBtcText.setText(loanInfo.getLoan_btc_display());
        loanLtcText.setText(loanInfo.getLoan_ltc_display());
        loanText.setText(loanInfo.getLoan_display());

        // Index 0 uses the CNY BlustInfo and index 1 uses none; any other index uses the USD one.
        // A cached value is shown at once. Otherwise loadBlustInfo is requested with true for USD
        // and false for CNY.
        if (((AssetDetailsPresenter) getPresenter()).getSelectedIndex() == 0) {
            if (((AssetDetailsPresenter) getPresenter()).getCnyBlustInfo() == null) {
                ((AssetDetailsPresenter) getPresenter()).loadBlustInfo(false);
            } else {
                showBlustInfo(((AssetDetailsPresenter) getPresenter()).getCnyBlustInfo());
            }
        } else if (((AssetDetailsPresenter) getPresenter()).getSelectedIndex() != 1) {
            if (((AssetDetailsPresenter) getPresenter()).getUsdBlustInfo() == null) {
                ((AssetDetailsPresenter) getPresenter()).loadBlustInfo(true);
            } else {
                showBlustInfo(((AssetDetailsPresenter) getPresenter()).getUsdBlustInfo());
            }
        }
    }

    @Override
    public void showBlustInfo(BlustInfo blustInfo) {
        // Results can arrive after the user has left, and the early return keeps the views of a
        // finishing activity untouched.
        if(isFinishing()) return;
        // Null data hides the risk block. Otherwise it is shown, except for traders.
        if (blustInfo == null) {
            riskLayout.setVisibility(View.GONE);
        } else {
            riskLayout.setVisibility(UserSession.getInstance().isTrader() ? View.GONE : View.VISIBLE);
            String ratioStr = blustInfo.getTotal_div_loan();
            // An empty ratio string or a ratio of 0 resets to the R.string.mi text with no price
            // line. Any other ratio is shown as c8 + ratio + "%" + c9, so "150" shows as c8 +
            // "150%" + c9. Text that is not a number makes Float.valueOf throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(ratioStr)) {
                if (Float.valueOf(ratioStr) == 0) {
                    ratioText.setText(R.string.mi);
                    burstPriceText.setVisibility(View.GONE);
                } else {
                    ratioText.setText(
                            getResources().getString(R.string.c8)
                            + ratioStr + "%"
                            + getResources().getString(R.string.c9));

                    String btcPriceStr = blustInfo.getBtc_burst_price();
                    String ltcPriceStr = blustInfo.getLtc_burst_price();

                    // A missing price counts as 0. A positive BTC price wins, then a positive LTC
                    // price, then the fixed R.string.dc text if either price is exactly -2. For
                    // example, btc "0" and ltc "3200" show dj + "3200.0". If no branch matches,
                    // the price line keeps its earlier text and visibility.
                    float btcBurstPrice = 0;
                    float ltcBurstPrice = 0;
                    if (!TextUtils.isEmpty(btcPriceStr)) {
                        btcBurstPrice = Float.valueOf(btcPriceStr);
                    }
                    if (!TextUtils.isEmpty(ltcPriceStr)) {
                        ltcBurstPrice = Float.valueOf(ltcPriceStr);
                    }

                    if (btcBurstPrice > 0) {
                        // The float is appended as is, so whole prices print with a trailing ".0".
                        burstPriceText.setText(getResources().getString(R.string.dj) + btcBurstPrice);
                        burstPriceText.setVisibility(View.VISIBLE);
                    } else if (ltcBurstPrice > 0) {
                        burstPriceText.setText(
                                getResources().getString(R.string.dj)
                                        + ltcBurstPrice);
                        burstPriceText.setVisibility(View.VISIBLE);
                    } else if (btcBurstPrice == -2 || ltcBurstPrice == -2) {
                        burstPriceText.setText(R.string.dc);
                        burstPriceText.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                ratioText.setText(R.string.mi);
                burstPriceText.setVisibility(View.GONE);
            }
        }
    }

    private void showSymbolPopup(String[] symbolNames) {
        // The list and popup are created only once. Later opens reuse them and do not refresh the
        // names or the preselected code.
        if (symbolPopup == null) {
            exchangeCodes = new ArrayList<>();
            for (int i = 0; i < symbolNames.length; i++) {
                ExchangeCodes codes = new ExchangeCodes();
                codes.setName(symbolNames[i]);
                // The code is the position as a string; for example the third name gets "2", which
                // later becomes selected index 2.
                codes.setCode("" + i);
                exchangeCodes.add(codes);
            }

            symbolPopup = new CustomPopupListWindow(this, this);
            // Preselects the presenter's current index, in the same string form as the codes.
            symbolPopup.setSymbolCode("" + ((AssetDetailsPresenter) getPresenter()).getSelectedIndex());

            symbolPopup.setListData(exchangeCodes);
            symbolPopup.notifyDataSetChanged();
        }
        symbolPopup.showListView(popupAnchor);
    }

    /**
     * Blanks every text bound in initViews and returns the ratio to its empty state, so values
     * from the previous market are not shown under the new index. The gh and gu texts from
     * showBalanceData are not cleared.
     */
    protected void resetViews() {
        totalText.setText("");
        netAssetText.setText("");
        availableBtcText.setText("");
        availableLtcText.setText("");
        availableText.setText("");
        frozenBtcText.setText("");
        frozenLtcText.setText("");
        frozenText.setText("");
        loanBtcText.setText("");
        loanLtcText.setText("");
        loanText.setText("");
        ratioText.setText(R.string.mi);
        burstPriceText.setVisibility(View.GONE);
    }

    protected AssetDetailsPresenter newPresenter() {
        return new AssetDetailsPresenter();
    }

    protected AssetDetailsPresenter.AssetDetailsView getViewCallback() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.j9:
                finish();
                break;

            case R.id.jb:
                // The order of the presenter's symbol names defines the indices the popup hands
                // back.
                showSymbolPopup(((AssetDetailsPresenter) getPresenter()).getSymbolNames());
                break;
        }
    }

    @Override
    public void onPopClickListenerAction(ExchangeCodes codes) {
        // The popup is dismissed and the views cleared before the new index reaches the presenter,
        // so any redraw for that index is not wiped by the reset. Integer.valueOf parses the code
        // assigned in showSymbolPopup.
        if (symbolPopup != null) {
            symbolPopup.dismiss();
        }

        resetViews();
        ((AssetDetailsPresenter) getPresenter()).setSelectedIndex(Integer.valueOf(codes.getCode()));
    }

}
