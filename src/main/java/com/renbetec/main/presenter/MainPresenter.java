/*
 * Drives the main screen: on attach it checks for an app update and picks a tab from the launching
 * Intent, and it swaps tab fragments when asked. The update check queries ApiUrls.UPDATE_URL until
 * a success or an error sets updateChecked, keeps the message type and action URL in fields and
 * the download URL in SessionHolder, then asks the view for a notice, the overlay or an upgrade
 * dialog. shouldShowUpgrade throttles optional prompts with stored preferences, and handleAction
 * later reads msgType, actionUrl and SessionHolder to open a browser. Results reach the UI only
 * through MainView methods.
 */
package com.renbetec.main.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.task.PrefsUtils;
import com.renbetec.config.ApiUrls;
import com.renbetec.config.BrowserLauncher;
import com.renbetec.entity.UpdateResponse;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.SessionHolder;

import java.util.List;

public class MainPresenter extends ActivityPresenter<MainPresenter.MainView> {

    /**
     * Callbacks the presenter uses to change the UI; HuobiMainActivity implements them.
     */
    public interface MainView extends LifecycleHost {
        void selectTradeTab();

        void selectAccountTab();

        void selectIndexTab();

        void setIndexTabVisibility(int visibility);

        void showMessageDialog(String title, String msg);

        void setOverlayVisible(boolean visible);

        void showUpgradeDialog(String msgType, boolean force_upgrade, String title, String content);
    }

    /**
     * Set by a successful update response or by an error, after which requestUpdate sends nothing;
     * an onFailure response leaves it false so a later call may ask again.
     */
    private boolean updateChecked = false;
    /**
     * Message type and action URL from the last update response; both stay empty until a response
     * arrives, and handleAction reads actionUrl.
     */
    private String msgType = "";
    private String actionUrl = "";

    @Override
    public void attach(BaseCoreActivity activity, MainView view) {
        super.attach(activity, view);

        // Both calls use getActivity and getView, which super.attach sets up, so they must come
        // after it.
        checkUpdate();
        handleIntent(getActivity().getIntent());
    }

    public void checkUpdate() {
        // Without a network a toast is shown and no request is made; the request is also skipped
        // when the channel is "google".
        if (!NetworkStatus.isNetworkConnected(getActivity())) {
            CommonUtils.showToastResource(getActivity(), R.string.vl);
        } else if (!ChannelUtils.getChannel().equals("google")) {
            requestUpdate();
        }
    }


    /**
     * Hides every fragment the manager holds, then shows the one fetched from getOrCreateFragment
     * by the class name, adding it to container R.id.ko only if it is not yet added.
     */
    public void showFragment(Class fragmentClass) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        // A null list and null entries are both skipped.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }

        Fragment f = getActivity().getOrCreateFragment(fragmentClass.getName(), null, fragmentClass.getName());
        if (!f.isAdded()) {
            transaction.add(R.id.ko, f);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, with the change lost if that state is later restored.
        transaction.show(f).commitAllowingStateLoss();
    }

