/*
 * Shows a verification screen whose title follows a type number and whose three layouts and three
 * buttons are switched by the user's KYC level and auth status. The presenter pushes data in
 * through showAuthCheckType and showUser. Taps open the identity step, the video screen or the
 * address form, and onActivityResult acts on the request code: it forwards to the withdraw screen,
 * or re-fetches the user and, for the identity step, redraws the screen. initViews must fill the
 * view fields before initData attaches listeners to them.
 */
package com.renbetec.finance.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.config.ApiUrls;
import com.renbetec.finance.deposit.VirtualAddressCache;
import com.renbetec.finance.presenter.AuthCheckPresenter;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.login.bean.User;
import com.renbetec.network.rx.BaseSubscriber;
import com.renbetec.utils.RxUtils;
import com.renbetec.view.DialogUtils;
import com.renbetec.view.TopBar;

public class AuthCheckActivity extends BaseActivity implements AuthCheckPresenter.AuthCheckTypeView, View.OnClickListener {
    private LinearLayout statusLayout;
    private LinearLayout stepLayout;
    private LinearLayout actionLayout;
    private TextView primaryButton;
    private TextView videoAuthButton;
    private TextView addressButton;
    private TopBar topBar;

    @Override
    protected IView createView() {
        // createView and createPresenter delegate to getView and newPresenter, so a subclass can
        // swap either one by overriding a single protected method.
        return getView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ae;
    }

    @Override
    protected void initViews() {
        statusLayout = (LinearLayout) mViewHelper.findView(R.id.h7);
        stepLayout = (LinearLayout) mViewHelper.findView(R.id.h9);
        actionLayout = (LinearLayout) mViewHelper.findView(R.id.ha);
        primaryButton = (TextView) mViewHelper.findView(R.id.h8);
        videoAuthButton = (TextView) mViewHelper.findView(R.id.h_);
        addressButton = (TextView) mViewHelper.findView(R.id.hb);
        topBar = (TopBar) mViewHelper.findView(R.id.h6);
    }

    @Override
    protected void initData() {
        primaryButton.setOnClickListener(this);
        videoAuthButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
    }

    @Override
    public void showAuthCheckType(int type) {
        // Type 1 and type 2 each get their own title; every other value, including 3, falls to the
        // third title.
        if (type == 1) {
            topBar.setTitle(getString(R.string.os));
        } else if (type == 2) {
            topBar.setTitle(getString(R.string.a3t));
        } else {
            topBar.setTitle(getString(R.string.li));
        }
    }

    protected AuthCheckPresenter newPresenter() {
        return new AuthCheckPresenter();
    }

