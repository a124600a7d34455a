/*
 * Drives the spot trading form. It keeps the active form type (0, 1 or 2, where 2 is the plan
 * order form), reacts to price, amount, seek bar and tab input by recomputing totals, maximum
 * amounts, seek bar progress and the submit button, and submits orders through OrderSubmitter.
 * attach must run first: it builds the list controller, price tracker and order submitter the
 * other methods use, selects tab 0 and registers with EventBus until onDestroyView. Visibility
 * changes schedule account or ticker refreshes on the main thread, and EventBus events reload
 * balances and orders. The trade direction comes from a fragment argument and defaults to buy.
 */
package com.renbetec.trade.presenter;

import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.baselib.task.PrefsUtils;
import com.renbetec.baselib.viewhandler.list.ItemListAdapter;
import com.renbetec.config.ApiUrls;
import com.renbetec.event.ExchangeChangedEvent;
import com.renbetec.finance.deposit.DepositNavigator;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.trade.bean.IndexHolder;
import com.renbetec.trade.bean.TradeConfig;
import com.renbetec.trade.bean.TradeFormItem;
import com.renbetec.trade.listener.OnItemActionListener;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.trade.order.CurrentOrderCache;
import com.renbetec.trade.order.OrderListController;
import com.renbetec.trade.order.OrderSubmitter;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.trade.order.TradeMarketTracker;
import com.renbetec.trade.ui.TradeSpotView;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxUtils;
import com.renbetec.view.DialogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.observables.ConnectableObservable;

/**
 * 交易模块presenter
 */
public class TradeSpotPresenter extends TrackedPresenter<TradeSpotPresenter.SpotView> {
    
    /**
     * Active order form. Only 0, 1 and 2 have branches below, and 2 is the plan order form. It is
     * -1 until attach selects tab 0, and while it holds any other value the submit button stays
     * disabled.
     */
    private int tradeType = -1;
    /**
     * Passed twice into the plan order builder by submitOrder. It is set only through
     * selectTradeType.
     */
    private int orderType = 1;
    
    /**
     * Last value reported by onDelayedVisible. afterSymbolIdChanged moves the ticker subscription
     * only while this is true.
     */
    private boolean pageVisible;
    /**
     * When true, updateDerivedAmounts skips updateProgress, so the seek bar position is not
     * rewritten from the typed values.
     */
    private boolean suppressProgress = false;
    
    /**
     * These are built at field initialisation so each one holds this presenter. The listener is
     * handed to TradeMarketTracker in attach, and the two runnables are scheduled by onVisible.
     */
    private OnItemActionListener eventListener = TradeGuideListener.create(this);
    /**
     * Posted 100 ms after the page becomes visible.
     */
    private Runnable periodicRefreshTask = RefreshAccountDataTask.create(this);
    /**
     * Posted at once when the page becomes hidden.
     */
    private Runnable singleRefreshTask = RefreshPriceTickerTask.create(this);

    /**
     * All three are null until attach runs. setTradeType and most form updates dereference them,
     * so those calls need attach first.
     */
    private OrderListController listAdapter;
    private TradeMarketTracker priceHelper;
    private OrderSubmitter balanceCalculator;

