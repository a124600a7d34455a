/*
 * Callbacks the presenter uses to update back navigation and loaded pages.
 */
package com.renbetec.web.view;

import android.webkit.WebView;

import com.renbetec.webbase.view.BaseWebView;

public interface WebPageView extends BaseWebView {
    void updateBackButton();

    void onPageLoaded(WebView view, String url);
}
