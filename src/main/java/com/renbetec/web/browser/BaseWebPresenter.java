/*
 * Shared base for presenters that drive an in-app WebView page. attach reads the page URL, title
 * and auth flag from the launching Intent, resets cookies, configures the WebView and registers a
 * JsBridge so page scripts can call back into the app. It also runs a simulated progress bar:
 * showProgress starts a 200 ms tick that reposts itself, and hideProgress or onDestroy stops it.
 * Subclasses supply reload, close and goBack, and must call super.attach before using settings,
 * which is null until then.
 */
package com.renbetec.web.browser;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.renbetec.app.TrackedPresenter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.webfragment.WebPageView;

public abstract class BaseWebPresenter<V extends WebPageView> extends TrackedPresenter<V> {
    /**
     * Filled by parseIntent; getStringExtra returns null when an extra is absent, so these fields
     * can become null rather than stay empty.
     */
    protected String title  = "";
    protected String url    = "";
    protected boolean authRequired = false;
    protected WebSettings settings;
    public abstract void reload();
    public abstract void close();
    public abstract void goBack();

    protected int    progress    = 0;

    public BaseWebPresenter() {
    }

    public void parseIntent(Intent intent) {
        if (intent != null) {
            this.url    = intent.getStringExtra("url");
            this.title  = intent.getStringExtra("title_back");
            this.authRequired = intent.getBooleanExtra("isauth", false);
        }
    }

    @Override
    public void attach(BaseCoreActivity activity, V v) {
        super.attach(activity, v);

        parseIntent(getActivity().getIntent());
        CookieManager cookieManager = CookieManager.getInstance();
        // Stored cookies are dropped before cookies are accepted again, so each page starts
        // without cookies from earlier sessions.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        settings = getView().getWebView().getSettings();
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);

        // Android LOLLIPOP 以上 Http/Https混用时只加载图片等内容，不加载脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Page scripts reach JsBridge through the name given here; JavaScript is enabled above so
        // the bridge can be called.
        getView().getWebView().addJavascriptInterface(new JsBridge(this), "huobiNative");

        getView().getWebView().clearHistory();
        getView().getWebView().clearFormData();
        getView().getWebView().clearCache(true);
    }

    public void showProgress() {
        getView().getProgressBar().setVisibility(View.VISIBLE);
        progress = 0;
        getView().getProgressBar().setProgress(progress);
        // Cancelling before posting keeps repeated showProgress calls from running two tick chains
        // at once.
        MainThreadHandler.getInstance().cancel(progressRunnable);
        MainThreadHandler.getInstance().postDelayed(progressRunnable, 200);
    }

    public void hideProgress() {
        getView().getProgressBar().setVisibility(View.GONE);
        progress = 0;
        getView().getProgressBar().setProgress(progress);
        MainThreadHandler.getInstance().cancel(progressRunnable);
    }

    private static int MAX_PROGRESS  = 80;
    private static int PROGRESS_STEP = 20;
    // Steps the progress bar every 200 ms until it is hidden
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            advanceProgress();
            MainThreadHandler.getInstance().postDelayed(this, 200);
        }
    };

    /**
     * Trace: the ticks give 20, 40, 60 and 80. From the fifth tick progress passes 80, so the bar
     * stays at 80 until hideProgress resets it, though the counter keeps growing.
     */
    public void advanceProgress() {
        progress += PROGRESS_STEP;
        if (progress <= MAX_PROGRESS) {
            getView().getProgressBar().setProgress(progress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MainThreadHandler.getInstance().cancel(progressRunnable);
    }
}
