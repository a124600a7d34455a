/*
 * Lists virtual addresses in a recycler whose adapter and title the presenter supplies. The top
 * bar's right button opens the add form with request code 203 when the asset password is set;
 * otherwise it offers a dialog that opens the password web page. onResume re-fetches the user
 * while the password is unset, so coming back from that page updates the flag before the next tap.
 * onActivityResult reloads the list by request code, but only on RESULT_OK.
 */
package com.renbetec.finance.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.config.ApiUrls;
import com.renbetec.finance.presenter.VirtualAddressPresenter;
import com.renbetec.network.rx.BaseSubscriber;
import com.renbetec.utils.RxUtils;
import com.renbetec.view.DialogUtils;
import com.renbetec.view.TopBar;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

public class ETHManagerVirtualAddressActivity extends BaseActivity implements VirtualAddressPresenter.VirtualAddressView {
    private RecyclerView addressList;
    /**
     * Kept as a field after being set on the recycler in initViews.
     */
    private LinearLayoutManager layoutManager;
    private TopBar topBar;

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
        return R.layout.b5;
    }

    @Override
    protected void initViews() {
        addressList = (RecyclerView) mViewHelper.findView(R.id.kv);
        topBar = (TopBar) mViewHelper.findView(R.id.ia);
        layoutManager = new LinearLayoutManager(this);
        addressList.setLayoutManager(layoutManager);
        // Same divider as the record screen, but built without that screen's fourth argument.
        addressList.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(this, R.color.f), DisplayUtils.dpToPx(10.0F), false));

    }

    @Override
    protected void initData() {
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isAssetPwdSet())
                    startActivityForResult(new Intent(ETHManagerVirtualAddressActivity.this, ETHAddVirtualAddressActivity.class), 203);
                else {
                    DialogUtils.showTwoButtonDialog(ETHManagerVirtualAddressActivity.this, "", ETHManagerVirtualAddressActivity.this.getString(R.string.o9), ETHManagerVirtualAddressActivity.this.getString(R.string.zw),
                            ETHManagerVirtualAddressActivity.this.getString(R.string.ie), new DialogUtils.DialogClickListener() {
                                @Override
                                public void onNagetiveBtnClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositiveBtnClick(DialogInterface dialog, int which) {
                                    // Opened without a request code, unlike the same dialog in
                                    // AuthCheckActivity, so the refresh relies on onResume instead
                                    // of onActivityResult.
                                    WebViewActivity.openUrl(ETHManagerVirtualAddressActivity.this, ApiUrls.ASSET_PASSWORD_URL, getResources().getString(R.string.ih), true);

                                }
                            });
                }
            }
        });
    }

    protected VirtualAddressPresenter newPresenter() {
        return new VirtualAddressPresenter();
    }

    protected VirtualAddressPresenter.VirtualAddressView getView() {
        return this;
    }

    @Override
    public void showAdapter(RecyclerItemAdapter adapter) {
        this.addressList.setAdapter(adapter);
    }

    @Override
    public void showTitle(String title) {
        topBar.setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on each resume while the flag is false and stops once it is set; the
        // result is ignored apart from what the session itself updates.
        if (!UserSession.getInstance().isAssetPwdSet())
            UserSession.getInstance().fetchUser().compose(RxUtils.bindToLifecycleIo(this)).subscribe(new BaseSubscriber());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; 202 calls loadAddresses, and 203 (the add form opened
        // here) calls loadCachedAddresses.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 202)
                ((VirtualAddressPresenter) getPresenter()).loadAddresses();
            else if (requestCode == 203)
                ((VirtualAddressPresenter) getPresenter()).loadCachedAddresses();
        }
    }
}
