/*
 * Fragment that implements the web page view for WebPagePresenter and consumes the back key to
 * navigate inside the WebView. It shows or hides a header and switches a bottom label depending on
 * whether the WebView is on the home URL or has back history. The presenter and the view come from
 * overridable factory methods.
 */
package com.renbetec.web.view;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.renbetec.R;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.config.ApiUrls;
import com.renbetec.trade.ui.KeyEventHandler;
import com.renbetec.web.presenter.WebPagePresenter;
import com.renbetec.webfragment.BaseWebFragment;

public class WebPageActivity extends BaseWebFragment implements WebPageView, KeyEventHandler {
    @Override protected FragmentPresenter createPresenter() {
        return newWebPagePresenter();
    }

    @Override protected IView createView() {
        return getWebPageView();
    }

    @Override protected void initFragmentViews() {
        super.initFragmentViews();
        titleView.setText(R.string.ih);
        bottomView.setText(R.string.ud);
    }

    /**
     * A URL that starts with the home URL clears history and hides the header, so back history
     * starts fresh at home; any other page shows the header.
     */
    @Override public void onPageLoaded(WebView view, String url) {
        if (url.startsWith(ApiUrls.HOME)) {
            webView.clearHistory();
            headerLayout.setVisibility(View.GONE);
            bottomView.setText(R.string.ud);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            bottomView.setText(R.string.ue);
        }
    }

    /**
     * Header visibility and bottom text follow canGoBack, not the current URL.
     */
    @Override public void updateBackButton() {
        if (webView.canGoBack()) {
            headerLayout.setVisibility(View.VISIBLE);
            bottomView.setText(R.string.ue);
        } else {
            headerLayout.setVisibility(View.GONE);
            bottomView.setText(R.string.ud);
        }
    }

    protected WebPagePresenter newWebPagePresenter() {
        return new WebPagePresenter();
    }

    protected WebPageView getWebPageView() {
        return this;
    }

    /**
     * Returns true only when a back key press was used to go back in the WebView; false lets the
     * caller handle the key.
     */
    @Override public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    updateBackButton();
                    return true;
                }
            }
        }
        return false;
    }
}
