/*
 * Base fragment for web pages. It inflates a shared layout, binds the web view, progress bar,
 * loading overlay, status text and header views, and sends header and retry clicks to the
 * presenter. initFragmentViews binds the views first and then calls initSubViews for the header.
 * initData dereferences headerLayout and actionView, so it must run after both. showLoading and
 * showWebView switch between the overlay and the page.
 */
package com.renbetec.webfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.web.browser.BaseWebPresenter;

/**
 * Holds the web view and header views shared by web pages. The fields stay null until initFragmentViews
 * runs.
 */
public abstract class BaseWebFragment<P extends BaseWebPresenter<V>, V extends WebPageView> extends LifecycleFragment<P, V>
        implements View.OnClickListener, WebPageView {

    protected WebView webView;
    protected ProgressBar progressBar;
    protected LinearLayout loadingLayout;
    protected TextView statusView;

    //head
    protected LinearLayout headerLayout;
    protected TextView titleView;
    protected TextView actionView;
    protected TextView bottomView;

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        webView = (WebView)viewFinder.findView(R.id.x0);
        webView.setBackgroundResource(R.color.n);
        progressBar = (ProgressBar)viewFinder.findView(R.id.x1);
        // Progress values are on a 0 to 100 scale.
        progressBar.setMax(100);
        loadingLayout = (LinearLayout)viewFinder.findView(R.id.x2);
        // INVISIBLE hides the overlay but keeps its layout space until showLoading or showWebView
        // sets it.
        loadingLayout.setVisibility(View.INVISIBLE);
        statusView = (TextView)viewFinder.findView(R.id.x4);
        initSubViews();
    }

    /**
     * A subclass that overrides this must still assign headerLayout and actionView, since initData
     * calls methods on them.
     */
    protected void initSubViews(){
        headerLayout = (LinearLayout)viewFinder.findView(R.id.j9);
        titleView = (TextView)viewFinder.findView(R.id.ja);
        actionView = (TextView)viewFinder.findView(R.id.wy);
        // The action view starts hidden.
        actionView.setVisibility(View.GONE);
        bottomView = (TextView)viewFinder.findView(R.id.wz);
    }

    @Override
    protected void initData() {
        super.initData();
        // The x3 view and the loading overlay both trigger reload, so tapping the overlay retries
        // the page.
        viewFinder.findView(R.id.j_).setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        actionView.setOnClickListener(this);
        viewFinder.findView(R.id.x3).setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Override
    public TextView getTitleView() {
        return this.titleView;
    }

    @Override
    public TextView getBottomView() {
        return this.bottomView;
    }

    @Override
    public TextView getActionView() {
        return this.actionView;
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The web view is set GONE while loading so only the overlay is visible.
        webView.setVisibility(View.GONE);
    }

    @Override
    public void showWebView() {
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dy, container, false);
    }

    @Override
    public void onClick(View v) {
        // The header, j_ and ja go back, the action view closes, and the overlay and x3 reload.
        // Other ids do nothing.
        switch (v.getId()){
            case R.id.j9:
            case R.id.j_:
            case R.id.ja:
                getPresenter().goBack();
                break;
            case R.id.wy:
                getPresenter().close();
                break;
            case R.id.x2:
            case R.id.x3:
                getPresenter().reload();
                break;
        }
    }


}
