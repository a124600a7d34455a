/*
 * Drives the spot trading screen as the passive view of TradeSpotPresenter. It finds and styles
 * the widgets, forwards every text edit, tab pick, slider drag, step choice and click to the
 * presenter, and redraws itself when the presenter calls the SpotView methods. Two input panels
 * share the screen: a limit panel for trade types 0 and 1, and a plan panel for any other type.
 * Two tab bars, the in-page one and a sticky copy, are kept in step through one listener.
 * initFragmentViews must run before initData and before any presenter callback, because those
 * touch the fields it assigns; the transfer hint dialog, the input dialog and the error popup are
 * created on first need and reused.
 */
package com.renbetec.trade.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.baselib.viewhandler.list.ItemListAdapter;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.TabEntity;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.trade.presenter.TradeSpotPresenter;
import com.renbetec.ui.dialog.TipsInputDialog;
import com.renbetec.kyc.ui.KycPermanentAddressActivity.SimpleTextWatcher;
import com.renbetec.utils.ActivityResultHandler;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.ScrollUtils;
import com.renbetec.view.AddAndSubView;
import com.renbetec.view.DialogUtils;
import com.renbetec.view.MyNestedScrollView;
import com.renbetec.view.PopWindow;
import com.renbetec.view.PtrCustomHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * createPresenter and createView pair this fragment with a TradeSpotPresenter, so every
 * getPresenter() cast below relies on that pairing. KeyEventHandler lets back presses close the
 * input dialog, see onKeyEvent.
 */
public class TradeSpotFragment extends LifecycleFragment implements View.OnClickListener, TradeSpotPresenter.SpotView, KeyEventHandler {


    /**
     * Outer scroller. Its vertical offset decides whether the sticky tab bar shows, and
     * scrollToHeader moves it just past layoutTopInfo.
     */
    private MyNestedScrollView scrollView;

    private RelativeLayout layoutTopInfo;
    private RelativeLayout layoutGuide;
    private RelativeLayout layoutMessage;
    private LinearLayout layoutContainer;
    private TextView tvLoginTip;
    /**
     * Filled by setDataList and cleared by showLoading; its left icon is swapped by trade
     * direction in updateIcons and setDataList.
     */
    private TextView tvPriceValue = null;//买卖方向-市价
    private TextView tvEstimate;
    private TextView tvPriceLabel;
    private ImageView ivTradeMode;//交易模式
    private TextView tvTotalValue;
    /**
     * Limit-panel price stepper. etLimitPrice is its inner EditText, and each edit there goes to
     * the presenter's onPriceTextChanged.
     */
    private AddAndSubView asvLimitPrice;
    private AddAndSubView asvLimitAmount;
    private EditText etLimitPrice;
    private EditText etLimitAmount;
    private TextView tvWarning;
    /**
     * 计划委托界面
     **/
    private AddAndSubView asvPlanPrice;
    private AddAndSubView asvPlanAmount;
    private EditText etPlanPrice;
    private EditText etPlanAmount;
    private EditText etPlanTriggerPrice;
    private RadioButton rbPlan;
    private RadioButton rbLimit;
    private View layoutLimitMode;
    private View layoutPlanMode;
    private TextView tvWarningText;
    private View viewLogin;//注册登录View
    private LinearLayout layoutLoggedIn;//登录布局
    private Button btnSubmit;
    public String titleBuy = "";
    public String titleSell = "";
    /**
     * In-page tab bar. stickyTabLayout mirrors it, and both get the same tab data, colors and
     * current tab.
     */
    private CommonTabLayout tabLayout;
    /**
     * Three titles, used when the presenter reports the symbol as restricted; tabEntitiesSimple
     * holds only the first two of them.
     */
    private ArrayList<CustomTabEntity> tabEntitiesFull = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntitiesSimple = new ArrayList<>();
    private CommonTabLayout stickyTabLayout;
    private View blankView;
    private ListView listView;
    private PtrClassicFrameLayout ptrFrame;
    private TextView tvLimitBalance;
    /**
     * Percent slider. The label tvProgress is shifted to follow its thumb, and the arithmetic
     * behind that shift divides by 100.
     */
    private SeekBar seekBar;
    private TextView tvProgress;
    /**
     * Transfer hint dialog, built once by createDialog on its first show and reused after that.
     */
    private Dialog popupDialog;
    private RadioGroup stepGroup;
    private int colorText;
    private PtrCustomHeader refreshHeader;
    /**
     * The one open input dialog. showListPopup replaces it, while onKeyEvent and updateVisibility
     * dismiss it.
     */
    private TipsInputDialog dialogFragment;
    /**
     * Error popup. It is created together with popContentView on the first showInputError;
     * tvPopText is the label inside that content.
     */
    private PopWindow popWindow;
    private View popContentView;
    private TextView tvPopText;

    private TextView tvHelp;

    @Override
    protected TradeSpotPresenter createPresenter() {
        return new TradeSpotPresenter();
    }

    @Override
    protected TradeSpotPresenter.SpotView createView() {
        return this;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view for the framework to attach.
        return inflater.inflate(R.layout.dx, container, false);
    }

    /**
     * Builds the full-width transfer hint dialog. Its two buttons route to the presenter, one to
     * dismiss the hint and one to open asset transfer. It is called only from
     * setTransferHintVisible while popupDialog is still null.
     */
    public void createDialog() {
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View layout = factory.inflate(R.layout.d7, null);
        popupDialog = new Dialog(getActivity(), R.style.gk);
        // The width is set in the window attributes before the content view, so the dialog spans
        // the screen width instead of wrapping its layout.
        popupDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        popupDialog.setContentView(layout, mParams);

        popupDialog.findViewById(R.id.y5).setOnClickListener(this::onHideTransferHintClick);
        popupDialog.findViewById(R.id.y4).setOnClickListener(this::onAssetTransferClick);
    }

    void onHideTransferHintClick(View v) {
        ((TradeSpotPresenter) getPresenter()).dismissTransferHint();
    }

    void onAssetTransferClick(View v) {
        ((TradeSpotPresenter) getPresenter()).openAssetTransfer();

    }