    /**
     * Keeps the order list's type in step with the form. It needs listAdapter, which attach
     * creates.
     */
    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
        listAdapter.setOrderType(tradeType);
    }

    public int getTradeType() {
        return tradeType;
    }

    /**
     * Only records the value. It takes effect in the next plan order that submitOrder builds.
     */
    public void selectTradeType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Defaults to true when there is no fragment or no arguments. Otherwise it reads the boolean
     * argument under the key exactly as spelled here, also defaulting to true.
     */
    public boolean isBuyDirection() {
        if (getFragment() == null || getFragment().getArguments() == null) {
            return true;
        }
        return getFragment().getArguments().getBoolean("trade_driection", true);
    }

    public void setSuppressProgress(boolean suppressProgress) {
        this.suppressProgress = suppressProgress;
    }

    /**
     * Order matters here. listAdapter must exist before onTabSelected(0), which calls setTradeType
     * and loadOrders. balanceCalculator must exist before fillMaxAmount runs inside that tab
     * switch. EventBus registration comes last, so handlers see fully built helpers. Selecting tab
     * 0 moves tradeType from -1 to 0.
     */
    @Override
    public void attach(BaseCoreActivity context, SpotView view) {
        super.attach(context, view);
        listAdapter = new OrderListController(getView());
        getView().getListView().setAdapter(listAdapter.getAdapter());
        getView().initViews();
        priceHelper = new TradeMarketTracker(getView());
        priceHelper.setListener(eventListener);
        balanceCalculator = new OrderSubmitter(getView());
        onTabSelected(0);
        EventBus.getDefault().register(this);
    }

    /**
     * Ignored when logged out or when the item is null. The item's price fills the price field on
     * form 0 or the amount field on form 2, and form 1 changes neither field. In every case that
     * gets this far, 1 is stored under trade_guide_click before the guide view refreshes.
     */
    void onTradeGuideClick(final TradeFormItem item) {
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        if (item == null) {
            return;
        }
        switch (tradeType) {
            case 0:
                getView().setPrice(item.getPrice() + "");
                break;
            case 2:
                getView().setAmountValue(item.getPrice() + "");
                break;
        }
        ConfigUtils.putInt("user_config", "trade_guide_click", 1);
        getView().refreshTradeGuide();
    }

    @Override
    public void onDelayedVisible(boolean visible) {
        super.onDelayedVisible(visible);
        pageVisible = visible;
    }

    /**
     * Both tasks are cancelled before the one for the new state is scheduled. Visible schedules
     * the account refresh after 100 ms, and hidden posts the ticker refresh immediately.
     */
    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        MainThreadHandler.getInstance().cancel(periodicRefreshTask);
        MainThreadHandler.getInstance().cancel(singleRefreshTask);
        if (visible) {
            MainThreadHandler.getInstance().postDelayed(periodicRefreshTask, 100);
        } else {
            MainThreadHandler.getInstance().post(singleRefreshTask);
        }
    }

    /**
     * Full page refresh after becoming visible. It shows or hides the logged-in views, redraws
     * account and form values, reloads orders when logged in, and calls setSubscribed with false
     * for the current symbol, the opposite flag to refreshPriceTicker.
     */
    void refreshAccountData() {
        boolean loggedIn = UserSession.getInstance().isLoggedIn();
        String symbol = SymbolConfig.getInstance().getSymbol();

        getView().updateVisibility(loggedIn);
        // Form 2 is kept only for restricted symbols. When the symbol is unrestricted, a form 2
        // page drops back to form 0 and the view is redrawn for it.
        if (!isSymbolRestricted(symbol)) {
            if (tradeType == 2) {
                setTradeType(0);
                getView().showTradeType(tradeType, isBuyDirection(), symbol);
            }
        }
        getView().setSymbol(SymbolConfig.getInstance().getSymbol());
        getView().updateAccountView(isBuyDirection(), tradeType, symbol);
        getView().setSymbol(symbol);
        // isBuyDirection fills updateTradeViews' second parameter, which becomes setAccountState's
        // first argument.
        updateTradeViews(loggedIn, isBuyDirection());
        listAdapter.refreshEmptyState();
        if (loggedIn) {
            listAdapter.loadOrders(false, getTradeType());
        }
        priceHelper.setSubscribed(symbol, false);
    }

    /**
     * Runs when the page is hidden and calls setSubscribed with true for the current symbol.
     */
    void refreshPriceTicker() {
        String symbol = SymbolConfig.getInstance().getSymbol();
        priceHelper.setSubscribed(symbol, true);
    }

    /**
     * Returns early only when the view is inactive while the fragment is visible. Otherwise it
     * reloads balances with fromNetwork false and forces an order reload, using the holder's index
     * as the order type.
     */
    @Subscribe
    @Keep
    public void updateAssetAndOrder(final IndexHolder holder) {
        if (!getView().isActive() && getFragment().isVisible()) {
            return;
        }
        loadSymbolData(false, SymbolConfig.getInstance().getSymbol());
        listAdapter.loadOrders(true, holder.getIndex());
    }

    /**
     * Switches the page to the new symbol and applies the same form 2 fallback as
     * refreshAccountData. It then reloads balances and orders. While the page is visible, the
     * tracker gets true for the previous symbol and false for the new one.
     */
    @Subscribe
    @Keep
    public void afterSymbolIdChanged(ExchangeChangedEvent event) {
        if (!getView().isActive()) {
            return;
        }
        String symbol = event.getSymbol();
        getView().setSymbol(symbol);
        if (!isSymbolRestricted(symbol)) {
            if (getTradeType() == 2) {
                setTradeType(0);
                getView().showTradeType(tradeType, isBuyDirection(), symbol);
            }
        }
        getView().updateAccountView(isBuyDirection(), getTradeType(), symbol);
        getView().selectTab(getTradeType());

        // Balances use fromNetwork false when either the old or the new symbol is btcusd or
        // ethcny, and true otherwise. For example, a change from btccny to ltccny matches neither,
        // so loadSymbolData(true, ...) runs.
        if ("btcusd".equals(event.getPreviousSymbol()) || "btcusd".equals(event.getSymbol())
                || "ethcny".equals(event.getPreviousSymbol()) || "ethcny".equals(event.getSymbol())) {
            loadSymbolData(false, symbol);
        } else {
            loadSymbolData(true, symbol);
        }
        listAdapter.refreshEmptyState();
        listAdapter.loadOrders(false, getTradeType());
        if (pageVisible) {
            priceHelper.setSubscribed(event.getPreviousSymbol(), true);
            priceHelper.setSubscribed(symbol, false);
        }
    }

    /*
     * 打开资金划转界面
     */
    public void openAssetTransfer() {
        // Opening the transfer screen also dismisses the hint. Because the dismissal is persisted,
        // showTransferHint keeps the hint hidden afterwards.
        AccountAssetTransferActivity.launch(getActivity());
        dismissTransferHint();
    }

    /*
     * 显示提示隐藏按钮
     */
    public void showTransferHint(String symbol, boolean canTransfer) {
        if (!canTransfer || !MarketSymbols.isEthCny(symbol) || !UserSession.getInstance().isLoggedIn()
                || PrefsUtils.getBoolean("user_config", "sp_eth_transfer_hint", false)) {
            getView().setTransferHintVisible(false);
        } else {
            getView().setTransferHintVisible(true);
        }
    }

    /*
     * 隐藏提示
     */
    public void dismissTransferHint() {
        // Persisting the flag makes the dismissal outlast this screen.
        getView().setTransferHintVisible(false);
        PrefsUtils.putBoolean("user_config", "sp_eth_transfer_hint", true);
    }

    /*
     * 打开资金划转
     */
    public void onTransferClick() {
        // For CNY symbols, buying opens the transfer screen directly and selling runs the finance
        // transfer task through KycStatusManager.runIfVerified. Every other symbol runs the
        // deposit page task through the same check.
        if (SymbolConfig.getInstance().isCnySymbol()) {
            if (isBuyDirection()) {
                AccountAssetTransferActivity.launch(getActivity());
            } else {
                KycStatusManager.getInstance().runIfVerified(getActivity(), OpenFinanceTransferTask.create(this));
            }
        } else {
            KycStatusManager.getInstance().runIfVerified(getActivity(), OpenDepositPageTask.create(this));
        }
    }

    /*
     * 跳转到【转入】
     */
    void openFinanceTransfer() {
        DepositNavigator.navigateToDeposit(getView(), getActivity());
    }

    /*
     * 打开入金地址页面
     */
    void openDepositPage() {
        // The URL comes from getHelpUrl for the current direction and symbol, so a symbol it does
        // not match opens an empty URL. A deposit click is then tracked with the trade page label.
        String title = getActivity().getResources().getString(R.string.bn);
        String url = getHelpUrl(isBuyDirection(), SymbolConfig.getInstance().getSymbol());
        WebViewActivity.openUrl(getActivity(), url, title, true);
        StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_DEPOSIT_CLICK, StatisticsConstants.typeKey, StatisticsConstants.tradePage);
    }

    /**
     * The second parameter goes into setAccountState as its first argument. The maximum amount is
     * filled only when logged in; the form 1 converted amount and the balances are refreshed in
     * both cases.
     */
    private void updateTradeViews(final boolean loggedIn, final boolean cnySymbol) {
        String symbol = SymbolConfig.getInstance().getSymbol();
        getView().setAccountState(cnySymbol, getTradeType(), symbol);
        getView().selectTab(getTradeType());
        if (loggedIn) {
            fillMaxAmount();
        }
        updateOrderAmount(isBuyDirection(), getTradeType());
        loadSymbolData(false, symbol);
        
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super mirrors the registration at the end of attach, so EventBus
        // stops delivering to this presenter once its view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Passes both the configured symbol and the given id to changeDepthStep.
     */
    public void updatePrice(String symbolId) {
        priceHelper.changeDepthStep(SymbolConfig.getInstance().getSymbol(), symbolId);
    }

    /*
     * 初始化账户资产数据
     */
    public void loadSymbolData(boolean fromNetwork, String symbol) {
        // Calls made while logged out do nothing. The balance observable is bound to the view
        // lifecycle on IO and then published, so its two subscribers share one upstream run
        // started by connect. One subscriber shows the list in the view and the other stores it in
        // OrderSubmitter. Both must subscribe before connect, or a late subscriber misses the
        // emissions.
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        getView().showLoading();
        ConnectableObservable observable = AccountAssetManager.getInstance().getAvailableBalances(fromNetwork, symbol).compose(
                RxUtils.bindToLifecycleIo(getView())).publish();
        observable.subscribe(SpotListLoadAction.create(this, symbol), SpotErrorAction.getInstance());
        observable.subscribe(SpotListUpdateAction.create(this, symbol), SpotErrorLogAction.getInstance());
        observable.connect();
    }

    void showListResult(String symbol, List<String> list) {
        getView().setDataList(symbol, list);
    }

    /**
     * Errors in either subscriber are only logged; nothing else in this class reacts to them.
     */
    static void onListLoadError(Throwable error) {
        Logger.error(error);
    }

    void applyListData(String symbol, List<String> list) {
        balanceCalculator.putValues(symbol, list);
    }

    static void onListUpdateError(Throwable error) {
        Logger.error(error);
    }

    /*
     * 获取帮助(入金地址)
     */
    public String getHelpUrl(boolean isBuy, String symbol) {
        // Returns an empty string for a null or empty symbol and for any pair not matched below.
        // Buying picks by CNY or USD pair, while selling matches exact symbols, with btccny and
        // btcusd sharing the BTC sell URL. Selling ethcny, for example, yields "".
        String url = "";
        if (symbol != null && !symbol.equals("")) {
            if (isBuy) {
                if (MarketSymbols.isCnyPair(symbol)) {
                    url = ApiUrls.BUY_CNY_HELP_URL;
                } else if (MarketSymbols.isUsdPair(symbol)) {
                    url = ApiUrls.BUY_USD_HELP_URL;
                }
            } else {
                if ("btccny".equals(symbol)) {
                    url = ApiUrls.SELL_BTC_HELP_URL;
                } else if ("ltccny".equals(symbol)) {
                    url = ApiUrls.SELL_LTC_HELP_URL;
                } else if ("btcusd".equals(symbol)) {
                    url = ApiUrls.SELL_BTC_HELP_URL;
                }
            }
        }
        return url;
    }

    /**
     * Form 0 needs a positive price and amount, and the price must stay near the tracker's last
     * price. A buy above last × 1.1 or a sell below last × 0.9 shows a price error and disables
     * submit. With last price 100, a buy at 111 is blocked while 110 passes, and a sell at 89 is
     * blocked. Form 1 needs a positive amount, and form 2 needs a positive order price, trigger
     * price and amount.
     */
    public void updateSubmitButton() {
        if (getView() == null || !getView().isActive()) {
            return;
        }
        if (tradeType == 0) {
            BigDecimal price = NumberUtils.parseBigDecimal(getView().getPrice());
            BigDecimal amount = NumberUtils.parseBigDecimal((getView().getAmount()));
            if (price.compareTo(BigDecimal.ZERO) > 0 && amount.compareTo(BigDecimal.ZERO) > 0) {
                // The float multipliers widen to doubles, so the bounds are close to, not exactly,
                // 1.1 and 0.9 times the last price. 1.1f becomes 1.100000023841858.
                BigDecimal lowerPrice = BigDecimal.valueOf(priceHelper.getLastPrice());
                if (isBuyDirection() && price.compareTo(lowerPrice.multiply(BigDecimal.valueOf(1.1f))) > 0) {
                    getView().showInputError(getView().getPriceView(), getActivity().getString(R.string.a0b));
                    getView().getSubmitButton().setEnabled(false);
                } else if (!isBuyDirection() && price.compareTo(lowerPrice.multiply(BigDecimal.valueOf(0.9f))) < 0) {
                    getView().showInputError(getView().getPriceView(), getActivity().getString(R.string.a0k));
                    getView().getSubmitButton().setEnabled(false);
                } else {
                    getView().getSubmitButton().setEnabled(true);
                }
            } else {
                getView().getSubmitButton().setEnabled(false);
            }
        } else if (tradeType == 1) {
            BigDecimal amount = NumberUtils.parseBigDecimal((getView().getAmount()));
            getView().getSubmitButton().setEnabled(amount.compareTo(BigDecimal.ZERO) > 0);
        } else if (tradeType == 2) {
            BigDecimal orderPrice = NumberUtils.parseBigDecimal((getView().getOrderPrice()));
            BigDecimal triggerPrice = NumberUtils.parseBigDecimal((getView().getTriggerPrice()));
            BigDecimal orderAmount = NumberUtils.parseBigDecimal((getView().getOrderAmount()));
            if (orderPrice.compareTo(BigDecimal.ZERO) > 0 && triggerPrice.compareTo(BigDecimal.ZERO) > 0 && orderAmount.compareTo(BigDecimal.ZERO) > 0) {
                getView().getSubmitButton().setEnabled(true);
            } else {
                getView().getSubmitButton().setEnabled(false);
            }
        } else {
            getView().getSubmitButton().setEnabled(false);
        }
    }

    /**
     * The balance is read for the configured symbol, but the format is picked from currentSymbol.
     * A buy floors it to 2 decimals. A sell floors to 4 and writes text only for BTC or LTC pairs,
     * so a BTC sell balance of 12.34567 shows 12.3456.
     */
    public void showAvailableBalance(String currentSymbol) {
        BigDecimal availableBalance = balanceCalculator.getAvailable(SymbolConfig.getInstance().getSymbol(), isBuyDirection());
        if (isBuyDirection()) {
            getView().getAvailableView().setText(String.format(getString(R.string.wz), availableBalance.setScale(2, RoundingMode.FLOOR)));
        } else {
            if (MarketSymbols.isBtcPair(currentSymbol)) {
                getView().getAvailableView().setText(String.format(getString(R.string.wx), availableBalance.setScale(4, RoundingMode.FLOOR)));
            } else if (MarketSymbols.isLtcPair(currentSymbol)) {
                getView().getAvailableView().setText(String.format(getString(R.string.wy), availableBalance.setScale(4, RoundingMode.FLOOR)));
            }
        }
    }

    /**
     * Order submission is wrapped in KycStatusManager.runIfVerified through SubmitOrderTask.
     */
    public void onKycClick() {
        KycStatusManager.getInstance().runIfVerified(getActivity(), SubmitOrderTask.create(this));

    }

    /**
     * Forms 0 and 1 pass the raw field text to placeOrder, form 2 builds a TradeConfig, and any
     * other form submits nothing.
     */
    void submitOrder() {
        if (tradeType == 0 || tradeType == 1) {
            balanceCalculator.placeOrder(tradeType, getView().getPrice(), getView().getAmount(), isBuyDirection());
        } else if (tradeType == 2) {
            // Plan order values go into these builder setters in this order: trigger price, order
            // price, order amount, buy flag, last price, then orderType twice.
            TradeConfig config = new TradeConfig.TradeConfigBuilder().setSymbolName(getView().getTriggerPrice())
            .setBaseCurrency(getView().getOrderPrice()).setQuoteCurrency(getView().getOrderAmount())
                    .setEnabled(isBuyDirection()).setMinAmount(priceHelper.getLastPrice())
                    .setPrecision(orderType).setSortOrder(orderType).build();
            balanceCalculator.placePlanOrder(config);
        }
    }

    /**
     * On a form 0 buy, the maximum is the balance divided by the entered price, floored to 4
     * decimals, so balance 1000 at price 300 gives 3.3333. It is blank when the price is empty or
     * not positive. In every other case it is the balance floored to 2 decimals on a buy or 4 on a
     * sell.
     */
    public void fillMaxAmount() {
        
        boolean cnySymbol = isBuyDirection();
        String symbol = SymbolConfig.getInstance().getSymbol();
        BigDecimal value = balanceCalculator.getAvailable(symbol, cnySymbol);
        
        if (isBuyDirection() && tradeType == 0) {
            if (TextUtils.isEmpty(getView().getPrice())) {
                getView().setMaxAmount("");
            } else {
                BigDecimal price = NumberUtils.parseBigDecimal(getView().getPrice());
                if (price.compareTo(BigDecimal.ZERO) > 0) {
                    getView().setMaxAmount(value.divide(price, 4, RoundingMode.FLOOR).toString());
                } else {
                    getView().setMaxAmount("");
                }
            }
        } else {
            getView().setMaxAmount(value.setScale(cnySymbol ? 2 : 4, RoundingMode.FLOOR).toString());
        }
    }

    /**
     * Returns replacement text, or null when the input already fits. Surrounding whitespace is
     * stripped first. Otherwise at most one character is removed from the Editable itself per
     * call: a leading '.', the digit just before the point when the integer part is too long, or
     * the first decimal past the limit. With limits 8 and 2, "12.345" has its point at 2 and 3
     * decimals, so index 5 goes and the text becomes "12.34".
     */
    private String trimDecimalInput(Editable s, int maxIntegerDigits, int maxDecimalDigits) {
        int pointer;
        String out = null;
        if (s.length() > s.toString().trim().length()) {
            out = s.toString().trim();
        } else if (s.toString().trim().length() != 0) {
            int indexOf = s.toString().indexOf(".");
            pointer = indexOf < 0 ? s.length() : indexOf;
            if (pointer == 0) {
                out = s.delete(pointer, pointer + 1).toString();
            } else if (pointer > maxIntegerDigits) {
                out = s.delete(pointer - 1, pointer).toString();
            } else if (s.length() - pointer - 1 > maxDecimalDigits) {
                out = s.delete(pointer + maxDecimalDigits + 1, pointer + maxDecimalDigits + 2).toString();
            }
        }
        return out;
    }

    /**
     * Prices allow 8 integer and 2 decimal digits. When trimming changes the text, it is written
     * back and derived values are not recomputed in this call. When it does not, totals and limits
     * are refreshed.
     */
    public void onPriceTextChanged(EditText priceText, Editable text) {
        String out = trimDecimalInput(text, 8, 2);
        if (out != null) {
            priceText.setText(out);
        } else {
            updateDerivedAmounts();
        }
    }

    /**
     * Amounts allow 8 integer and 4 decimal digits. On form 0 and on a form 1 sell, text that
     * passes this check also goes through trimToMinPrecision, so only text needing no change
     * reaches updateDerivedAmounts.
     */
    public void onAmountTextChanged(EditText amountText, Editable text) {
        boolean btcAsset;
        if (tradeType == 0 || (tradeType == 1 && !isBuyDirection())) {
            String out = trimDecimalInput(text, 8, 4);
            if (out != null) {
                amountText.setText(out);
            } else {
                btcAsset = SymbolConfig.getInstance().isBtcSymbol();
                out = trimToMinPrecision(btcAsset, text);
                if (out != null) {
                    amountText.setText(out);
                } else {
                    updateDerivedAmounts();
                }
            }
        } else {
            String out = trimDecimalInput(text, 8, 4);
            if (out != null) {
                amountText.setText(out);
            } else {
                updateDerivedAmounts();
            }
        }
    }

    /**
     * The price comes from the price field on form 0 (which also refreshes the maximum), the last
     * price on form 1, or the order price field otherwise. The amount comes from the order amount
     * field on form 2 and the amount field otherwise. A non-positive amount only refreshes form
     * 1's converted amount. The total is floored to 2 decimals and shown, and the limit layout
     * appears when it is positive. Then the submit button, the seek bar (unless suppressed) and,
     * outside form 2, the balance colours update.
     */
    private void updateDerivedAmounts() {
        boolean cnySymbol = isBuyDirection();
        String symbol = SymbolConfig.getInstance().getSymbol();

        BigDecimal price;
        BigDecimal amount;
        BigDecimal total = null;
        if (tradeType == 0) {
            price = NumberUtils.parseBigDecimal((getView().getPrice()));
            fillMaxAmount();
        } else if (tradeType == 1) {
            price = BigDecimal.valueOf(priceHelper.getLastPrice());
        } else {
            price = NumberUtils.parseBigDecimal((getView().getOrderPrice()));
        }
        // For type 2 the amount is read from getOrderAmount.
        if (tradeType == 2) {
            amount = NumberUtils.parseBigDecimal((getView().getOrderAmount()));
        } else {
            amount = NumberUtils.parseBigDecimal((getView().getAmount()));
        }
        if (amount.compareTo(BigDecimal.ZERO) <= 0) {
            updateOrderAmount(cnySymbol, getTradeType());
        } else if (tradeType == 0) {
            checkAmountLimits(symbol, price.floatValue(), amount.floatValue());
            // Only a negative price is replaced by 1 here, whereas form 2 also replaces zero.
            // checkAmountLimits above only shows toasts and does not stop the calculation.
            if (price.compareTo(BigDecimal.ZERO) < 0) {
                price = BigDecimal.ONE;
            }
            total = price.multiply(amount);
        } else if (tradeType == 1) {
            // On a form 1 buy the amount already is the cash total. On a sell it is priced at the
            // last price, so 0.5 at 200 gives 100.00.
            if (cnySymbol) {
                total = amount;
            } else {
                total = price.multiply(amount);
            }
            updateOrderAmount(cnySymbol, tradeType);
        } else if (tradeType == 2) {
            // plan trade
            checkAmountLimits(symbol, price.floatValue(), amount.floatValue());
            if (price.compareTo(BigDecimal.ZERO) <= 0) {
                price = BigDecimal.ONE;
            }
            total = price.multiply(amount);
            if (cnySymbol == (balanceCalculator.getAvailable(symbol, cnySymbol).compareTo(total) >= 0)) {
                getView().getAvailableView().setVisibility(View.GONE);
            } else {
                showAvailableBalance(symbol);
                getView().getAvailableView().setVisibility(View.VISIBLE);
            }
        }
        // The total stays null for a non-positive amount or for a form outside 0 to 2. It then
        // shows as 0 and the limit layout is hidden.
        if (total == null) {
            total = BigDecimal.ZERO;
        } else {
            total = total.setScale(2, RoundingMode.FLOOR);
        }
        if (total.compareTo(BigDecimal.ZERO) > 0) {
            getView().getLimitLayout().setVisibility(View.VISIBLE);
        } else {
            getView().getLimitLayout().setVisibility(View.GONE);
        }
        getView().getTotalView().setText(total.toString());
        updateSubmitButton();

        if (!suppressProgress) {
            updateProgress(price, amount);
        }
        if (tradeType != 2) {
            updateBalanceColor(price, amount);
        }
    }

    /**
     * Only form 1 does anything. A buy converts the cash amount to a quantity at the last price,
     * floored to 4 decimals, with a non-positive price replaced by 1; 1000 at 300 shows 3.3333. A
     * sell converts the quantity to cash, floored to 2 decimals.
     */
    private void updateOrderAmount(final boolean cnySymbol, int tradeType) {
        if (tradeType == 1) {
            BigDecimal lastPrice = BigDecimal.valueOf(priceHelper.getLastPrice());
            BigDecimal amount = NumberUtils.parseBigDecimal(getView().getAmount());
            if (cnySymbol) {
                if (lastPrice.compareTo(BigDecimal.ZERO) <= 0) {
                    lastPrice = BigDecimal.ONE;
                }
                getView().setAmountText(amount.divide(lastPrice, 4, RoundingMode.FLOOR).toString());
            } else {
                BigDecimal total = lastPrice.multiply(amount).setScale(2, RoundingMode.FLOOR);
                getView().setAmountText(total.toString());
            }
        }
    }

    /**
     * Skipped unless both price and amount are positive. A form 0 buy compares price × amount with
     * the balance, while other buys and all sells compare the amount itself. Within the balance,
     * the tab gets colour bn and the total gets fm. Over it, both get fh and the amount field
     * shows the string from getDecimalPlaces.
     */
    private void updateBalanceColor(final BigDecimal price, final BigDecimal amount) {
        boolean canTrade = true;
        if (price.compareTo(BigDecimal.ZERO) > 0 && amount.compareTo(BigDecimal.ZERO) > 0) {
            String symbol = SymbolConfig.getInstance().getSymbol();
            BigDecimal balance = balanceCalculator.getAvailable(symbol, isBuyDirection());
            if (isBuyDirection()) {
                if (tradeType == 0) {
                    canTrade = price.multiply(amount).subtract(balance).compareTo(BigDecimal.ZERO) <= 0;
                } else {
                    canTrade = amount.subtract(balance).compareTo(BigDecimal.ZERO) <= 0;
                }
            } else {
                canTrade = amount.subtract(balance).compareTo(BigDecimal.ZERO) <= 0;
            }
            if (canTrade) {
                int buyColor = ContextCompat.getColor(getActivity(), R.color.bn);
                getView().setTradeTypeTab(buyColor);
                getView().getTotalView().setTextColor(ContextCompat.getColor(getActivity(), R.color.fm));
            } else {
                int sellColor = ContextCompat.getColor(getActivity(), R.color.fh);
                getView().setTradeTypeTab(sellColor);
                getView().getTotalView().setTextColor(sellColor);
                getView().showInputError(getView().getAmountView(), getString(getView().getDecimalPlaces(symbol, isBuyDirection())));
            }
        }
    }

    /**
     * Trims only values below the minimum unit, which is 0.001 for BTC and 0.01 otherwise. The
     * decimal limit is the unit's decimal count from Float.toString: "0.001" has 3, so "0.0005"
     * loses its last digit and becomes "0.000". Values at or above the unit return null.
     */
    private String trimToMinPrecision(final boolean btcAsset, Editable s) {
        String out = null;
        float amount = NumberUtils.parseFloat(s.toString());
        float minPrecision = btcAsset ? 0.001f : 0.01f;
        if (Float.compare(amount, minPrecision) < 0) {
            int maxDecimalDigits = Float.toString(minPrecision).length() - Float.toString(minPrecision).indexOf('.') - 1;
            out = trimDecimalInput(s, 8, maxDecimalDigits);
        }
        return out;
    }

    /**
     * Only shows toasts and blocks nothing. A nonzero price under 0.01 or over 100000000 warns.
     * BTC pairs warn on amounts under 0.001, LTC pairs under 0.01, and both over 100000000. Other
     * pairs get no amount check.
     */
    private void checkAmountLimits(String symbol, float price, float amount) {
        if (Float.compare(price, 0.f) != 0) {
            if (Float.compare(price, 0.01f) < 0) {
                CommonUtils.showToastResource(getActivity(), R.string.yb);
            } else if (Float.compare(price, 100000000f) > 0) {
                CommonUtils.showToastResource(getActivity(), R.string.ya);
            }
        }
        if (MarketSymbols.isBtcPair(symbol)) {
            if (Float.compare(amount, 0.001f) < 0) {
                CommonUtils.showToastResource(getActivity(), R.string.y7);
            } else if (Float.compare(amount, 100000000f) > 0) {
                CommonUtils.showToastResource(getActivity(), R.string.y6);
            }
        } else if (MarketSymbols.isLtcPair(symbol)) {
            if (Float.compare(amount, 0.01f) < 0) {
                CommonUtils.showToastResource(getActivity(), R.string.y_);
            } else if (Float.compare(amount, 100000000f) > 0) {
                CommonUtils.showToastResource(getActivity(), R.string.y9);
            }
        }
    }

    /**
     * Only user drags count. Progress is a percentage of the available balance. On a buy outside
     * form 1, that cash is divided by the price (form 0's field, otherwise the last price) into a
     * quantity with 4 decimals. A form 1 buy keeps cash at 2 decimals, and sells keep the quantity
     * at 4. At 50% of 1000 with price 300 on a form 0 buy, the text becomes 1.6666.
     */
    public void onSeekBarChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BigDecimal price, amount;
        if (!fromUser) {
            return;
        }
        if (tradeType == 0) {
            price = NumberUtils.parseBigDecimal(getView().getPrice());
        } else {
            price = BigDecimal.valueOf(priceHelper.getLastPrice());
        }
        // Form 0 with a zero price returns early, because the division below would fail.
        if (tradeType == 0 && price.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }
        amount = BigDecimal.valueOf(progress).divide(BigDecimal.valueOf(100L));
        final boolean cnySymbol = isBuyDirection();
        String symbol = SymbolConfig.getInstance().getSymbol();
        BigDecimal balance = balanceCalculator.getAvailable(symbol, cnySymbol);
        BigDecimal value = amount.multiply(balance);
        boolean cash = isBuyDirection() && tradeType == 1;
        int scale = cash ? 2 : 4;
        if (cnySymbol && !cash) {
            value = value.divide(price, 4, RoundingMode.DOWN);
        }
        getView().setPriceText(CommonUtils.formatBigDecimal(value, scale));
    }

    /**
     * Form 2 never moves the seek bar. A non-positive amount resets it to 0, and a non-positive
     * balance leaves it unchanged. Otherwise progress is the share of the balance used (price ×
     * amount on a form 0 buy, the amount elsewhere) times 100, divided with rounding mode 0 at the
     * dividend's scale and then truncated by intValue. Amount 3 at price 300 on balance 1000 gives
     * 90.
     */
    private void updateProgress(BigDecimal price, BigDecimal amount) {
        int progress;
        if (tradeType == 2) {
            return;
        }
        if (amount.compareTo(BigDecimal.ZERO) <= 0) {
            getView().getSeekBar().setProgress(0);
        } else {
            String symbol = SymbolConfig.getInstance().getSymbol();
            BigDecimal balance = balanceCalculator.getAvailable(symbol, isBuyDirection());
            if (balance.compareTo(BigDecimal.ZERO) <= 0) {
                return;
            }
            if (isBuyDirection()) {
                if (tradeType == 0) {
                    if (price.compareTo(BigDecimal.ZERO) > 0) {
                        progress = amount.multiply(price).multiply(BigDecimal.valueOf(100L)).divide(balance, 0).intValue();
                    } else {
                        progress = 0;
                    }
                } else {
                    if (tradeType == 1) {
                        progress = amount.multiply(BigDecimal.valueOf(100L)).divide(balance, 0).intValue();
                    } else {
                        progress = 0;
                    }
                }
            } else {
                progress = amount.multiply(BigDecimal.valueOf(100L)).divide(balance, 0).intValue();
            }
            getView().getSeekBar().setProgress(progress);
        }
    }

    /**
     * When logged in, it force-reloads orders and reloads balances with fromNetwork false. When
     * logged out, both the view and the order list show the login prompt.
     */
    public void onAccountStateChange() {
        if (UserSession.getInstance().isLoggedIn()) {
            listAdapter.loadOrders(true, getTradeType());
            loadSymbolData(false, SymbolConfig.getInstance().getSymbol());
        } else {
            getView().showLoginPrompt();
            listAdapter.showLoginPrompt();
        }
    }

    /**
     * Runs on the main thread for any ErrorEvent. It hides the logged-in views, shows the order
     * list login prompt and clears the current order cache, then toasts the event message if it is
     * non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onErrorCodeEvent(ErrorEvent event) {
        getView().selectTab(getTradeType());
        getView().updateVisibility(false);
        listAdapter.showLoginPrompt();
        CurrentOrderCache.getInstance().clearCache();
        if (!TextUtils.isEmpty(event.message)) {
            CommonUtils.showToast(getActivity(), event.message);
        }
    }

    /**
     * Tabs 0 and 1 switch the form directly and refill the maximum when logged in. Tab 2 switches
     * only if agreement is stored for this uid in user_config. Without it the agreement dialog
     * shows: accepting stores true and switches, while declining stores false and reselects the
     * previous form, or form 0 if that was 2. Other indices do nothing.
     */
    public void onTabSelected(final int index) {
        boolean loggedIn = UserSession.getInstance().isLoggedIn();
        switch (index) {
            case 0:
            case 1:
                setTradeType(index);
                getView().showTradeType(tradeType, isBuyDirection(), SymbolConfig.getInstance().getSymbol());
                if (loggedIn) {
                    fillMaxAmount();
                }
                listAdapter.loadOrders(false, tradeType);
                break;
            case 2:
            if(ConfigUtils.getBoolean("user_config", UserSession.getInstance().getUid() + "_agree_plan_trade_agreement")){
                switchToPlanTrade();
            } else {
                DialogUtils.showPlanTradeOpenDialog(getActivity(), getResources().getString(R.string.ba), getResources().getString(R.string.e0), new DialogUtils.BtnClick_callback() {
                    @Override
                    public void onNagetiveBtnClick(String type) {
                        ConfigUtils.putBoolean("user_config", UserSession.getInstance().getUid() + "_agree_plan_trade_agreement", false);
                        // 退回上一次记录的tab
                        onTabSelected(tradeType != 2 ? tradeType : 0);
                    }
                    @Override
                    public void onPositiveBtnClick() {
                        ConfigUtils.putBoolean("user_config", UserSession.getInstance().getUid() + "_agree_plan_trade_agreement", true);
                        switchToPlanTrade();
                    }
                });
            }
        }
    }

    /**
     * 切换至计划交易
     */
    private void switchToPlanTrade() {
        // Unlike tabs 0 and 1, switching to form 2 does not refill the maximum amount.
        setTradeType(2);
        getView().showTradeType(tradeType, isBuyDirection(), SymbolConfig.getInstance().getSymbol());
        listAdapter.loadOrders(false, 2);
    }

    /**
     * True for non-traders on any symbol other than btcusd and ethcny. Traders always get false.
     */
    public boolean isSymbolRestricted(String symbol) {
        return !UserSession.getInstance().isTrader() && !"btcusd".equals(symbol) && !"ethcny".equals(symbol);
    }

    /**
     * Getters return raw field text, which the presenter parses with NumberUtils before comparing
     * or computing.
     */
    public interface SpotView extends TradeSpotView {

        ListView getListView();

        SeekBar getSeekBar();

        void showTradeType(int tradeType, boolean cnySymbol, String symbol);

        void setMaxAmount(String s);

        String getPrice();

        String getAmount();

        void setPrice(String price);

        void setAmountValue(String s);

        void setSymbol(String symbolId);

        void setPriceText(String s);

        void setDataList(String symbol, List<String> list);

        void showLoginPrompt();

        void updateVisibility(boolean visible);

        void updateAccountView(boolean cnySymbol, int tradeType, String symbol);

        String getOrderPrice();

        String getOrderAmount();

        String getTriggerPrice();

        View getAmountView();

        View getPriceView();

        void setTransferHintVisible(boolean visible);

        void setTradeTypeTab(final int buyColor);

        void setAmountText(final String toString);

        @Override
        int getDecimalPlaces(String currentSymbol, boolean cnySymbol);

        TextView getTotalView();

        TextView getAvailableView();

        void setAccountState(final boolean loggedIn, int tradeType, String symbol);

        void initViews();

        int getSelectedTab();

        void showInputError(final View view, String format);

        void setItemAdapter(final ItemListAdapter adapter);

        void refreshTradeGuide();

        RelativeLayout getLimitLayout();

        void showLoading();

    }
}
