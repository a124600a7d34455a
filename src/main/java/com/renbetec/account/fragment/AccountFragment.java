/*
 * Shows the account screen as the view half of AccountPresenter: the presenter decides what to
 * show and calls back through the AccountView methods, which switch between trader, guest and
 * logged-out layouts and fill in user, balance and notice text. initFragmentViews looks up every
 * widget and must run before initData, which attaches the click handlers that open other screens.
 * A horizontal tab list carries a small indicator bar. setAdListVisible sizes that bar and its
 * track, and scrollListener then moves it using those widths.
 */
package com.renbetec.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.coupon.LeverCouponDecoration;
import com.renbetec.account.helper.UserSession;
import com.renbetec.account.presenter.AccountPresenter;
import com.renbetec.account.ui.AssetDetailsActivity;
import com.renbetec.activity.AppConfigActivity;
import com.renbetec.activity.UserCenterActivity;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.config.ApiUrls;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.login.bean.User;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;

public class AccountFragment extends LifecycleFragment implements AccountPresenter.AccountView {

    private RecyclerView assetList;
    private TextView totalBtcText;
    private TextView totalCnyText;
    private TextView balanceText;
    private View assetsView;
    private View loginView;
    private View guestView;
    private RelativeLayout loginLayout;
    private ImageView guestIcon;
    private TextView nicknameText;
    private ImageView levelIcon;
    private TextView uidText;
    private LinearLayout noticeLayout;
    private ImageView noticeIcon;
    private TextView noticeText;
    private RecyclerView tabList;
    private View indicatorView;
    private int indicatorWidth;
    private int tabTotalWidth;
    private int trackWidth;

