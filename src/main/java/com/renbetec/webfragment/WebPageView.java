/*
 * View contract a web presenter drives: it exposes the web view, progress bar and header text
 * views, and swaps between the loading overlay and the page.
 */
package com.renbetec.webfragment;

import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbetec.app.LifecycleHost;

public interface WebPageView extends LifecycleHost {

    WebView getWebView();

    ProgressBar getProgressBar();

    TextView getTitleView();

    TextView getBottomView();

    TextView getActionView();

    void showLoading();

    void showWebView();

}
