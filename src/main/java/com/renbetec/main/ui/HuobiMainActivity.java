/*
 * Hosts the main tabbed screen and implements MainPresenter.MainView, so the presenter's update
 * check and intent handling reach the UI through its methods. Checking a button in the tab group
 * asks the presenter to show the matching fragment, and the index tab also decides whether the
 * guide layout shows. Back needs two presses within 3000 ms to exit, and the upgrade and notice
 * dialogs live in fields so later calls and buttons can cancel them. EventBus events arrive
 * between onCreate and onDestroy: night-mode changes recreate the activity and StateHolder events
 * show the index tab again.
 */
package com.renbetec.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.fragment.AccountFragment;
import com.renbetec.account.helper.UserSession;
import com.renbetec.account.state.StateHolder;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.guide.GuidePresenter;
import com.renbetec.homemarket.ui.CoinTabFragment;
import com.renbetec.index.model.IndexFlag;
import com.renbetec.index.ui.IndexFragment;
import com.renbetec.main.presenter.MainPresenter;
import com.renbetec.trade.ui.TradeFragment;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.NightModeManager;
import com.renbetec.view.DialogUtils;
import com.renbetec.web.view.WebPageActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuobiMainActivity extends BaseActivity implements MainPresenter.MainView{
    /**
     * Id of the last handled tab, 0 before any tab is checked.
     */
    private int checkedTabId = 0;
    /**
     * True for the 3000 ms after a first back press; a second press in that window exits.
     */
    private boolean exitPending = false;

    private RadioGroup tabGroup;
    /**
     * Open upgrade and notice dialogs, or null when none is open; each is nulled after cancel so
     * the null checks tell whether one is showing.
     */
    private AlertDialog upgradeDialog = null;
    private AlertDialog messageDialog = null;
    private RelativeLayout guideLayout;
    private RadioButton indexTab;

    @Override
    protected IView createView() {
        return getView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return createMainPresenter();
    }

    /**
     * Protected so a subclass can supply a different MainPresenter.
     */
    protected MainPresenter createMainPresenter() {
        return new MainPresenter();
    }

    protected MainPresenter.MainView getView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b4;
    }

    @Override
    protected void initViews() {
        guideLayout = (RelativeLayout) findViewById(R.id.kq);
        tabGroup = (RadioGroup) mViewHelper.find(R.id.ki);
        indexTab = (RadioButton) mViewHelper.find(R.id.kj);
    }

    @Override
    protected void initData() {
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        findViewById(R.id.ks).setOnClickListener((v) -> onGuideClick(v));
        findViewById(R.id.kt).setOnClickListener((v) -> onGuideSkipClick(v));
    }

    // onTabChecked的实现
    void onTabChecked(RadioGroup group, int checkedId) {
        // Re-checking the tab already shown returns early, so the fragment switch and guide reset
        // happen only on an actual change.
        if (checkedTabId == checkedId) {
            return;
        }
        checkedTabId = checkedId;
        // The guide is hidden on every switch; only the index tab case may show it again, and it
        // decides that before its fragment is shown.
        guideLayout.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.kj:
                updateGuideVisibility();
                ((MainPresenter) getPresenter()).showFragment(IndexFragment.class);
                break;
            case R.id.kk:
                ((MainPresenter) getPresenter()).showFragment(CoinTabFragment.class);
                break;
            case R.id.kl:
                ((MainPresenter) getPresenter()).showFragment(TradeFragment.class);
                break;
            case R.id.km:
                ((MainPresenter) getPresenter()).showFragment(WebPageActivity.class);
                break;
            case R.id.kn:
                ((MainPresenter) getPresenter()).showFragment(AccountFragment.class);
                break;
        }
    }

    /**
     * Clicks do nothing for logged-out users; otherwise GuidePresenter.showGuideIfNeeded is asked
     * with true.
     */
    void onGuideClick(View view) {
        if (UserSession.getInstance().isLoggedIn()) {
            GuidePresenter.showGuideIfNeeded(this, true);
        }
    }

    // 处理引导点击事件
    void onGuideSkipClick(View view) {
        // Two-button dialog with an empty title; the positive button does nothing, while the
        // negative one stores index_guide plus the user id as 1, so updateGuideVisibility keeps
        // the guide hidden for that user from then on, hides it now and posts IndexFlag(false).
        DialogUtils.show_twoButton_dialog(this,
                "",
                getString(R.string.j3),
                getString(R.string.guide_skip),
                getString(R.string.t_),
                new DialogUtils.BtnClick_callback() {
                    @Override
                    public void onPositiveBtnClick() {
                    }

                    @Override
                    public void onNagetiveBtnClick(String inputValue) {
                        ConfigUtils.putInt(
                                "user_config",
                                "index_guide" + UserSession.getInstance().getUserId(),
                                1);
                        guideLayout.setVisibility(View.GONE);
                        EventBus.getDefault().post(new IndexFlag(false));
                    }
                });
    }

    // 更新引导布局可见性
    private void updateGuideVisibility() {
        // The guide shows only when the per-user flag is unset (read as 0), the user is logged in
        // and GuidePresenter.isGuideRequired is true; e.g. after a skip the flag is 1 and the
        // layout stays GONE.
        boolean isVisible = ConfigUtils.getIntOrDefault("user_config",
                "index_guide" + UserSession.getInstance().getUserId(),
                0) == 0;
        if (isVisible) {
            if (!UserSession.getInstance().isLoggedIn()) {
                guideLayout.setVisibility(View.GONE);
            } else {
                if (GuidePresenter.isGuideRequired()) {
                    guideLayout.setVisibility(View.VISIBLE);
                } else {
                    guideLayout.setVisibility(View.GONE);
                }
            }
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    // 关键代码段：退出逻辑处理
    @Override
    public void onBackPressed() {
        // Any open upgrade dialog is cancelled first, so every back press also closes it.
        if (upgradeDialog != null) {
            upgradeDialog.cancel();
            upgradeDialog = null;
        }

        // Second press inside the window: stores app_exit as 1, hands the process end to
        // MobclickAgent, then ends the process.
        if (exitPending) {
            ConfigUtils.putInt("user_config",
                    "app_exit", 1);
            MobclickAgent.onKillProcess(this);
            System.exit(0);
        } else {
            exitPending = true;
            // 再按一次退出程序
            CommonUtils.showToastResource(this, R.string.y8);
            // exitResetTask clears exitPending after 3000 ms; e.g. presses at 0 ms and 2500 ms
            // exit, while presses at 0 ms and 3500 ms only show the toast twice.
            MainThreadHandler.getInstance().postDelayed(exitResetTask, 3000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }

        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        }
    }

    /**
     * 退出重置事件
     */
    private Runnable exitResetTask = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag means the next back press starts a fresh two-press window.
            exitPending = false;
            MainThreadHandler.getInstance().cancel(this);
        }
    };

    //弹出公告提示
    public void showMessageDialog(String title, String msg) {
        messageDialog = new AlertDialog.Builder(this, R.style.eh).create();
        messageDialog.setTitle(title);
        messageDialog.setMessage(msg);
        // Outside taps cancel the notice; the positive button cancels it and clears the field.
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getResources().getString(R.string.t0),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (messageDialog != null) {
                            messageDialog.cancel();
                            messageDialog = null;
                        }
                    }
                });
        messageDialog.show();
    }

    public void setOverlayVisible(boolean visible) {
        // The hidden state uses INVISIBLE, so the overlay keeps its layout space.
        mViewHelper.find(R.id.ku).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Cancels any open upgrade dialog, then builds a new one only when title and content are both
     * non-empty; otherwise nothing shows.
     */
    public void showUpgradeDialog(String msgType, boolean force_upgrade,
                                  String title, String content) {
        if (upgradeDialog != null) {
            upgradeDialog.cancel();
            upgradeDialog = null;
        }

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            upgradeDialog = new AlertDialog.Builder(this, R.style.eh).create();
            // Outside taps are ignored, so the dialog closes only through a button or the back
            // key.
            upgradeDialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.d9, null);
            TextView contentTv = (TextView) layout.findViewById(R.id.yf);
            upgradeDialog.setTitle(title);
            contentTv.setText(content);
            upgradeDialog.setView(layout);

            int positiveLabelRes;
            int cancelLabelRes;

            // Labels depend on msgType: "upgrade", "action" and any other type each get their own
            // positive label, and the last two share a cancel label.
            if ("upgrade".equals(msgType)) {
                // 发现新版本
                positiveLabelRes = R.string.vq;
                cancelLabelRes = R.string.vp;
            } else if ("action".equals(msgType)) {
                positiveLabelRes = R.string.vo;
                cancelLabelRes = R.string.sz;
            } else {
                //默认
                positiveLabelRes = R.string.t0;
                cancelLabelRes = R.string.sz;
            }
            // A forced upgrade gets no negative button, so the positive button and the back key
            // are the only ways out, and both run handleAction.
            if (!force_upgrade) {
                upgradeDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getResources().getString(cancelLabelRes),
                        (dialog, which) -> onUpgradeDismiss(dialog, which));
            }
            upgradeDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    getResources().getString(positiveLabelRes),
                    (dialog, which) -> onUpgradeAction(msgType, dialog, which));
            // The key listener makes back run the same action as the positive button.
            upgradeDialog.setOnKeyListener((dialog, keyCode, event) -> onUpgradeKey(msgType, dialog, keyCode, event));
            upgradeDialog.show();
        }
    }

    // onUpgradeDismiss的实现
    void onUpgradeDismiss(DialogInterface dialog, int which) {
        if (upgradeDialog != null) {
            upgradeDialog.cancel();
            upgradeDialog = null;
        }
    }
    // onUpgradeAction的实现
    void onUpgradeAction(String msgType, DialogInterface dialog, int which) {
        if (upgradeDialog != null) {
            upgradeDialog.cancel();
            upgradeDialog = null;
        }
        ((MainPresenter) getPresenter()).handleAction(msgType);
    }
    // onUpgradeKey的实现
    boolean onUpgradeKey(String msgType, DialogInterface dialog,
                         int keyCode, KeyEvent event) {
        // Held-key repeats are ignored; a back event with repeat count 0 cancels the dialog and
        // runs the action, and returning false leaves the dialog its default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (upgradeDialog != null) {
                upgradeDialog.cancel();
                upgradeDialog = null;
            }
            ((MainPresenter) getPresenter()).handleAction(msgType);
        }
        return false;
    }

    @Override
    public void selectAccountTab() {
        // check fires the tab group's listener, so onTabChecked shows the matching fragment.
        tabGroup.check(R.id.kn);
    }

    @Override
    public void selectTradeTab() {
        tabGroup.check(R.id.kl);
    }

    @Override
    public void selectIndexTab() {
        tabGroup.check(R.id.kj);
    }

    @Override
    public void setIndexTabVisibility(int visibility) {
        // The presenter sets GONE for traders; onEvent(StateHolder) makes the tab VISIBLE again.
        indexTab.setVisibility(visibility);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new Intent for the running activity goes through the same tab mapping as the launch
        // Intent.
        super.onNewIntent(intent);
        ((MainPresenter) getPresenter()).handleIntent(intent);
    }

    // 在onCreate方法中注册EventBus
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy, so the subscribers below get events only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    // 在onDestroy方法中取消注册EventBus
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onNightModeChanged(NightModeManager.NightModeEvent evt) {
        // recreate rebuilds the activity so the new night-mode resources apply; onDestroy
        // unregisters and onCreate registers again along the way.
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEvent(StateHolder holder) {
        // Any StateHolder event shows the index tab again, undoing
        // setIndexTabVisibility(View.GONE).
        indexTab.setVisibility(View.VISIBLE);
    }
}
