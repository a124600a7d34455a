/*
 * Shows a balance and a frozen amount supplied by an AssetBalancePresenter, and lets the user
 * choose withdraw or deposit, handing that choice back to the launching activity as a result
 * instead of opening anything itself. The view and presenter given to the base class come from
 * overridable factory methods, and initViews binds the layout's views before initData attaches
 * click listeners to them.
 */
package com.renbetec.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.presenter.AssetBalancePresenter;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.utils.CommonUtils;

import java.util.List;

public class AssetAccountChangeActivity extends BaseActivity implements View.OnClickListener, AssetBalancePresenter.AssetBalanceView {

    private TextView balanceText;
    private TextView frozenText;
    private LinearLayout withdrawLayout;
    private LinearLayout depositLayout;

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
        return R.layout.ac;
    }

    @Override
    protected void initViews() {
        balanceText = (TextView)mViewHelper.getView(R.id.g0);
        frozenText = (TextView)mViewHelper.getView(R.id.fx);
        withdrawLayout = (LinearLayout)mViewHelper.getView(R.id.fy);
        depositLayout = (LinearLayout)mViewHelper.getView(R.id.fv);
    }

    @Override
    protected void initData() {
        withdrawLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
    }

    @Override
    public void showBalances(boolean isCny, List<String> balances) {
        // The list is read by position: index 1 fills the balance text and index 0 the frozen
        // text, each formatted to 2 decimals into the same string template. A list with fewer than
        // two entries throws, and isCny is not consulted.
        balanceText.setText(String.format(getString(R.string.c2), CommonUtils.formatNumberString(balances.get(1), 2)));
        frozenText.setText(String.format(getString(R.string.c2), CommonUtils.formatNumberString(balances.get(0), 2)));
    }

    /**
     * Subclasses can override this and getViewCallback to supply a different presenter or view
     * callback.
     */
    protected AssetBalancePresenter newPresenter() {
        return new AssetBalancePresenter();
    }

    protected AssetBalancePresenter.AssetBalanceView getViewCallback() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Both rows return RESULT_OK with a boolean "isWithDraw" extra, true for the withdraw row
        // and false for deposit, then finish so the launching activity receives the choice.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.fy:
                intent.putExtra("isWithDraw", true);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.fv:
                intent.putExtra("isWithDraw", false);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
