/*
 * A price alert settings screen with a ListView and a LoadingLayout, both driven by a
 * CoinPresenter2 that receives this activity as its view. The presenter fills the list and chooses
 * among the loading, empty, error and content states. The user can leave through the header's j9
 * control or the back key, and both paths call savePriceConfigs first, so edits made in the list
 * are stored on either exit.
 */
package com.renbetec.homemarket.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.homemarket.presenter.CoinPresenter2;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.view.LoadingLayout;

public class CoinPriceAlertActivity extends BaseActivity<CoinPresenter2, CoinPresenter2.CoinPresenterView> implements CoinPresenter2.CoinPresenterView {

    @Override
    protected CoinPresenter2.CoinPresenterView createView() {
        return this;
    }

    @Override
    protected CoinPresenter2 createPresenter() {
        return new CoinPresenter2();
    }

    private ListView listView;

    private LoadingLayout loadingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.am;
    }

    @Override
    protected void initViews() {
        listView = (ListView) viewFinder.findView(R.id.i_);
        loadingLayout = (LoadingLayout) viewFinder.findView(R.id.ff);
        findViewById(R.id.j9).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.jc)).setText(R.string.oe);
        findViewById(R.id.iq).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.ja)).setText(R.string.ih);
    }

    @Override
    protected void initData() {
        // The keyboard is hidden before saving and finishing, so a field that is still being
        // edited does not leave the soft keyboard open after the screen closes.
        findViewById(R.id.j9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(CoinPriceAlertActivity.this);
                getPresenter().savePriceConfigs();
                CoinPriceAlertActivity.this.finish();
            }
        });
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void showEmpty() {
        loadingLayout.showEmpty();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void showError() {
        loadingLayout.showError();
    }

    @Override
    public void showContent() {
        loadingLayout.showContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key triggers a save. super still handles the key, so the normal back
            // behaviour, such as closing the screen, runs after the save.
            getPresenter().savePriceConfigs();
        }
        return super.onKeyDown(keyCode, event);
    }
}
