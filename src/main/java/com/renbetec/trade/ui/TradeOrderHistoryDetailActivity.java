/*
 * Shows one past trade order: a pull-to-refresh header above a list, plus text and icon fields
 * describing the order. onResume closes the screen for logged-out users and otherwise starts a
 * refresh, and pulling the header asks the presenter to loadDetail. The presenter answers through
 * DetailView: showOrderInfo fills the fields from a TradeOrderHistory, setAdapter supplies the
 * list adapter and completeRefresh closes the header. What each field shows depends on the
 * record's type, its order type and the status flag the presenter computes.
 */
package com.renbetec.trade.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.trade.presenter.TradeOrderHistoryDetailPresenter;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.IntValueHolder;
import com.renbetec.view.PtrCustomHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

public class TradeOrderHistoryDetailActivity extends BaseActivity implements TradeOrderHistoryDetailPresenter.DetailView {
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private PtrCustomHeader refreshHeader;
    private LinearLayoutManager layoutManager;
    private ImageView typeIcon;
    private TextView typeText;
    private TextView timeText;
    private TextView statusText;
    private ImageView directionIcon;
    private TextView priceText;
    private ImageView sideIcon;
    private TextView amountText;
    private TextView hintText;
    private ImageView priceIcon;
    private TextView tamountText;
    private ImageView totalIcon;
    private TextView tpriceText;
    private ImageView avgIcon;
    private TextView apriceText;
    private ImageView feeIcon;
    private TextView feesText;

    @Override
    protected IView createView() {
        return this.getViewContract();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return this.newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bl;
    }

    @Override
    protected void initViews() {
        IntValueHolder.value = 3;
        this.refreshLayout = (PtrClassicFrameLayout)this.mViewHelper.findView(R.id.p5);
        this.recyclerView = (RecyclerView)this.mViewHelper.findView(R.id.p6);
        // Resistance 1.7 makes the header trail the finger, a refresh needs a pull of 1.2 times
        // the header height, and with pull-to-refresh off it fires on release rather than
        // mid-pull.
        this.refreshLayout.setResistance(1.7F);
        this.refreshLayout.setRatioOfHeaderHeightToRefresh(1.2F);
        this.refreshLayout.setDurationToClose(200);
        this.refreshLayout.setDurationToCloseHeader(1000);
        this.refreshLayout.setPullToRefresh(false);
        this.refreshLayout.setKeepHeaderWhenRefresh(true);
        this.refreshLayout.disableWhenHorizontalMove(true);
        // The custom header is both the header view and a UI handler, so it follows the pull and
        // shows the time set in showLoading.
        this.refreshHeader = new PtrCustomHeader(this);
        this.refreshLayout.addPtrUIHandler(this.refreshHeader);
        this.refreshLayout.setHeaderView(this.refreshHeader);
        this.typeIcon = (ImageView)this.findViewById(R.id.oh);
        this.typeText = (TextView)this.findViewById(R.id.oi);
        this.timeText = (TextView)this.findViewById(R.id.oj);
        this.statusText = (TextView)this.findViewById(R.id.ol);
        this.directionIcon = (ImageView)this.findViewById(R.id.oo);
        this.priceText = (TextView)this.findViewById(R.id.op);
        this.sideIcon = (ImageView)this.findViewById(R.id.or);
        this.amountText = (TextView)this.findViewById(R.id.os);
        this.hintText = (TextView)this.findViewById(R.id.oq);
        this.priceIcon = (ImageView)this.findViewById(R.id.ou);
        this.tamountText = (TextView)this.findViewById(R.id.ov);
        this.totalIcon = (ImageView)this.findViewById(R.id.ox);
        this.tpriceText = (TextView)this.findViewById(R.id.oy);
        this.avgIcon = (ImageView)this.findViewById(R.id.p0);
        this.apriceText = (TextView)this.findViewById(R.id.p1);
        this.feeIcon = (ImageView)this.findViewById(R.id.p3);
        this.feesText = (TextView)this.findViewById(R.id.p4);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Stamps the header with the current time before the first load.
        this.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When needsLogin returns true nothing happens here; otherwise a logged-out user leaves
        // the screen and a logged-in one reloads on every resume.
        if (!AppLifecycleTracker.getInstance().needsLogin(this)) {
            if (!UserSession.getInstance().isLoggedIn()) {
                this.finish();
            } else {
                this.refreshData();
            }

        }
    }

    /**
     * Puts the header into its refreshing state and asks the presenter to refresh; completeRefresh
     * is what closes the header again.
     */
    public void refreshData() {
        this.refreshLayout.autoRefresh();
        ((TradeOrderHistoryDetailPresenter)this.getPresenter()).refresh();
    }

    /**
     * Only sets the header's refresh time, formatted as month, day and time from the current
     * clock.
     */
    @Override
    public void showLoading() {
        String refreshTime = CommonUtils.formatMonthDayTime(CommonUtils.currentTimeMillis());
        this.refreshHeader.setRefreshTime(refreshTime);
    }

    @Override
    public void completeRefresh() {
        this.refreshLayout.refreshComplete();
    }

