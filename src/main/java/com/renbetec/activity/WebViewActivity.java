/*
 * Hosts a WebPageFragment and provides static launchers that pass the url, title and login flag as
 * the "url", "title_back" and "isauth" extras. The launchers return false without starting
 * anything for a null or non-Activity context or an empty url, and show a toast and return false
 * when offline. New intents are forwarded to the fragment, and key-up events go to a
 * KeyEventHandler registered by setKeyEventHandler.
 */
package com.renbetec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renbetec.R;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.trade.ui.KeyEventHandler;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.webfragment.WebPageFragment;

public class WebViewActivity extends EmptyMVPActivity {

    private KeyEventHandler keyEventHandler;

    private Fragment contentFragment;

    /**
     * backTitle is ignored; title is forwarded and stored under "title_back".
     */
    @Deprecated
    public static boolean openUrl(Context context, String url, String backTitle, String title, boolean needLogin) {
        return openUrl(context, url, title, needLogin);
    }

    /**
     * @param context   调用入口点
     * @param url       要打开的web页面
     * @param needLogin 是否需要登录
     */
    public static boolean openUrl(Context context, String url, String title, boolean needLogin) {
        // Requires an Activity context; openUrlForResult makes the same check before casting to
        // Activity.
        if (context == null || !(context instanceof Activity) || TextUtils.isEmpty(url)) {
            return false;
        }

        if (!NetworkStatus.isNetworkConnected(context)) {
            // network not connected
            CommonUtils.showToastResource(context, R.string.vl);
            return false;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        // Relaunching while an instance is in the task clears the activities above it; when the
        // intent reaches that existing instance, onNewIntent passes it to the fragment.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title_back", title);
        intent.putExtra("isauth", needLogin);
        context.startActivity(intent);

        return true;
    }

    /**
     * Same checks and extras as openUrl, but the page starts for a result that comes back to the
     * calling activity under requestCode.
     */
    public static boolean openUrlForResult(Context context, String url, String title, boolean needLogin, int requestCode) {
        if (context == null || !(context instanceof Activity) || TextUtils.isEmpty(url)) {
            return false;
        }

        if (!NetworkStatus.isNetworkConnected(context)) {
            // network not connected
            CommonUtils.showToastResource(context, R.string.vl);
            return false;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title_back", title);
        intent.putExtra("isauth", needLogin);
        ((Activity) context).startActivityForResult(intent, requestCode);

        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of not restoring this transaction.
        contentFragment = new WebPageFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.hx, contentFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Without a handler it returns false and skips super, so back-key release gets no default
        // handling here.
        if (keyEventHandler != null) {
            return keyEventHandler.onKeyEvent(keyCode, event);
        }
        return false;
    }

    public void setKeyEventHandler(KeyEventHandler handler) {
        keyEventHandler = handler;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bu;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Gives the fragment the new intent so it can act on the new extras in the existing page.
        if (contentFragment instanceof WebPageFragment) {
            ((WebPageFragment) contentFragment).onNewIntent(intent);
        }
    }
}