    protected AuthCheckPresenter.AuthCheckTypeView getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h8:
                // Request code 2 is matched in onActivityResult, which re-fetches the user and
                // redraws with showUser whatever the result code.
                Intent intent=new Intent(this,KycIdentificateActivity.class);
                intent.putExtra("params_kyc_step",3);
                startActivityForResult(intent,2);
                break;
            case R.id.h_:  //视频认证
                startActivity(new Intent(this, VedioAuthenticationActivity.class));
                break;
            case R.id.hb:  // 去绑定虚拟币地址
                // With the asset password set, the address form opens with request code 100, and a
                // RESULT_OK there sends the user on to the withdraw screen.
                if (UserSession.getInstance().isAssetPwdSet())
                    startActivityForResult(new Intent(this, ETHAddVirtualAddressActivity.class), 100);
                else {
                    DialogUtils.showTwoButtonDialog(this, "", this.getString(R.string.o9), this.getString(R.string.zw),
                            this.getString(R.string.ie), new DialogUtils.DialogClickListener() {
                                @Override
                                public void onNagetiveBtnClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositiveBtnClick(DialogInterface dialog, int which) {
                                    // Request code 1 brings control back to onActivityResult,
                                    // which re-fetches the user if the password flag is still
                                    // false, so the next tap sees the updated flag.
                                    WebViewActivity.openUrlForResult(AuthCheckActivity.this, ApiUrls.ASSET_PASSWORD_URL, getResources().getString(R.string.ih), true,1);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showUser(User user) {
        // Level 1 branches on authStatus, levels 2 and 3 on whether the video step is finished,
        // and level 4 always counts as done; any other level changes no views before the final
        // hide rule below.
        int kycLevel = KycStatusManager.getInstance().getKycLevel();
        if (kycLevel == 1) {
            int authStatus = user.getAuthStatus();
            // Status 8 or 1 shows the primary button without a background and not clickable, so a
            // tap does not open the identity step.
            if (authStatus == 8 || authStatus == 1) {
                statusLayout.setVisibility(View.VISIBLE);
                stepLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);

                primaryButton.setBackgroundResource(0);
                primaryButton.setText(R.string.jc);
                primaryButton.setClickable(false);
                primaryButton.setVisibility(View.VISIBLE);

                videoAuthButton.setVisibility(View.GONE);
                addressButton.setVisibility(View.GONE);
            } else if(authStatus == 3){
                statusLayout.setVisibility(View.VISIBLE);
                stepLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);

                primaryButton.setBackgroundResource(R.drawable.br);
                primaryButton.setText(R.string.cc);
                primaryButton.setVisibility(View.VISIBLE);

                videoAuthButton.setVisibility(View.GONE);
                addressButton.setVisibility(View.GONE);
                primaryButton.setClickable(true);

            }else {
                statusLayout.setVisibility(View.VISIBLE);
                stepLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);

                primaryButton.setBackgroundResource(R.drawable.br);
                primaryButton.setText(R.string.a05);
                primaryButton.setVisibility(View.VISIBLE);

                videoAuthButton.setVisibility(View.GONE);
                addressButton.setVisibility(View.GONE);
                primaryButton.setClickable(true);
            }
        } else if (kycLevel == 2) {
            showKycState(KycStatusManager.getInstance().isVideoFinished());
        } else if (kycLevel == 3) {
            showKycState(KycStatusManager.getInstance().isVideoFinished());
        } else if (kycLevel == 4) {
            showKycState(true);
        }
        // This runs after the level branches, so it overrides their choice: type 1 or 3, or a
        // non-empty address cache, hides the action layout. Example: level 4 with type 2 and an
        // empty cache leaves the layout visible.
        if (((AuthCheckPresenter) getPresenter()).getAuthCheckType() == 1
                || ((AuthCheckPresenter) getPresenter()).getAuthCheckType() == 3 ||
                (VirtualAddressCache.getInstance().getCachedAddresses() != null &&
                        VirtualAddressCache.getInstance().getCachedAddresses().size() > 0))
            actionLayout.setVisibility(View.GONE);
    }

    /**
     * Only the layouts' visibility and the buttons' text and background change here; the video and
     * address buttons keep whatever visibility they already had.
     */
    private void showKycState(boolean isAuth) {
        if (isAuth) {
            statusLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            addressButton.setText(R.string.a04);
            addressButton.setBackgroundResource(R.drawable.br);

        } else {
            statusLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.VISIBLE);
            videoAuthButton.setText(2131165522);
            videoAuthButton.setBackgroundResource(R.drawable.br);
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish closes this screen after opening the withdraw screen, so Back from there does not
        // return here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(this, ETHWithdrawAct.class));
            finish();
        }
        // This refresh runs whatever the result code; the plain subscriber ignores the fetched
        // user.
        if (requestCode == 1 && !UserSession.getInstance().isAssetPwdSet()) {
            UserSession.getInstance().fetchUser().compose(RxUtils.bindToLifecycleIo(this)).subscribe(new BaseSubscriber());
        }
        if(requestCode==2){
            UserSession.getInstance().fetchUser().compose(RxUtils.bindToLifecycleIo(this)).subscribe(new BaseSubscriber(){
                @Override
                public void onNext(Object o) {
                    onUser((User) o);
                }

                public void onUser(User user) {
                    // Calls the base subscriber's onNext before redrawing, so its handling is
                    // kept.
                    super.onNext(user);
                    showUser(user);
                }
            });
        }
    }
}