    @Override
    public void showOrderInfo(String symbol, TradeOrderHistory record) {
        // A null record leaves every field as it was.
        if (record != null) {
            // coinIcon and coinLabel are the symbol's two icons; which field gets which depends on
            // the order type below, and feeIcon is set a second time there.
            int coinIcon = ExchangeCodesRepository.getCoinIcon(symbol, true);
            int coinLabel = ExchangeCodesRepository.getCoinIconAlt(symbol, true);
            this.directionIcon.setBackgroundResource(coinLabel);
            this.priceIcon.setBackgroundResource(coinIcon);
            this.totalIcon.setBackgroundResource(coinLabel);
            this.avgIcon.setBackgroundResource(coinLabel);
            this.feeIcon.setBackgroundResource(coinIcon);
            String type = String.valueOf(record.getType());
            int trendIcon = ExchangeCodesRepository.getTrendIcon(this, type);
            this.typeIcon.setBackgroundResource(trendIcon);
            // Types 1 and 3 get label sm, 2 and 4 get rs, and any other type leaves the label
            // untouched; the same 1-or-3 split picks the amount and fee fields further down.
            if (!type.equals("1") && !type.equals("3")) {
                if (type.equals("2") || type.equals("4")) {
                    this.typeText.setText(R.string.rs);
                }
            } else {
                this.typeText.setText(R.string.sm);
            }

            long orderTime = record.getOrder_time();
            // order_time is in seconds, so multiplying by 1000 gives milliseconds: 90 becomes
            // 90000.
            this.timeText.setText(CommonUtils.formatDateTime(orderTime * 1000L));
            String orderType = String.valueOf(record.getOrder_type());
            String orderPrice;
            // Order type 1 shows string x6 in place of a price; any other order type shows
            // order_price.
            if ("1".equals(orderType)) {
                this.priceText.setText(R.string.x6);
            } else {
                orderPrice = record.getOrder_price();
                this.priceText.setText(orderPrice);
            }

            // The variable is reused to carry the total amount, total price and average price in
            // turn.
            orderPrice = record.getTamount();
            this.tamountText.setText(orderPrice);
            orderPrice = record.getTprice();
            this.tpriceText.setText(orderPrice);
            orderPrice = record.getAprice();
            this.apriceText.setText(orderPrice);
            // A flag above 1 shows t6 and exactly 1 shows t5; anything else shows t2 and
            // overwrites the average price and total amount set just above with wk, so these steps
            // must stay in this order.
            int completeStatus = ((TradeOrderHistoryDetailPresenter)this.getPresenter()).calcStatusFlag(record);
            if (completeStatus > 1) {
                this.statusText.setText(R.string.t6);
            } else if (completeStatus == 1) {
                this.statusText.setText(R.string.t5);
            } else {
                this.statusText.setText(R.string.t2);
                this.apriceText.setText(R.string.wk);
                this.tamountText.setText(R.string.wk);
            }

            // Types other than 1 and 3 show order_amount with coinIcon and move feeIcon to
            // coinLabel, replacing the icon set at the top.
            if (!type.equals("1") && !type.equals("3")) {
                if ("1".equals(orderType)) {
                    this.priceText.setText(R.string.x6);
                }

                String orderAmount = record.getOrder_amount();
                this.amountText.setText(orderAmount);
                this.sideIcon.setBackgroundResource(coinIcon);
                this.feeIcon.setBackgroundResource(coinLabel);
                orderAmount = record.getFees();
                this.feesText.setText(orderAmount);
            } else {
                String orderAmount;
                // For types 1 and 3, order type 1 shows order_tprice as the amount under hint vf
                // with coinLabel, replacing the wk set first; other order types show order_amount
                // under hint v_ with coinIcon.
                if ("1".equals(orderType)) {
                    this.priceText.setText(R.string.x6);
                    this.amountText.setText(R.string.wk);
                    this.hintText.setText(R.string.vf);
                    orderAmount = record.getOrder_tprice();
                    this.amountText.setText(orderAmount);
                    this.sideIcon.setBackgroundResource(coinLabel);
                } else {
                    this.hintText.setText(R.string.v_);
                    orderAmount = record.getOrder_amount();
                    this.amountText.setText(orderAmount);
                    this.sideIcon.setBackgroundResource(coinIcon);
                }

                // Fees for types 1 and 3 keep coinIcon.
                this.feeIcon.setBackgroundResource(coinIcon);
                orderAmount = record.getFees();
                this.feesText.setText(orderAmount);
            }
        }

    }

    @Override
    protected void initData() {
        // A pull gesture asks the presenter for the order detail.
        this.refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((TradeOrderHistoryDetailPresenter)TradeOrderHistoryDetailActivity.this.getPresenter()).loadDetail();
            }
        });
    }

    @Override
    public void setAdapter(RecyclerItemAdapter adapter) {
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Protected hooks for createPresenter and createView, so a subclass can supply its own
     * presenter or view contract.
     */
    protected TradeOrderHistoryDetailPresenter newPresenter() {
        return new TradeOrderHistoryDetailPresenter();
    }

    protected TradeOrderHistoryDetailPresenter.DetailView getViewContract() {
        return this;
    }
}
