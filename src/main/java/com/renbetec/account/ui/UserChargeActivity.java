/*
 * Charge screen that routes each tapped row to an action: opening an in-app web page, starting the
 * transfer or deposit flow, or asking UserChargePresenter to load a status. No views are kept as
 * fields, and initData wires every clickable id to the single onClick switch. Results of
 * activities started from here are forwarded to ActivityResultHandler.
 */
package com.renbetec.account.ui;

import android.content.Intent;
import android.view.View;

import com.renbetec.R;
import com.renbetec.account.presenter.UserChargePresenter;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.config.ApiUrls;
import com.renbetec.finance.deposit.DepositNavigator;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.utils.ActivityResultHandler;

public class UserChargeActivity extends BaseActivity implements View.OnClickListener, UserChargePresenter.UserChargeView {

    @Override
    protected IView createView() {
        return getViewCallback();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bq;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Eleven ids are registered here, and each one has a matching case in onClick.
        mViewHelper.getView(R.id.s6).setOnClickListener(this);
        mViewHelper.getView(R.id.ry).setOnClickListener(this);
        mViewHelper.getView(R.id.s8).setOnClickListener(this);
        mViewHelper.getView(R.id.s4).setOnClickListener(this);
        mViewHelper.getView(R.id.sb).setOnClickListener(this);
        mViewHelper.getView(R.id.s0).setOnClickListener(this);
        mViewHelper.getView(R.id.sd).setOnClickListener(this);
        mViewHelper.getView(R.id.s_).setOnClickListener(this);
        mViewHelper.getView(R.id.sf).setOnClickListener(this);
        mViewHelper.getView(R.id.rw).setOnClickListener(this);
        mViewHelper.getView(R.id.s2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rw:
                AccountAssetTransferActivity.launch(this);
                break;

            case R.id.ry:
                // The navigator receives both the view callback and this activity.
                DepositNavigator.navigateToDeposit(getViewCallback(), this);
                break;

            case R.id.s0:
                ((UserChargePresenter) getPresenter()).loadWithdrawStatus();
                break;

            case R.id.s2:
                ((UserChargePresenter) getPresenter()).loadAddressStatus();
                break;

            case R.id.s4:
                // The help page opens only through KycStatusManager.runIfVerified, which decides
                // whether the lambda runs.
                KycStatusManager.getInstance().runIfVerified(this, () -> openHelpPage());
                break;

            case R.id.s6:
                // Every web row opens with the same R.string.ih title and the true flag; only the
                // URL constant differs.
                WebViewActivity.openUrl(this, ApiUrls.CHARGE_NOTICE_URL, getResources().getString(R.string.ih), true);
                break;

            case R.id.s8:
                WebViewActivity.openUrl(this, ApiUrls.CHARGE_GUIDE_URL, getResources().getString(R.string.ih), true);
                break;

            case R.id.s_:
                WebViewActivity.openUrl(this, ApiUrls.CHARGE_RULES_URL, getResources().getString(R.string.ih), true);
                break;

            case R.id.sb:
                WebViewActivity.openUrl(this, ApiUrls.CHARGE_LIMIT_URL, getResources().getString(R.string.ih), true);
                break;

            case R.id.sd:
                WebViewActivity.openUrl(this, ApiUrls.CHARGE_FEE_URL, getResources().getString(R.string.ih), true);
                break;

            case R.id.sf:
                WebViewActivity.openUrl(this, ApiUrls.CHARGE_FAQ_URL, getResources().getString(R.string.ih), true);
                break;
        }
    }

    /**
     * Package-private so the verification lambda above can call it.
     */
    void openHelpPage() {
        WebViewActivity.openUrl(this, ApiUrls.CHARGE_HELP_URL, getResources().getString(R.string.ih), true);
    }

    protected UserChargePresenter newPresenter() {
        return new UserChargePresenter();
    }

    protected UserChargePresenter.UserChargeView getViewCallback() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base handling is kept. Only the request and result codes reach
        // the shared handler; the data intent is not passed on.
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler.handleActivityResult(requestCode, resultCode);
    }
}
