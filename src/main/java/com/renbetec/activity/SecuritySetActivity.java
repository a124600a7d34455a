/*
 * Shows which security features the account has set up and opens a web page for each settings row.
 * initViews fills the header and registers this activity as the click handler for every row.
 * onResume requests the security info each time the screen comes to the front.
 * onSecurityInfoLoaded caches the info in securityInfo and refreshes the status labels. onClick
 * uses that cached info, or the phone and email in UserSession, to choose a URL and title for
 * WebViewActivity.openUrl, or in one case a toast.
 */
package com.renbetec.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.config.ApiUrls;
import com.renbetec.login.api.UserApi;
import com.renbetec.login.bean.SecurityInfo;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.RxUtils;

/**
 * 安全设置界面
 */
public class SecuritySetActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneText;

    private TextView emailText;

    private TextView googleAuthText;

    private TextView loginPwdText;

    private ImageButton emailArrow;
    private TextView assetPwdText;
    private TextView antiPhishingText;

    /**
     * Most recently loaded security info. It is null until onSecurityInfoLoaded runs: onClick then
     * treats the Google row as not bound and ignores taps on the asset password row.
     */
    private SecurityInfo securityInfo;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there needs the
        // inflated view tree.
        setContentView(R.layout.bf);
        initViews();
    }


    private void initViews() {
        // All lookups share one try block, so if one cast or lookup throws, the fields and
        // listeners after it stay unset and the exception is only printed.
        try {
            // title
            TextView mTitileTextView = (TextView) findViewById(R.id.jc);
            mTitileTextView.setText(R.string.pj);
            findViewById(R.id.iq).setVisibility(View.GONE);
            // left bar
            TextView mLeftButtonTextView = (TextView) findViewById(R.id.ja);
            mLeftButtonTextView.setText(getResources().getString(R.string.bp));
            findViewById(R.id.j9).setVisibility(View.VISIBLE);
            findViewById(R.id.j9).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    finish();
                }
            });

            RelativeLayout layout = (RelativeLayout) findViewById(R.id.o3);
            phoneText = (TextView) findViewById(R.id.nb);
            emailText = (TextView) findViewById(R.id.ne);
            googleAuthText = (TextView) findViewById(R.id.nh);
            loginPwdText = (TextView) findViewById(R.id.nk);
            assetPwdText = (TextView) findViewById(R.id.nn);
            antiPhishingText = (TextView) findViewById(R.id.nq);
            // updateStatus hides this arrow once a bound email is shown. The nine rows below all
            // use this activity as their listener, and onClick switches on the same nine ids.
            emailArrow = (ImageButton) findViewById(R.id.nd);
            ((RelativeLayout) findViewById(R.id.n_)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.nc)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.nf)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.ni)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.nl)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.nr)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.nu)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.nx)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.o0)).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreate, so the labels are requested again whenever
        // the screen returns, for example after a page opened from onClick is closed.
        ApiClient.getService(UserApi.class).getSecurityInfo().compose(ApiClient.<SecurityInfo>stringStatusTransformer())
            .compose(RxUtils.<SecurityInfo>bindToLifecycleIo(null))
            .subscribe(CallbackSubscriber.<SecurityInfo>create(SecurityInfoAction.create(this)));
    }


    /**
     * The info is cached even while the activity is finishing, but the views are only touched when
     * it is not.
     */
    void onSecurityInfoLoaded(SecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
        if (!isFinishing()) {
            updateStatus(securityInfo);
        }

    }

    /**
     * Each check allows a null info and falls back to the not-set text. The login password row is
     * always given the same fixed text.
     */
    private void updateStatus(SecurityInfo info) {
        loginPwdText.setText(R.string.bd);
        if (info != null && !TextUtils.isEmpty(info.getBindEmail())) {
            emailText.setText(info.getBindEmail());
            // The arrow is hidden only on this branch. This matches onClick, which does nothing
            // for the email row when the session user already has an email.
            emailArrow.setVisibility(View.INVISIBLE);
        } else {
            emailText.setText(R.string.ms);
        }

        if (info != null && !TextUtils.isEmpty(info.getBindPhone())) {
            // The bound phone number is shown only after CommonUtils.maskLongString has processed
            // it, never as the raw value.
            phoneText.setText(CommonUtils.maskLongString(info.getBindPhone()));
        } else {
            phoneText.setText(R.string.ms);
        }

        if (info != null && info.isBindAssetGa()) { // 判断是否绑定谷歌验证码
            googleAuthText.setText(R.string.bc);
        } else {
            googleAuthText.setText(R.string.ms);
        }

        if (info != null && info.isBindAssetPwd()) {//判断是否绑定资金密码
            // This uses the same string as the login password label, so a set asset password reads
            // the same as the login password row.
            assetPwdText.setText(R.string.bd);
        } else {
            assetPwdText.setText(R.string.mw);
        }

    }


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.n_:// 判断是否绑定手机号
                    // Phone binding is decided from UserSession rather than securityInfo, so this
                    // row works before the security info has loaded. An empty phone opens the bind
                    // page; otherwise the change page opens.
                    if (TextUtils.isEmpty(UserSession.getInstance().getPhone())) {
                        String title = getResources().getString(R.string.d7);
                        WebViewActivity.openUrl(this, ApiUrls.BIND_PHONE_URL, title, "", true);
                    } else {
                        String title = getResources().getString(R.string.ea);
                        WebViewActivity.openUrl(this, ApiUrls.CHANGE_PHONE_URL, title, "", true);
                    }
                    break;
                case R.id.nc:
                    //验证邮箱
                    if (UserSession.getInstance().getUser() != null && !TextUtils.isEmpty(UserSession.getInstance().getUser().getEmail())) {
                        break;
                    }
                    WebViewActivity.openUrl(this, ApiUrls.BIND_EMAIL_URL, getResources().getString(R.string.d5), getResources().getString(R.string.ih), true);
                    break;
                case R.id.nf:
                    // 判断是否绑定谷歌验证码
                    if (securityInfo == null || !securityInfo.isBindAssetGa()) {
                        WebViewActivity.openUrl(this, ApiUrls.BIND_GA_URL, getResources().getString(R.string.d6), getResources().getString(R.string.ih), true);
                    } else {
                        // 绑定了小谷歌 再绑定手机号才会显示
                        if (!TextUtils.isEmpty(securityInfo.getBindPhone())) {
                            WebViewActivity.openUrl(this, ApiUrls.CHANGE_GA_URL, getResources().getString(R.string.yu), getResources().getString(R.string.ih), true);
                        }
                    }
                    break;

                case R.id.ni: // 设置登录密码
                    WebViewActivity.openUrl(this, ApiUrls.LOGIN_PWD_URL, getResources().getString(R.string.eb), getResources().getString(R.string.ih), true);
                    break;
                case R.id.nl: // 设置资金密码
                    // The choice goes like this: if the asset password is set, the change page
                    // opens. If it is not set and neither phone nor Google auth is bound, a toast
                    // appears. If it is not set but a phone or Google auth is bound, the set page
                    // opens.
                    if (securityInfo != null) {
                        if (securityInfo.isBindAssetPwd()) {
                            WebViewActivity.openUrl(this, ApiUrls.CHANGE_ASSET_PWD_URL, getResources().getString(R.string.ec), getResources().getString(R.string.ih), true);
                        } else if (TextUtils.isEmpty(securityInfo.getBindPhone()) && !securityInfo.isBindAssetGa()) {
                            CommonUtils.showToastResource(this, R.string.m9);
                        } else {
                            WebViewActivity.openUrl(this, ApiUrls.SET_ASSET_PWD_URL, getResources().getString(R.string.q2), getResources().getString(R.string.ih), true);
                        }

                    }
                    break;

                case R.id.nr:// 防钓鱼钥匙
                    // This row and the three below it open fixed pages with no checks. All of them
                    // pass the same R.string.ih text as the fourth argument, like the other rows
                    // except the phone row.
                    WebViewActivity.openUrl(this, ApiUrls.ANTI_PHISHING_URL, getResources().getString(R.string.kx), getResources().getString(R.string.ih), true);
                    break;
                case R.id.nu: // 最近登录记录
                    WebViewActivity.openUrl(this, ApiUrls.LOGIN_HISTORY_URL, getResources().getString(R.string.a0w), getResources().getString(R.string.ih), true);
                    break;
                case R.id.nx:// 登录地址白名单
                    WebViewActivity.openUrl(this, ApiUrls.LOGIN_WHITELIST_URL, getResources().getString(R.string.a3p), getResources().getString(R.string.ih), true);
                    break;
                case R.id.o0:// 交易地址白名单
                    WebViewActivity.openUrl(this, ApiUrls.TRADE_WHITELIST_URL, getResources().getString(R.string.a0c), getResources().getString(R.string.ih), true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failure while handling a tap is only printed, so the tap simply has no effect.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
