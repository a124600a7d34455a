/*
 * Concrete web page fragment. It shows the header bar, creates a WebPresenter, hands downloads to
 * other apps and handles the back key for its host. initData casts the host activity to
 * WebViewActivity to register itself as key handler, so it must be hosted there. onNewIntent
 * reuses the fragment for a new intent by parsing it and loading its target.
 */
package com.renbetec.webfragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;

import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.trade.ui.KeyEventHandler;
import com.renbetec.web.browser.WebPresenter;

/**
 * only for web page, show the title bar
 */
public class WebPageFragment extends BaseWebFragment implements WebPageController ,KeyEventHandler{

    @Override
    protected FragmentPresenter createPresenter() {
        // Both factories go through the overridable getWebPageView and newWebPresenter, so
        // subclasses can supply their own view or presenter.
        return newWebPresenter();
    }

    @Override
    protected IView createView() {
        return getWebPageView();
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        ((WebViewActivity)getActivity()).setKeyEventHandler(this);
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled in the web view. The URL is opened with ACTION_VIEW by
                // whichever app accepts it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can open this link type; stay on the page.
                }
            }
        });
    }

    protected WebPageController getWebPageView(){
        return this;
    }

    protected WebPresenter newWebPresenter(){
        return new WebPresenter();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Back first walks the web history and finishes the activity only at the first page. The
        // back key is always consumed; other keys are not.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webView != null && webView.canGoBack()){
                webView.goBack();
            }else{
                getActivity().finish();
            }
            consume = true;
        }
        return consume;
    }

    /**
     * Parses the new intent into the presenter, then loads its target in the same web view.
     */
    public void onNewIntent(Intent intent){
        ((WebPresenter) getPresenter()).parseIntent(intent);
        ((WebPresenter) getPresenter()).loadTargetUrl();
    }
}