    /**
     * Sends one GET with the built-in version 207, device id, locale, channel code and device
     * model and OS; the callback is wrapped by LifecycleResponseCallback together with the view.
     */
    public void requestUpdate() {
        if (!updateChecked) {
            GetParams getParams = ParamsFactory.<GetParams.GetParamsBuilder>getParams()
                    .setUrl(ApiUrls.UPDATE_URL)
                    .addParam("a", "update")
                    .addParam("agent", "android")
                    .addParam("version", 207)
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("userAgent", "M:exampleapp:phone:android")
                    .addParam("lang", CommonUtils.currentLocaleTag())
                    .addParam("utm_source", ChannelUtils.channelCodes.get(ChannelUtils.getChannel()))
                    .addParam("phOS", DeviceInfo.getOsVersion())
                    .addParam("phName", DeviceInfo.getDeviceModel())
                    .build();
            NetworkClient.getInstance().request(getParams, UpdateResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback<UpdateResponse>() {
                @Override
                public void onSuccess(@NonNull UpdateResponse response) {
                    super.onSuccess(response);
                    // Marking the check done here stops later requestUpdate calls in this
                    // presenter from asking again.
                    updateChecked = true;
                    msgType = response.getMsgtype();
                    actionUrl = response.getActionurl();
                    String downloadUrl = response.getDownloadurl();
                    String title = response.getTitle();
                    String content = response.getContent();
                    String noticeTitle = response.getNotice_title();
                    String noticeContent = response.getNotice_content();

                    boolean force_upgrade;

                    // A server version_code at or below the built-in 207 means no newer build: the
                    // held download URL is cleared and the prompt counter reset, e.g. 207 clears
                    // it while 208 stores downloadUrl.
                    if (response.getVersion_code() <= 207) {
                        SessionHolder.setValue(null);
                        PrefsUtils.putInt("user_config", "config_app_upgrade_count", 0);
                    } else {
                        SessionHolder.setValue(downloadUrl);
                    }
                    // Any positive service_check shows only the notice title and content; no
                    // overlay change or upgrade dialog follows.
                    if (response.getService_check() > 0) {
                        // 服务器停机升级
                        getView().showMessageDialog(noticeTitle, noticeContent);
                    } else {
                        // The overlay shows only while a newer build's download URL is held.
                        getView().setOverlayVisible(SessionHolder.hasValue());

                        // For "upgrade" the dialog also needs a held download URL; any other
                        // msgType shows it regardless, with force_upgrade true only when the
                        // server sends 1.
                        if (shouldShowUpgrade(response)) {
                            if ("upgrade".equals(msgType)) {
                                if (SessionHolder.hasValue()) {
                                    force_upgrade = response.getForce_upgrade() == 1;
                                    getView().showUpgradeDialog(msgType, force_upgrade, title, content);
                                }
                            } else {
                                force_upgrade = response.getForce_upgrade() == 1;
                                getView().showUpgradeDialog(msgType, force_upgrade, title, content);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@Nullable UpdateResponse response) {
                    super.onFailure(response);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors also mark the check done, so a later call does not retry after an
                    // error.
                    super.onError(e);
                    if (!updateChecked) {
                        updateChecked = true;
                    }
                }
            }));
        }
    }

    /**
     * Never prompts unless is_popup is positive; always when force_upgrade is 1; otherwise at most
     * once per 86400 seconds and only while the stored count is below tip_count_sum. Each prompt
     * bumps the count, e.g. with tip_count_sum 3 the counts 0, 1 and 2 prompt on three separate
     * days and the fourth check returns false.
     */
    private boolean shouldShowUpgrade(UpdateResponse resp) {
        boolean isPopup = resp.getIs_popup() > 0;
        if (isPopup) {
            if (resp.getForce_upgrade() == 1) {
                return true;
            } else {
                long curTime = CommonUtils.currentTimeSeconds();
                // A missing time reads as 0, so the first optional prompt always passes the
                // one-day test.
                long upgrade_time = ConfigUtils.getIntOrDefault("user_config",
                        "config_app_upgrade_time", 0);
                long upgrade_interval_time = curTime - upgrade_time; // 一天后提示
                // The time is saved once a day has passed even when the count limit then blocks
                // the prompt, so the next try waits another full day.
                if (upgrade_interval_time >= 3600 * 24) {
                    ConfigUtils.putLong("user_config",
                            "config_app_upgrade_time", curTime);
                    int upgrade_tip_count = PrefsUtils.getInt("user_config",
                            "config_app_upgrade_count", 0);
                    if (upgrade_tip_count < resp.getTip_count_sum()) {
                        PrefsUtils.putInt("user_config", "config_app_upgrade_count",
                                upgrade_tip_count + 1);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For "upgrade" opens the held download URL in a browser and then ends the process with
     * System.exit(0), doing nothing if no URL is held; any other type opens actionUrl when it is
     * non-null and non-empty.
     */
    public void handleAction(String msgType) {
        if ("upgrade".equals(msgType)) {
            if (SessionHolder.hasValue()) {
                BrowserLauncher.open(getActivity(), SessionHolder.getValue());
                System.exit(0);
            }
        } else {
            if (actionUrl != null && !actionUrl.equals("")) {
                BrowserLauncher.open(getActivity(), actionUrl);
            }
        }
    }

    /**
     * Maps the Intent action to a tab: the trade action sets the symbol before selecting the trade
     * tab, the account action selects the account tab, and the trader login action also hides the
     * index tab.
     */
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.renbetec.trade")) {
                String symbolId = intent.getStringExtra("symbolId");
                // getStringExtra gives null when the extra is absent, and that null is passed on
                // as is.
                SymbolConfig.getInstance().setSymbol(symbolId);

                getView().selectTradeTab();
            } else if (intent.getAction().equals("com.renbetec.account")) {
                getView().selectAccountTab();
            } else if (intent.getAction().equals("com.renbetec.trader.login")) {
                getView().selectAccountTab();
                getView().setIndexTabVisibility(View.GONE);
            }
        } else {
            // With no action, non-traders land on the index tab, while traders keep the current
            // tab and have the index tab button hidden. Unrecognised actions change nothing.
            if (!UserSession.getInstance().isTrader()) {
                getView().selectIndexTab();
            } else {
                getView().setIndexTabVisibility(View.GONE);
            }
        }
    }

}