    /**
     * Order matters here. colorText is read before findContentViews because findLimitViews paints
     * tvProgress with it, and initTabs runs last since updateTabData needs tabLayout and asks the
     * presenter about the symbol.
     */
    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();

        titleBuy = getResources().getString(R.string.st);
        titleSell = getResources().getString(R.string.rz);
        colorText = ContextCompat.getColor(getActivity(), R.color.bq);
        scrollView = (MyNestedScrollView) viewFinder.findView(R.id.a2d);
        listView = (ListView) viewFinder.findView(R.id.a32);
        blankView = viewFinder.findView(R.id.a33);
        ptrFrame = (PtrClassicFrameLayout) viewFinder.findView(R.id.zx);

        findHeaderViews();
        findContentViews();
        initTabs();

    }

    private void findHeaderViews() {
        layoutTopInfo = (RelativeLayout) viewFinder.findView(R.id.a2e);
        tvLoginTip = (TextView) viewFinder.findView(R.id.a2h);
        tvPriceValue = (TextView) viewFinder.findView(R.id.a2g);
    }

    private void findContentViews() {

        tabLayout = (CommonTabLayout) viewFinder.findView(R.id.a2i);
        tvWarning = (TextView) viewFinder.findView(R.id.a2z);
        layoutGuide = (RelativeLayout) viewFinder.findView(R.id.a2q);
        layoutContainer = (LinearLayout) viewFinder.findView(R.id.a2k);
        stepGroup = (RadioGroup) viewFinder.findView(R.id.a2l);
        // The limit views are looked up before the plan views, but neither lookup depends on the
        // other.
        findLimitViews();
        findPlanViews();
    }

    /**
     * updateInputHints at the end needs both limit steppers, so it follows their lookups; it
     * starts the panel in the buy state.
     */
    private void findLimitViews() {
        layoutLimitMode = viewFinder.findView(R.id.a2r);
        viewLogin = viewFinder.findView(R.id.a2t);
        tvProgress = (TextView) viewFinder.findView(R.id.a9n);
        tvProgress.setTextColor(colorText);
        seekBar = (SeekBar) viewFinder.findView(R.id.a06);
        tvHelp = (TextView) viewFinder.findView(R.id.a9l);
        tvLimitBalance = (TextView) viewFinder.findView(R.id.a07);
        //价格输入框
        asvLimitPrice = (AddAndSubView) viewFinder.findView(R.id.a9h);
        etLimitPrice = asvLimitPrice.getEditText();

        asvLimitAmount = (AddAndSubView) viewFinder.findView(R.id.a9i);
        etLimitAmount = asvLimitAmount.getEditText();
        // Price steppers get setCount(0.1, 2) and amount steppers get (0.01, 4), here and in
        // findPlanViews. showTradeType and setAccountState switch the limit amount to (10, 2) only
        // when buying in type 1.
        asvLimitPrice.setCount(1 / 10F, 2);
        asvLimitAmount.setCount(1 / 100F, 4);
        updateInputHints(true);

        tvEstimate = (TextView) viewFinder.findView(R.id.a9k);
        tvPriceLabel = (TextView) viewFinder.findView(R.id.a9j);
        layoutMessage = (RelativeLayout) viewFinder.findView(R.id.a2v);
        tvTotalValue = (TextView) viewFinder.findView(R.id.a2x);
        ivTradeMode = (ImageView) viewFinder.findView(R.id.a2y);
        btnSubmit = (Button) viewFinder.findView(R.id.a0_);
        layoutLoggedIn = (LinearLayout) viewFinder.findView(R.id.a2u);
    }


    /**
     * Recolors the slider, the submit button and both tab bars for the trade direction. The
     * progress drawable and tab color follow the direction alone. The button background and thumb
     * follow whether color mode 1 agrees with it: mode 1 buying and mode 0 selling both give bn
     * and wm, and the other two combinations give bm and yd.
     */
    private void updateTheme(boolean isBuy) {
        boolean altColorMode = ExchangeCodesRepository.getColorMode(getContext()) == 1;
        Drawable progressDrawable;
        int colorIndex;
        if (isBuy) {
            progressDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.fn);
            colorIndex = ContextCompat.getColor(getActivity(), R.color.b);
        } else {
            progressDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.gt);
            colorIndex = ContextCompat.getColor(getActivity(), R.color.a);
        }

        // button and thumb style depend on whether the color mode matches the trade direction
        if (altColorMode == isBuy) {
            btnSubmit.setBackgroundResource(R.drawable.bn);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(), R.drawable.wm));
        } else {
            btnSubmit.setBackgroundResource(R.drawable.bm);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(), R.drawable.yd));
        }

        seekBar.setProgressDrawable(progressDrawable);
        tabLayout.setTextSelectColor(colorIndex);
        tabLayout.setIndicatorColor(colorIndex);
        // stickyTabLayout is assigned in initTabs, so this must not run before initFragmentViews
        // completes.
        stickyTabLayout.setTextSelectColor(colorIndex);
        stickyTabLayout.setIndicatorColor(colorIndex);
    }

    /**
     * Sets the limit-panel hints by direction and picks unit icons from the symbol in
     * SymbolConfig. Only the exact symbol btcusd gets the th price icon and only ltccny the t9
     * amount icon; every other symbol falls back to sv and sp.
     */
    private void updateInputHints(boolean isBuy) {
        asvLimitPrice.setEditHint(isBuy ? R.string.a0a : R.string.a09);
        asvLimitAmount.setEditHint(isBuy ? R.string.a0_ : R.string.a08);
        String symbol = SymbolConfig.getInstance().getSymbol();
        if ("btcusd".equals(symbol)) {
            asvLimitPrice.setEditUnit(R.drawable.th);
        } else {
            asvLimitPrice.setEditUnit(R.drawable.sv);
        }
        if ("ltccny".equals(symbol)) {
            asvLimitAmount.setEditUnit(R.drawable.t9);
        } else {
            asvLimitAmount.setEditUnit(R.drawable.sp);
        }
    }

    /**
     * The plan panel starts with fixed units sv and sp and the buy hints. setAccountState and
     * updateIcons later overwrite the hints and the amount unit for the active symbol and
     * direction.
     */
    private void findPlanViews() {
        layoutPlanMode = viewFinder.findView(R.id.a2s);
        tvWarningText = (TextView) viewFinder.findView(R.id.a30);
        asvPlanPrice = (AddAndSubView) viewFinder.findView(R.id.a9v);
        etPlanPrice = asvPlanPrice.getEditText();
        asvPlanPrice.setCount(1 / 10F, 2);
        asvPlanPrice.setEditUnit(R.drawable.sv);
        asvPlanPrice.setEditHint(R.string.a0a);

        asvPlanAmount = (AddAndSubView) viewFinder.findView(R.id.a9w);
        etPlanAmount = asvPlanAmount.getEditText();
        asvPlanAmount.setCount(1 / 100F, 4);
        asvPlanAmount.setEditUnit(R.drawable.sp);
        asvPlanAmount.setEditHint(R.string.a0_);

        rbPlan = (RadioButton) viewFinder.findView(R.id.a9r);
        rbLimit = (RadioButton) viewFinder.findView(R.id.a9s);

        etPlanTriggerPrice = (EditText) viewFinder.findView(R.id.a9u);
    }

    private void initTabs() {
        // Assigned first because updateTabData, called at the end, writes to this bar.
        stickyTabLayout = (CommonTabLayout) viewFinder.findView(R.id.a34);
        String[] mFragmentTitlesFull = new String[]{getResources().getString(R.string.x4), getResources().getString(R.string.x7), getResources().getString(R.string.x_)};
        String[] mFragmentTitlesSimple = new String[]{getResources().getString(R.string.x4), getResources().getString(R.string.x7)};

        for (int i = 0; i < mFragmentTitlesFull.length; i++) {
            tabEntitiesFull.add(new TabEntity(mFragmentTitlesFull[i], 0, 0));
        }
        for (int i = 0; i < mFragmentTitlesSimple.length; i++) {
            tabEntitiesSimple.add(new TabEntity(mFragmentTitlesSimple[i], 0, 0));
        }
        // The first tab set depends on the symbol current in SymbolConfig; updateAccountView
        // redoes this for later symbols.
        updateTabData(SymbolConfig.getInstance().getSymbol());
    }

    /**
     * Wires listeners once the views exist. The parent fragment must be a non-null TradeFragment,
     * since the cast and the setKeyboardListener call below need it.
     */
    @Override
    protected void initData() {
        super.initData();

        tvLoginTip.setOnClickListener(this::onLoginClick);
        scrollView.setOnScrollChangeListener(scrollListener);
        scrollView.setScrollStateListener(this::setScrolling);
        // A single listener instance serves both tab bars, so a pick on either reaches the
        // presenter the same way.
        OnTabSelectListener tabSelectListener = new TabSelectListener();

        tabLayout.setOnTabSelectListener(tabSelectListener);
        stickyTabLayout.setOnTabSelectListener(tabSelectListener);

        viewLogin.setOnClickListener(this::onOrderClick);

        TradeFragment fragment = (TradeFragment) getParentFragment();
        fragment.setKeyboardListener(this::scrollToHeader);

        blankView.setOnTouchListener(this::onTouchBlank);
        btnSubmit.setOnClickListener(this::onResetClick);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the parent's app bar offset is exactly 0 and
                // ScrollUtils says the content can refresh. A missing parent yields -1 and so
                // blocks refresh.
                TradeFragment parentFragment = (TradeFragment) getParentFragment();
                int verticalOffset = parentFragment != null ? parentFragment.getVerticalOffset() : -1;
                return verticalOffset == 0 && ScrollUtils.canRefresh(frame, content, header);
            }

            // Starts an account reload. The refresh indicator stops only when the presenter calls
            // showLoginPrompt.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                ((TradeSpotPresenter) getPresenter()).onAccountStateChange();
            }

        });
        setupInputListeners();
        setupPlanListeners();
        stepGroup.setOnCheckedChangeListener(this::onStepChanged);
    }

    /**
     * Any non-zero state from the scroller counts as scrolling; only 0 clears the flag.
     */
    void setScrolling(int position) {
        isScrolling = position != 0;
    }

    /**
     * Tapping the blank area hides the keyboard and pulls focus onto the blank view so no input
     * keeps it. Returning false leaves the touch event for other handlers.
     */
    boolean onTouchBlank(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity());
        v.requestFocus();
        return false;
    }

    /**
     * Maps the three step radio buttons to the keys step0, step1 and step2. An unknown ID falls
     * back to step0, so the presenter always receives one of the three keys.
     */
    void onStepChanged(RadioGroup group, int checkedId) {
            String key;
            switch (checkedId) {
                case R.id.a2n:
                    key = "step0";
                    break;
                case R.id.a2o:
                    key = "step1";
                    break;
                case R.id.a2p:
                    key = "step2";
                    break;
                default:
                    key = "step0";
                    break;
            }
            ((TradeSpotPresenter) getPresenter()).updatePrice(key);
    }


    /**
     * Each limit edit is reported together with its EditText so the presenter can tell the fields
     * apart; the plan panel reuses the same two presenter methods.
     */
    private void setupInputListeners() {
        etLimitAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                ((TradeSpotPresenter) getPresenter())
                        .onAmountTextChanged(etLimitAmount, s);
            }
        });
        etLimitPrice.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                ((TradeSpotPresenter) getPresenter())
                        .onPriceTextChanged(etLimitPrice, s);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The space flag and width 3 pad the number: progress 5 gives "  5%", 50 gives "
                // 50%" and 100 gives " 100%".
                String formatStr = String.format("% 3d%%", progress);

                tvProgress.setText(formatStr);
                tvProgress.requestLayout();

                // move the percentage label along with the progress
                float itemWidth = -tvProgress.getWidth() + ((View) tvProgress.getParent()).getWidth() + tvProgress.getPaddingLeft() - DisplayUtils.dpToPx(10.0F);
                int padding = (int) (itemWidth / 100 * progress);
                tvProgress.setPadding(padding, 0, 0, 0);
                ((TradeSpotPresenter) getPresenter()).onSeekBarChanged(seekBar, progress, fromUser);
            }

            // While the thumb is dragged, the presenter suppresses its own progress updates and
            // pull-to-refresh is off so the drag cannot start a refresh. Both are restored on
            // release.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ((TradeSpotPresenter) getPresenter()).setSuppressProgress(true);
                ptrFrame.setEnabled(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((TradeSpotPresenter) getPresenter()).setSuppressProgress(false);
                ptrFrame.setEnabled(true);
            }
        });
        tvHelp.setOnClickListener(this::onHelpClick);
    }

    /**
     * Opens the help URL in WebViewActivity with the hk title and bn back label; the final true is
     * passed through as given.
     */
    void onHelpClick(View v) {
            String url = ApiUrls.HELP_PAGE_URL;
            String title = getActivity().getResources().getString(R.string.hk);
            String backLabel = getActivity().getResources().getString(R.string.bn);
            WebViewActivity.openUrl(getActivity(), url, title, backLabel, true);

    }

    /**
     * Wired to rbLimit in setupPlanListeners. It selects trade type 0 and hides the keyboard.
     */
    void onBuyTabClick(View v) {
            ((TradeSpotPresenter) getPresenter()).selectTradeType(0);
            KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Wired to rbPlan in setupPlanListeners. It selects trade type 1 and hides the keyboard.
     */
    void onSellTabClick(View v) {
            ((TradeSpotPresenter) getPresenter()).selectTradeType(1);
            KeyboardUtils.hideKeyboard(getActivity());
    }

    private void setupPlanListeners() {
        rbLimit.setOnClickListener(this::onBuyTabClick);
        rbPlan.setOnClickListener(this::onSellTabClick);
        etPlanAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                ((TradeSpotPresenter) getPresenter())
                        .onAmountTextChanged(etPlanAmount, s);
            }
        });
        etPlanPrice.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                ((TradeSpotPresenter) getPresenter())
                        .onPriceTextChanged(etPlanPrice, s);
            }
        });
        // The trigger price shares onPriceTextChanged with the plan price; the presenter tells
        // them apart by the EditText passed in.
        etPlanTriggerPrice.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                ((TradeSpotPresenter) getPresenter())
                        .onPriceTextChanged(etPlanTriggerPrice, s);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Any of the three listed IDs sends the user to login or onward through LoginNavigator;
        // any other view is ignored.
        switch (v.getId()) {
            case R.id.a89:
            case R.id.a8_:
            case R.id.a_5:
                LoginNavigator.loginOrRedirect(getActivity(), null);
                break;
        }

    }


    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Back is consumed only while the input dialog is visible, and it closes that dialog.
        // Every other key, or back with no visible dialog, returns false so the host handles it.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && dialogFragment != null
                && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes are forwarded; the Intent data is not passed to
        // ActivityResultHandler.
        ActivityResultHandler.handleActivityResult(requestCode, resultCode);

    }

    /**
     * Rebuilds the screen for a trade type, direction and symbol. It picks the panel, syncs both
     * tab bars, sets units, step sizes, button text and colors, and finally clears the inputs
     * through selectTab.
     */
    @Override
    public void showTradeType(int type, boolean isBuying, String symbol) {

        // Types 0 and 1 use the limit panel; any other value, 2 included, shows the plan panel.
        if (type == 0 || type == 1) {
            layoutLimitMode.setVisibility(View.VISIBLE);
            layoutPlanMode.setVisibility(View.GONE);
        } else {
            layoutLimitMode.setVisibility(View.GONE);
            layoutPlanMode.setVisibility(View.VISIBLE);
        }

        // The estimate row, tvPriceLabel and tvEstimate reached by ID in setPlanVisibility, shows
        // only for type 1. In type 1 the limit price stepper is hidden.
        int visible = type == 1 ? View.VISIBLE : View.GONE;

        // The null checks let this run even before the tab bars have been found.
        if (stickyTabLayout != null) {
            stickyTabLayout.setCurrentTab(type);
        }
        if (tabLayout != null) {
            tabLayout.setCurrentTab(type);
        }
        setPlanVisibility(visible);

        asvLimitPrice.setVisibility(type == 1 ? View.GONE : View.VISIBLE);

        int iconRes;
        // Buying in type 1 takes the amount with the base-unit icon and setCount(10, 2); every
        // other case uses the amount icon with (0.01, 4). For example, buying a CNY pair in type 1
        // shows sv, and buying any other pair in type 1 shows th.
        if (isBuying) {
            iconRes = type == 1 ? getBaseUnitIcon(symbol) : getAmountIcon(symbol);
            asvLimitAmount.setEditUnit(iconRes);
            asvLimitAmount.setCount(type == 1 ? 10 : 1 / 100f, type == 1 ? 2 : 4);
        } else {

            asvLimitAmount.setEditUnit(getAmountIcon(symbol));
            asvLimitAmount.setCount(1 / 100f, 4);
        }
        // The warning text shows for type 2 only. Types above 2 still get the plan panel but keep
        // this text hidden.
        tvWarningText.setVisibility(type != 2 ? View.GONE : View.VISIBLE);

        // The button label depends on the direction and on whether the type is 2; types 0 and 1
        // share a label.
        if (isBuying) {
            btnSubmit.setText(type == 2 ? R.string.wv : R.string.sm);
        } else {
            btnSubmit.setText(type == 2 ? R.string.wu : R.string.rs);
        }

        // updateTheme needs stickyTabLayout. selectTab comes last, so unless the fragment is
        // detached, a type switch leaves the shown panel empty and the submit button disabled.
        updateTheme(isBuying);
        updateAmountUnit(isBuying, type, symbol);
        selectTab(type);

        // Only type 2 checks rbPlan; other types leave the radio buttons as they were.
        if (type == 2) {
            rbPlan.setChecked(true);
        }
    }

    /**
     * Each icon helper maps a symbol to a drawable ID through MarketSymbols checks and falls back
     * to a last drawable when no check matches.
     */
    private int getBaseUnitIcon(String symbol) {
        return MarketSymbols.isCnyPair(symbol) ? R.drawable.sv : R.drawable.th;
    }

    private int getPriceIcon(String symbol) {
        return MarketSymbols.isUsdPair(symbol) ? R.drawable.tg : R.drawable.su;
    }

    /**
     * BTC is checked before LTC, so a symbol passing both checks yields sp; getTotalIcon follows
     * the same order.
     */
    private int getAmountIcon(String symbol) {
        return MarketSymbols.isBtcPair(symbol) ? R.drawable.sp :
                MarketSymbols.isLtcPair(symbol) ? R.drawable.t9 : R.drawable.t6;
    }

    private int getTotalIcon(String symbol) {
        return MarketSymbols.isBtcPair(symbol) ? R.drawable.so :
                MarketSymbols.isLtcPair(symbol) ? R.drawable.t8 : R.drawable.t5;
    }

    private int getModeIcon(String symbol) {
        return MarketSymbols.isUsdPair(symbol) ? R.drawable.a22 : R.drawable.qa;
    }

    /**
     * The price row shows the price icon when buying and the total icon when selling. The estimate
     * switches the other way, between the amount and base-unit icons. The method ends with
     * updateAmountUnit so the balance icon agrees with the same direction, type and symbol.
     */
    private void updateIcons(boolean isBuying, int type, String symbol) {
        int lightIcon;
        int darkIcon;

        lightIcon = getPriceIcon(symbol);
        darkIcon = getTotalIcon(symbol);
        if (isBuying) {
            tvPriceValue.setCompoundDrawablesWithIntrinsicBounds(lightIcon, 0, 0, 0);
        } else {
            tvPriceValue.setCompoundDrawablesWithIntrinsicBounds(darkIcon, 0, 0, 0);
        }

        if (isBuying) {
            tvEstimate.setCompoundDrawablesWithIntrinsicBounds(getAmountIcon(symbol), 0, 0, 0);
        } else {
            tvEstimate.setCompoundDrawablesWithIntrinsicBounds(getBaseUnitIcon(symbol), 0, 0, 0);
        }
        ivTradeMode.setImageResource(getModeIcon(symbol));

        // The limit price unit always takes the base-unit icon here, replacing the symbol-name
        // choice made in updateInputHints.
        asvLimitPrice.setEditUnit(getBaseUnitIcon(symbol));
        asvPlanAmount.setEditUnit(getAmountIcon(symbol));

        if(isBuying && type == 1){
            asvLimitAmount.setEditUnit(getBaseUnitIcon(symbol));
        }else{
            asvLimitAmount.setEditUnit(getAmountIcon(symbol));
        }
        updateAmountUnit(isBuying, type, symbol);
    }

    /**
     * Full refresh for a direction change: icons, labels, button text, colors, hints and the
     * amount step, then the presenter decides whether the transfer hint shows. The estimate resets
     * to 0.0000 when buying and to 0.00 when selling.
     */
    @Override
    public void setAccountState(boolean isBuying, int type, String symbol) {
        updateIcons(isBuying, type, symbol);


        if (isBuying) {
            tvPriceLabel.setText(R.string.by);
            tvEstimate.setText("0.0000");
        } else {
            tvPriceLabel.setText(R.string.bz);
            tvEstimate.setText("0.00");
        }
        if (isBuying) {
            btnSubmit.setText(type == 2 ? R.string.wv : R.string.sm);
        } else {
            btnSubmit.setText(type == 2 ? R.string.wu : R.string.rs);
        }

        updateTheme(isBuying);
        if (isBuying) {
            asvLimitPrice.setEditHint(R.string.a0a);
            asvLimitAmount.setEditHint(R.string.a0_);
            asvPlanPrice.setEditHint(R.string.a0a);
            asvPlanAmount.setEditHint(R.string.a0_);
        } else {
            asvLimitPrice.setEditHint(R.string.a09);
            asvLimitAmount.setEditHint(R.string.a08);
            asvPlanPrice.setEditHint(R.string.a09);
            asvPlanAmount.setEditHint(R.string.a08);
        }
        // Same step rule as in showTradeType: (10, 2) only when buying in type 1, and (0.01, 4)
        // otherwise.
        if(isBuying && type == 1){
            asvLimitAmount.setCount(10 ,2);
        }else{
            asvLimitAmount.setCount(1/100f ,4);
        }

        ((TradeSpotPresenter) getPresenter()).showTransferHint(symbol,isBuying);

    }


    @Override
    public void setBtnClickCallback(DialogUtils.BtnClick_callback callback) {
        // Shows the plan-trade confirmation with the ze and e0 button labels; the callback is
        // handed to DialogUtils, which runs the buttons.
        DialogUtils.showPlacePlanTradeDialog(
                getActivity(),
                getString(R.string.ze),
                getString(R.string.e0),
                callback
        );
    }

    /**
     * Returns a string resource ID, not a digit count. Buying gives sf for CNY pairs and sl for
     * any other pair; selling gives sd, si or sg for BTC, LTC or ETH-CNY symbols, checked in that
     * order. An empty or null symbol, or a sell on any other symbol, returns 0.
     */
    @Override
    public int getDecimalPlaces(String symbol, boolean isBuying) {
        int priceRes = 0;
        if (!TextUtils.isEmpty(symbol)) {
            if (isBuying) {
                priceRes = MarketSymbols.isCnyPair(symbol) ? R.string.sf : R.string.sl;
            } else {
                if (MarketSymbols.isBtcPair(symbol)) {
                    priceRes = R.string.sd;
                } else if (MarketSymbols.isLtcPair(symbol)) {
                    priceRes = R.string.si;
                } else if (MarketSymbols.isEthCnyMarket(symbol)) {
                    priceRes = R.string.sg;
                }
            }
        }
        return priceRes;
    }

    @Override
    public void updateAccountView(boolean isBuying, int type, String symbol) {

        // For btcusd the login tip is hidden but keeps its space. For other symbols it is removed
        // for traders and shown otherwise; then the tabs, icons and transfer hint are redone for
        // the symbol.
        if ("btcusd".equals(symbol)) {
            tvLoginTip.setVisibility(View.INVISIBLE);
        } else {
            if (UserSession.getInstance().isTrader()) {
                tvLoginTip.setVisibility(View.GONE);
            } else {
                tvLoginTip.setVisibility(View.VISIBLE);
            }
        }
        updateTabData(symbol);
        updateIcons(isBuying, type, symbol);
        ((TradeSpotPresenter) getPresenter()).showTransferHint(symbol,isBuying);
    }

    @Override
    public void refreshTradeGuide() {
        // Hides the trade guide; updateVisibility decides when it shows again.
        layoutGuide.setVisibility(View.GONE);
    }

    /**
     * Reuses the existing rows when the child count matches the adapter count, and rebuilds all of
     * them otherwise. With 3 items and 3 children each row is rebound in place; with 4 items and 3
     * children all rows are removed and 4 new ones are added.
     */
    @Override
    public void setItemAdapter(ItemListAdapter adapter) {
        if (adapter.getCount() != layoutContainer.getChildCount()) {
            layoutContainer.removeAllViews();
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            if (layoutContainer.getChildCount() > i) {
                View child = layoutContainer.getChildAt(i);
                // The return value is ignored on reuse, so the adapter must bind its data into the
                // view it is given.
                adapter.getView(i, child, layoutContainer);
            } else {
                View child = adapter.getView(i, null, layoutContainer);
                layoutContainer.addView(child);
            }
        }
    }

    /**
     * A restricted symbol gets the three-tab set on both bars; any other symbol gets the two-tab
     * set.
     */
    private void updateTabData(String symbol) {
        if (((TradeSpotPresenter) getPresenter()).isSymbolRestricted(symbol)) {
            stickyTabLayout.setTabData(tabEntitiesFull);
            tabLayout.setTabData(tabEntitiesFull);
        } else {
            stickyTabLayout.setTabData(tabEntitiesSimple);
            tabLayout.setTabData(tabEntitiesSimple);
        }
        stickyTabLayout.setIsFirstDraw(true);
        tabLayout.setIsFirstDraw(true);
    }

    /**
     * Forwards a tab pick from either bar to the presenter; reselecting the current tab does
     * nothing.
     */
    private class TabSelectListener implements OnTabSelectListener {

        @Override
        public void onTabSelect(int position) {
            ((TradeSpotPresenter) getPresenter()).onTabSelected(position);
        }

        @Override
        public void onTabReselect(int position) {

        }

    }

    /**
     * The balance icon shows the base unit only when buying in type 1, and the amount icon in
     * every other case.
     */
    private void updateAmountUnit(boolean isBuying, int type, String symbol) {

        if (isBuying && type == 1) {
            tvLimitBalance.setCompoundDrawablesWithIntrinsicBounds(getBaseUnitIcon(symbol), 0, 0, 0);
        } else {
            tvLimitBalance.setCompoundDrawablesWithIntrinsicBounds(getAmountIcon(symbol), 0, 0, 0);
        }
    }

    /**
     * A method reference bound when the fragment is constructed; initData registers it on
     * scrollView.
     */
    private NestedScrollView.OnScrollChangeListener scrollListener = this::onScrollChanged;


    /**
     * Reaches by ID the same views held as tvPriceLabel and tvEstimate.
     */
    private void setPlanVisibility(int visible) {
        viewFinder.getView(R.id.a9j)
                .setVisibility(visible);
        viewFinder.getView(R.id.a9k)
                .setVisibility(visible);
    }

    @Override
    public String getTriggerPrice() {
        // Trimmed, so a field holding only spaces gives an empty string.
        return etPlanTriggerPrice.getText().toString().trim();
    }

    /**
     * Resets the inputs for the panel matching the type and hides the warnings, keyboard and
     * popup. The submit button ends disabled; the presenter reaches it through getSubmitButton.
     */
    @Override
    public void selectTab(int type) {
        // Skips all of this while detached, because getResources on a fragment with no context
        // throws.
        if (getContext() == null) {
            return;
        }

        // Types 0 and 1 clear the limit fields, total, slider and balance; any other type clears
        // the plan fields, trigger included.
        if (type == 0 ||  type ==1) {
            etLimitPrice.setText("");
            etLimitAmount.setText("");
            etLimitAmount.setTextColor(getResources().getColor(R.color.bp));
            tvTotalValue.setText("0.00");
            seekBar.setProgress(0);
            tvLimitBalance.setText("");
        } else {
            etPlanPrice.setText("");
            etPlanAmount.setText("");
            etPlanTriggerPrice.setText("");
            etPlanAmount.setTextColor(getResources().getColor(R.color.bp));
        }
        tvWarning.setVisibility(View.GONE);
        layoutMessage.setVisibility(View.GONE);
        hideKeyboardAndPopup();
        btnSubmit.setEnabled(false);
    }


    @Override
    public String getOrderAmount() {
        // Reads the plan amount, trimmed; the limit amount is read by getAmount.
        return etPlanAmount.getText().toString().trim();
    }


    /**
     * These getters hand widgets to the presenter, which then writes to them directly.
     */
    @Override
    public RelativeLayout getLimitLayout() {
        return layoutMessage;
    }

    @Override
    public TextView getTotalView() {
        return tvTotalValue;
    }

    @Override
    public View getPriceView() {
        return asvLimitPrice;
    }

    @Override
    public View getAmountView() {
        return asvLimitAmount;
    }

    @Override
    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    public Button getSubmitButton() {
        return btnSubmit;
    }

    @Override
    public void setAmountText(String num) {
        tvEstimate.setText(num);
    }

    @Override
    public void setMaxAmount(String text) {
        tvLimitBalance.setText(text);
    }

    @Override
    public int getSelectedTab() {
        // Returns the screen width from DisplayUtils; showInputError uses it to place the error
        // popup horizontally.
        return DisplayUtils.getScreenWidth();
    }

    /**
     * Index 0 is shown when buying, formatted to 2 places, and index 1 when selling, formatted to
     * 4. The list therefore needs at least one entry for a buy and two for a sell.
     */
    @Override
    public void setDataList(String symbol, List<String> dataList) {

        String price = NumberUtils.formatNumberString(((TradeSpotPresenter) getPresenter()).isBuyDirection() ? dataList.get(0) : dataList.get(1),
                ((TradeSpotPresenter) getPresenter()).isBuyDirection() ? 2 : 4);
        tvPriceValue.setText(price);
        @DrawableRes int positionRes = ((TradeSpotPresenter) getPresenter()).isBuyDirection() ? getPriceIcon(symbol) : getTotalIcon(symbol);
        tvPriceValue.setCompoundDrawablesWithIntrinsicBounds(positionRes, 0, 0, 0);

    }

    @Override
    public void setPrice(String price) {
        // setText fires the limit price watcher, so a value set here also reaches
        // onPriceTextChanged.
        etLimitPrice.setText(price);
    }

    @Override
    public void setAmountValue(String price) {
        // Writes the plan price field, which in turn fires its watcher.
        etPlanPrice.setText(price);
    }

    @Override
    public String getPrice() {
        return etLimitPrice.getText().toString().trim();
    }

    @Override
    public String getAmount() {
        return etLimitAmount.getText().toString().trim();
    }


    @Override
    public void setTradeTypeTab(int color) {
        // Colors the limit amount text; selectTab resets it to bp.
        etLimitAmount.setTextColor(color);
    }

    @Override
    public void setPriceText(String amount) {
        // Writes the limit amount field, which fires onAmountTextChanged.
        etLimitAmount.setText(amount);
    }

    @Override
    public String getOrderPrice() {
        return etPlanPrice.getText().toString().trim();
    }

    @Override
    public TextView getAvailableView() {
        return tvWarning;
    }

    @Override
    public void setSymbol(String symbol) {
        // The c4 tip text is used only for ETH-CNY while buying; every other case gets op.
        if (MarketSymbols.isEthCnyMarket(symbol)
                && ((TradeSpotPresenter) getPresenter()).isBuyDirection()) {
            tvLoginTip.setText(R.string.c4);
        } else {
            tvLoginTip.setText(R.string.op);
        }
    }

    @Override
    public void showLoading() {
        // Clears the price until the next setDataList.
        tvPriceValue.setText("");
    }

    /**
     * Creates the hint dialog on first show and reuses it after. Hiding is a no-op when it was
     * never built or is not showing.
     */
    @Override
    public void setTransferHintVisible(boolean isVisible) {
        if (isVisible) {
            if (popupDialog == null) {
                createDialog();
            }
            popupDialog.show();
        } else {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
        }
    }

    @Override
    public void initViews() {
        // The custom header is both a UI handler and the header view, so it is drawn and also
        // follows the refresh state.
        ptrFrame.disableWhenHorizontalMove(true);
        refreshHeader = new PtrCustomHeader(getActivity());
        ptrFrame.addPtrUIHandler(refreshHeader);
        ptrFrame.setHeaderView(refreshHeader);
    }

    @Override
    public void showLoginPrompt() {
        // Stamps the refresh time on the header and ends the pull-to-refresh started in
        // onRefreshBegin.
        String timeTmp = CommonUtils.formatMonthDayTime(CommonUtils.currentTimeMillis());
        refreshHeader.setRefreshTime(timeTmp);
        ptrFrame.refreshComplete();
    }

    @Override
    public void updateVisibility(boolean loggedIn) {
        // Each view is null-checked, so this can run before the views are found.
        if (layoutTopInfo != null) {
            layoutTopInfo.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        }
        if (viewLogin != null) {
            viewLogin.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        }
        if (layoutLoggedIn != null) {
            layoutLoggedIn.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        }
        // The login tip shows only for a logged-in user who is not a trader.
        if (tvLoginTip != null) {
            tvLoginTip.setVisibility(loggedIn
                    && !UserSession.getInstance().isTrader()
                    ? View.VISIBLE : View.GONE
            );
        }
        // Logging out closes the input dialog, but only if it is resumed.
        if (dialogFragment != null && !loggedIn && dialogFragment.isResumed()) {
            dialogFragment.dismiss();
        }

        // The guide shows only when logged in and trade_guide_click under user_config is 0; a
        // missing value counts as 0.
        if (ConfigUtils.getIntOrDefault
                ("user_config", "trade_guide_click", 0) == 0
                && loggedIn) {
            layoutGuide.setVisibility(View.VISIBLE);
        } else {
            layoutGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * Builds the plan-order confirmation from the current plan inputs. The checkbox state is
     * passed to confirmListener when the user confirms.
     */
    @Override
    public void showOrderDialog(float value, double premium, int type, ConfirmCallback confirmListener) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.d_, null);
        TextView textTitle = (TextView) content.findViewById(R.id.yh);
        TextView textMessage = (TextView) content.findViewById(R.id.yg);
        TextView textValue1 = (TextView) content.findViewById(R.id.yj);
        TextView textValue = (TextView) content.findViewById(R.id.yk);
        CheckBox checkBox = (CheckBox) content.findViewById(R.id.ym);
        TextView textWarning = (TextView) content.findViewById(R.id.yl);
        TextView inputType = (TextView) content.findViewById(R.id.yi);
        TextView message2 = (TextView) content.findViewById(R.id.yn);
        String dialogTitle;
        // The trigger price is parsed from the trigger input, which is the text returned by
        // getTriggerPrice.
        float triggerPrice = NumberUtils.parseFloat(getTriggerPrice());
        // Type 1 warns when premium exceeds the trigger and type 0 when it is below. For example,
        // trigger "10.5" with premium 11 shows the warning for type 1 and hides it for type 0. Any
        // other type leaves the warning and message as inflated.
        if (type == 1) {
            textWarning.setVisibility(Double.compare(premium, triggerPrice) > 0 ? View.VISIBLE : View.GONE);
            textMessage.setText(String.format(getString(R.string.no), getTriggerPrice(), getString(R.string.a4c)));
        } else if (type == 0) {
            textWarning.setVisibility(Double.compare(premium, triggerPrice) < 0 ? View.VISIBLE : View.GONE);
            textMessage.setText(String.format(getString(R.string.np), getTriggerPrice(), getString(R.string.a4c)));
        }

        dialogTitle = getOrderPrice() + getString(R.string.a4c);
        textTitle.setText(dialogTitle);

        // The quantity line is filled only for BTC or LTC symbols; for other symbols it keeps its
        // layout text.
        if (SymbolConfig.getInstance().isBtcSymbol()) {
            textValue1.setText(getOrderAmount() + getString(R.string.df));
        } else if (SymbolConfig.getInstance().isLtcSymbol()) {
            textValue1.setText(getOrderAmount() + getString(R.string.l7));
        }
        // The order value is shown with 2 decimals and the a4c suffix.
        textValue.setText(CommonUtils.formatFloat(value, 2) + getResources().getString(R.string.a4c));

        SpannableStringBuilder msgStr = new SpannableStringBuilder(getResources().getString(R.string.pg));
        @StringRes int typeRes;
        if (((TradeSpotPresenter) getPresenter()).isBuyDirection()) {
            typeRes = R.string.ds;
            inputType.setText(typeRes);
        } else {
            typeRes = R.string.pz;
            inputType.setText(typeRes);
        }

        // Colors a fixed character range of the pg string: 39 to 57 in English and 4 to 9
        // otherwise. The string in each language must be at least that long.
        if (CommonUtils.isEnglishLocale(getActivity())) {
            msgStr.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(
                            getActivity(),
                            R.color.f_
                    )), 39, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            msgStr.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(
                            getActivity(),
                            R.color.f_
                    )), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        message2.setText(msgStr);

        // Not cancelable, so only the buttons close it. The negative button has no listener and
        // just dismisses; the positive one calls onConfirmDialogClick.
        new AlertDialog.Builder(getActivity(), R.style.eh)
                .setView(content)
                .setCancelable(false)
                .setTitle(R.string.nq)
                .setNegativeButton(
                        R.string.e0,
                        null)
                .setPositiveButton(
                        R.string.ze,
                        (dialog, which) -> onConfirmDialogClick(confirmListener, checkBox, dialog, which))
                .show();
    }

    @Override
    public void showListPopup(String text, TradeSpotView.Callback listener) {
        // Any earlier dialog is dismissed first, so at most one input dialog exists at a time.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        dialogFragment = TipsInputDialog.newInstance(text);
        dialogFragment.setListener(listener);
        dialogFragment.show(getChildFragmentManager(), TipsInputDialog.class.getName());
    }


    /**
     * Wired to viewLogin; it calls the presenter's onTransferClick.
     */
    void onOrderClick(View view) {
        ((TradeSpotPresenter) getPresenter()).onTransferClick();
    }

    /**
     * The sticky tab bar appears once the scroll reaches the top info height, and always stays
     * hidden when logged out. With a 200px header, scrollY 150 hides it and 200 shows it.
     */
    void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (!UserSession.getInstance().isLoggedIn()) {
            stickyTabLayout.setVisibility(View.GONE);
        } else {
            if (scrollY < layoutTopInfo.getHeight()) {
                stickyTabLayout.setVisibility(View.GONE);
            } else {
                // Set only when it changes, to avoid repeated visibility calls while scrolling.
                if (stickyTabLayout.getVisibility() != View.VISIBLE) {
                    stickyTabLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only a true argument acts. It scrolls past the top info block and then collapses the
     * parent's app bar.
     */
    void scrollToHeader(boolean pull) {
        if (pull) {
            scrollView.scrollTo(0, layoutTopInfo.getHeight());
            AppBarLayout appBarLayout = ((TradeFragment) getParentFragment()).getAppBarLayout();
            if (appBarLayout != null) {
                // Posted so the collapse runs after the current scroll is handled.
                appBarLayout.post(() -> resetAppBarOffset(appBarLayout));
            }
        }
    }

    /**
     * Passes only the checkbox state on; the dialog and button arguments are ignored.
     */
    static void onConfirmDialogClick(ConfirmCallback confirmListener, CheckBox checkBox, DialogInterface dialog, int which) {
        confirmListener.onConfirm(checkBox.isChecked());
    }

    static void resetAppBarOffset(AppBarLayout appBarLayout) {
        appBarLayout.setExpanded(false, true);
    }

    /**
     * Written by setScrolling from the scroller's state listener.
     */
    private boolean isScrolling;

    /**
     * Wired to btnSubmit in initData; it calls the presenter's onKycClick.
     */
    void onResetClick(View view) {
        ((TradeSpotPresenter) getPresenter())
                .onKycClick();
    }

    void onLoginClick(View view) {
        LoginNavigator.loginOrRedirect(getActivity(), null);
    }


    /**
     * Shows an error just below the given view. x is (screenWidth*4/7 - viewWidth)/2 + (viewWidth
     * - contentWidth)/2. With a 1080 screen, a 300 view and 200 content: 617 - 300 = 317, /2 =
     * 158, plus 50 gives 208.
     */
    @Override
    public void showInputError(View view, String error) {
        // The popup and its content are built once and reused for later errors.
        if (popWindow == null) {
            popContentView = createPopupView();
            popWindow = new PopWindow(getActivity(), popContentView);
        }

        tvPopText.setText(error);
        // Measured before showing so the content width is known for centering.
        popContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentWidth = popContentView.getMeasuredWidth();
        int[] fixLocation = new int[2];
        view.getLocationOnScreen(fixLocation);

        // An open popup is closed first so it can reappear at the new anchor.
        if (popWindow.isShow()) {
            popWindow.dismiss();
        }
        popWindow.showAtLocation(
                view,
                Gravity.NO_GRAVITY,
                (createView().getSelectedTab() * 4 / 7 - view.getWidth()) / 2 +
                        (view.getWidth() - contentWidth) / 2, fixLocation[1] + view.getHeight()
        );
    }


    /**
     * Used by selectTab so a panel reset also hides the keyboard and any error popup.
     */
    public void hideKeyboardAndPopup() {
        KeyboardUtils.hideKeyboard(getActivity());
        dismissPopup();
    }

    private void dismissPopup() {
        if (popWindow != null && popWindow.isShow()) {
            popWindow.dismiss();
        }
    }

    private View createPopupView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.gw, null);
        // The popup width is fixed to the amount stepper's width at the time of creation.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(getAmountView().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        tvPopText = (TextView) contentView.findViewById(R.id.acp);
        return contentView;
    }

    /**
     * onConfirm receives whether the dialog's checkbox was checked.
     */
    public interface ConfirmCallback {
        void onConfirm(boolean useLimitPrice);
    }
}