    // Moves the indicator along its track in proportion to the tab list's scroll offset.
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private int scrollOffset = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset -= dx;
            // Maps content scroll onto the track. With a 96 px track and a 2160 px tab list,
            // scrolling 540 px puts the indicator at 540 * 96 / 2160 = 24 px.
            float indicatorPos = (float) Math.abs(scrollOffset) * trackWidth / tabTotalWidth;
            // Keeps the bar inside its track. With a 48 px bar, any position past 48 would push
            // its right edge beyond 96, so the bar is pinned at 96 - 48 = 48.
            if (indicatorPos + indicatorWidth > trackWidth) {
                indicatorView.setX(trackWidth - indicatorWidth);
                // Resyncs the offset to the pinned position, so scrolling back moves the bar at
                // once instead of first working off the overshoot. With the numbers above, 48 *
                // 2160 / 96 gives an offset of -1080.
                scrollOffset = 0 - (int) ((indicatorView.getX() * tabTotalWidth) / trackWidth);
            } else {
                indicatorView.setX(indicatorPos);
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dd, container, false);
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        // Every widget the AccountView callbacks touch is looked up here, so none of those
        // callbacks may run before this method.
        assetList = (RecyclerView) helper.findView(R.id.zd);
        assetList.addItemDecoration(new LeverCouponDecoration(getActivity()));
        guestIcon = (ImageView) helper.findView(R.id.a66);
        loginLayout = (RelativeLayout) helper.findView(R.id.a61);
        nicknameText = (TextView) helper.findView(R.id.a62);
        levelIcon = (ImageView) helper.findView(R.id.a63);
        uidText = (TextView) helper.findView(R.id.a64);
        noticeLayout = (LinearLayout) helper.findView(R.id.ds);
        indicatorView = helper.findView(R.id.dv);
        noticeIcon = (ImageView) helper.findView(R.id.dq);
        noticeText = (TextView) helper.findView(R.id.dr);
        totalBtcText = (TextView) helper.findView(R.id.a93);
        totalCnyText = (TextView) helper.findView(R.id.a98);
        balanceText = (TextView) helper.findView(R.id.a9b);
        tabList = (RecyclerView) helper.findView(R.id.dt);
        // A horizontal layout makes the tab list report its scrolling as dx, which is the only
        // value scrollListener reads.
        tabList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        noticeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.e));

        assetsView = helper.findView(R.id.a91);
        loginView = helper.findView(R.id.a_6);
        guestView = helper.findView(R.id.a96);
    }

    @Override
    protected void initData() {
        super.initData();

        // Added here rather than in initFragmentViews because tabList is only looked up there.
        tabList.addOnScrollListener(scrollListener);

        helper.findView(R.id.dm).setOnClickListener(this::onRefreshClick);

        helper.findView(R.id.a65).setOnClickListener(this::onSettingsClick);

        guestIcon.setOnClickListener(this::onUserCenterClick);

        helper.findView(R.id.a9c).setOnClickListener(this::onAssetTransferClick);

        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null as the second argument; the navigator decides whether to show login
                // or redirect.
                LoginNavigator.loginOrRedirect(getActivity(), null);
            }
        });

        assetsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AssetDetailsActivity.class);
                // Both this handler and the one on R.id.a97 open asset details with type 0.
                // R.id.a9_ opens them with type 1.
                intent.putExtra("assets_type", 0);
                startActivity(intent);
            }
        });

        // setOnClickListener replaces the handler set on R.id.a9c a few lines earlier. Both
        // handlers open the asset transfer screen.
        helper.findView(R.id.a9c).setOnClickListener(this::onAssetTransferAltClick);

        helper.findView(R.id.a99).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The deposit page and the tracking event are both inside the callback given to
                // runIfVerified. They happen only if and when the KYC manager invokes that
                // callback.
                KycStatusManager.getInstance().runIfVerified(getActivity(), () -> {
                    WebViewActivity.openUrl(getActivity(), ApiUrls.DEPOSIT_URL, getString(R.string.ih), true);
                    StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_DEPOSIT_CLICK,
                            StatisticsConstants.typeKey,
                            StatisticsConstants.accountPage);
                });
            }
        });

        helper.findView(R.id.a97).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AssetDetailsActivity.class);
                intent.putExtra("assets_type", 0);
                startActivity(intent);
            }
        });

        helper.findView(R.id.a9_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AssetDetailsActivity.class);
                intent.putExtra("assets_type", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected FragmentPresenter createPresenter() {
        // Both factories go through protected methods, so a subclass can supply a different
        // presenter or view. The casts of getPresenter() below assume the presenter is an
        // AccountPresenter.
        return createAccountPresenter();
    }

    @Override
    protected IView createView() {
        return getAccountView();
    }

    protected AccountPresenter.AccountView getAccountView() {
        return this;
    }

    protected AccountPresenter createAccountPresenter() {
        return new AccountPresenter();
    }

    /**
     * Although named for refresh, this handler delegates to the presenter's openHelpPage.
     */
    void onRefreshClick(View view) {
        ((AccountPresenter) getPresenter()).openHelpPage();
    }

    void onSettingsClick(View view) {
        startActivity(new Intent(getActivity(), AppConfigActivity.class));
    }

    void onUserCenterClick(View view) {
        startActivity(new Intent(getActivity(), UserCenterActivity.class));
    }

    void onAssetTransferClick(View view) {
        AccountAssetTransferActivity.launch(getActivity());
    }

    /**
     * Opens the same screen as onUserCenterClick. showContent attaches it to loginLayout only for
     * non-traders.
     */
    void onLoginClick(View view) {
        startActivity(new Intent(getActivity(), UserCenterActivity.class));
    }

    void onAssetTransferAltClick(View view) {
        AccountAssetTransferActivity.launch(getActivity());
    }

    @Override
    public void setAssetAdapter(RecyclerItemAdapter adapter) {
        assetList.setAdapter(adapter);
    }

    @Override
    public void showContent() {
        // Traders see the assets block and loginLayout has no click action. Everyone else gets the
        // guest block and icon, and tapping loginLayout opens the user center. loginView is hidden
        // and loginLayout shown in both cases.
        if (UserSession.getInstance().isTrader()) {
            assetsView.setVisibility(View.VISIBLE);
            guestView.setVisibility(View.GONE);
            loginView.setVisibility(View.GONE);
            guestIcon.setVisibility(View.GONE);
            loginLayout.setOnClickListener(null);
        } else {
            assetsView.setVisibility(View.GONE);
            guestView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
            guestIcon.setVisibility(View.VISIBLE);
            loginLayout.setOnClickListener(this::onLoginClick);
        }
        loginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        // This is the reverse of showContent: only loginView stays visible. The presenter's loan
        // cache is cleared and its asset items rebuilt.
        loginLayout.setVisibility(View.GONE);
        guestIcon.setVisibility(View.GONE);
        assetsView.setVisibility(View.GONE);
        guestView.setVisibility(View.GONE);
        loginView.setVisibility(View.VISIBLE);

        ((AccountPresenter) getPresenter()).clearLoanCache();
        ((AccountPresenter) getPresenter()).refreshAssetItems();
        // Setting the R.string.vn text also hides noticeIcon through the equality check in
        // showNetAsset. The notice row is then hidden as a whole.
        showNetAsset(getString(R.string.vn));
        noticeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetAsset(String title) {
        // The title is parsed as HTML, so markup in it is rendered rather than shown literally.
        noticeText.setText(Html.fromHtml(title));
        noticeText.setVisibility(View.VISIBLE);
        // Only this exact text hides the icon. Any other title leaves the icon as
        // setBalanceVisible last set it.
        if (getString(R.string.vn).equals(title)) {
            noticeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateVisibility(boolean isContract) {
        // The placeholder is R.string.f7 followed by two dashes. The contract flag picks which
        // fields receive it, in the same way as showBalance.
        String bal = getString(R.string.f7) + "--";
        if (!isContract) {
            totalBtcText.setText(bal);
            totalCnyText.setText(bal);
        } else {
            balanceText.setText(bal);
        }
    }

    @Override
    public void showUser(User user) {
        if (user != null) {
            // The displayed name falls back from full name to phone to email. Email is used even
            // when it is empty. A null user changes nothing.
            if (TextUtils.isEmpty(user.getFullName())) {
                if (!TextUtils.isEmpty(user.getPhone())) {
                    nicknameText.setText(user.getPhone());
                } else {
                    nicknameText.setText(user.getEmail());
                }
            } else {
                nicknameText.setText(user.getFullName());
            }

            // For non-traders the badge image is set and the badge is made visible again.
            if (UserSession.getInstance().isTrader()) {
                levelIcon.setVisibility(View.GONE);
            } else {
                levelIcon.setImageResource(UserSession.getInstance().getVipBadgeRes());
                levelIcon.setVisibility(View.VISIBLE);
            }

            // Renders the session uid in brackets, for example "[UID:123]".
            uidText.setText("[UID:" + UserSession.getInstance().getUid() + "]");
        }
    }

    @Override
    public void showEmpty() {
        noticeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAdList() {
        noticeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAdListAdapter(RecyclerItemAdapter adapter) {
        tabList.setAdapter(adapter);
    }

    @Override
    public void setAdListVisible(boolean visible) {
        // Sizes are recomputed on every call, even when the list is being hidden. The indicator
        // gets the same share of the track that the screen has of the full tab width. With a 1080
        // px screen, 2160 px of tabs and a 96 px track, the bar is 96 * 1080 / 2160 = 48 px wide.
        // Integer division truncates the result.
        tabTotalWidth = measureWidth(tabList);
        trackWidth = DisplayUtils.dpToPx(32.0F);
        indicatorWidth = trackWidth * DisplayUtils.getScreenWidth() / tabTotalWidth;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(indicatorWidth,
                DisplayUtils.dpToPx(4.0F));
        indicatorView.setLayoutParams(layoutParams);
        if (visible) {
            helper.findView(R.id.du).setVisibility(View.VISIBLE);
        } else {
            helper.findView(R.id.du).setVisibility(View.GONE);
        }
    }

    @Override
    public void setBalanceVisible(boolean visible) {
        noticeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBalance(boolean isContract, String balance) {
        String prefix = getString(R.string.f7) + " ";
        if (isContract) {
            balanceText.setText(prefix + balance);
        } else {
            totalBtcText.setText(prefix + balance);
            totalCnyText.setText(prefix + balance);
        }
    }

    private int measureWidth(View v) {
        // UNSPECIFIED in both directions lets the view report the size it wants without a parent
        // limit, so the result is the list's natural width rather than its on-screen width.
        v.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredWidth();
    }
}
