/*
 * A screen with one delete button: once the presenter's auth helper accepts its inputs, a
 * confirmation dialog appears, and only its positive button calls submitWithdrawAddress. The
 * presenter owns both the check and the submission, and it reaches this screen's views through
 * getContainer.
 */
package com.renbetec.finance.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.finance.presenter.SelectAddressPresenter;
import com.renbetec.view.DialogUtils;

public class ETHDeleteVirtualAddressActivity extends BaseActivity implements SelectAddressPresenter.SelectAddressView {

    private TextView deleteButton;

    @Override
    protected IView createView() {
        return getView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.an;
    }

    @Override
    protected void initViews() {
        deleteButton = (TextView) mViewHelper.findView(R.id.ic);
    }

    @Override
    protected void initData() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validateInputs returns false nothing happens here and no dialog appears.
                if (((SelectAddressPresenter) getPresenter()).getAuthHelper().validateInputs())
                    DialogUtils.showTwoButtonDialog(ETHDeleteVirtualAddressActivity.this, "", getString(R.string.zj),
                            getString(R.string.sz), getString(R.string.t0), new DialogUtils.DialogClickListener() {
                                @Override
                                public void onNagetiveBtnClick(DialogInterface dialog, int which) {
                                    // Only the negative button dismisses the dialog explicitly;
                                    // the positive one just starts the submission.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositiveBtnClick(DialogInterface dialog, int which) {
                                    ((SelectAddressPresenter) getPresenter()).submitWithdrawAddress();
                                }
                            });
            }
        });
    }

    @Override
    public ViewGroup getContainer() {
        // Returns the view group that the presenter is given through the view interface.
        return (ViewGroup) mViewHelper.findView(R.id.ib);
    }

    protected SelectAddressPresenter newPresenter() {
        return new SelectAddressPresenter();
    }

    protected SelectAddressPresenter.SelectAddressView getView() {
        return this;
    }
}
