/*
 * Shows the signed-in account's name, uid, masked phone, email, KYC status and VIP level, and
 * routes each row to a web page, the security settings screen, the KYC flow or logout. Views are
 * looked up once during creation, while every value is read again from UserSession and
 * KycStatusManager in onResume, so changes made on the opened screens show on return. Logout asks
 * for confirmation, posts the logout request, clears the local session and closes the screen
 * without waiting for the reply.
 */
package com.renbetec.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.config.ApiUrls;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.login.bean.User;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.HttpRequests;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的账号
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    // 姓名控件
    private RelativeLayout nameLayout;
    private TextView nameText;
    // uid控件
    private TextView uidText;
    // 手机控件
    private TextView phoneText;
    private TextView emailText;
    private TextView kycStatusText;
    private TextView vipText;
    // 邮箱控件
    private ImageView emailArrow;
    private Button logoutButton;
    /**
     * Indexed directly by KYC levels 1 to 3 in onResume, so the array needs at least four entries.
     */
    private String[] kycStatusNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bp);

        // Loaded before onResume first runs, which needs it for the KYC label.
        kycStatusNames = getResources().getStringArray(R.array.l);

        initViews();
    }


    private void initViews() {
        try {
            TextView titleText = (TextView) findViewById(R.id.jc);
            titleText.setText(R.string.a2t);
            findViewById(R.id.iq).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.ja)).setText(getResources().getString(R.string.bp));
            findViewById(R.id.j9).setVisibility(View.VISIBLE);
            findViewById(R.id.j9).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            nameLayout = (RelativeLayout) findViewById(R.id.r9);
            nameText = (TextView) findViewById(R.id.ra);
            uidText = (TextView) findViewById(R.id.rc);
            phoneText = (TextView) findViewById(R.id.rf);
            emailText = (TextView) findViewById(R.id.ri);
            kycStatusText = (TextView) findViewById(R.id.rl);
            vipText = (TextView) findViewById(R.id.ro);
            logoutButton = (Button) findViewById(R.id.rv);

            emailArrow = (ImageView) findViewById(R.id.rh);

            // These rows are handled in onClick; the rj row is wired in onResume instead, because
            // its listener depends on the current KYC state.
            findViewById(R.id.rd).setOnClickListener(this);
            findViewById(R.id.rg).setOnClickListener(this);
            findViewById(R.id.rm).setOnClickListener(this);
            findViewById(R.id.rp).setOnClickListener(this);
            findViewById(R.id.rs).setOnClickListener(this);
            logoutButton.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume so that edits made on the web pages or the security screen show up.
        final User user = UserSession.getInstance().getUser();
        // 姓名
        if (user != null && !TextUtils.isEmpty(user.getFullName())) {
            nameText.setText(user.getFullName());
        } else {
            nameLayout.setVisibility(View.GONE);
        }

        // kyc状态
        int kycLevel = KycStatusManager.getInstance().getKycLevel();
        // Level 0 shows mr. Levels 1 to 3 show the co text followed by kycStatusNames[level], so
        // level 2 appends kycStatusNames[2]. Level 4 shows a3a, and any other value, negative or
        // above 4, shows m8.
        if (kycLevel == 0) {
            kycStatusText.setText(R.string.mr);
        } else if (kycLevel > 0 && kycLevel < 4) {
            kycStatusText.setText(getResources().getString(R.string.co) + kycStatusNames[kycLevel]);
        } else if (kycLevel == 4) {
            kycStatusText.setText(R.string.a3a);
        } else {
            kycStatusText.setText(R.string.m8);
        }

        // When KYC is needed, rk is shown and rj opens the KYC flow. Otherwise rk becomes
        // INVISIBLE (it keeps its layout space) and rj's listener is removed, so taps do nothing.
        if (KycStatusManager.getInstance().needsKyc()) {
            findViewById(R.id.rk).setVisibility(View.VISIBLE);
            findViewById(R.id.rj).setOnClickListener(this);
        } else {
            findViewById(R.id.rk).setVisibility(View.INVISIBLE);
            findViewById(R.id.rj).setOnClickListener(null);
        }

        // uid
        uidText.setText(UserSession.getInstance().getUid());
        // 手机
        if (TextUtils.isEmpty(UserSession.getInstance().getPhone())) {
            phoneText.setText(R.string.ms);
        } else {
            // A stored phone is shown through maskLongString, and an empty one shows the ms text.
            phoneText.setText(CommonUtils.maskLongString(UserSession.getInstance().getPhone()));
        }

        // With an email present, the arrow is hidden; the rg click in onClick likewise opens the
        // bind page only when no email exists.
        if (user != null && !TextUtils.isEmpty(user.getEmail())) {
            // 邮箱
            emailText.setText(user.getEmail());
            emailArrow.setVisibility(View.INVISIBLE);
        } else {
            // 邮箱
            emailText.setText(R.string.ms);
            emailArrow.setVisibility(View.VISIBLE);
        }

        if (user != null) {
            // Set only when a user object exists; otherwise the row keeps whatever text it already
            // had.
            vipText.setText("VIP" + user.getVipLevel());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // No phone opens the bind page and a bound phone opens the change page. Through
                // the five-argument openUrl, the ih string becomes the page title and the first
                // string is not passed on.
                case R.id.rd:
                    // 手机
                    if (TextUtils.isEmpty(UserSession.getInstance().getPhone())) {
                        // 未绑定，进行绑定
                        String bindPhoneUrl = ApiUrls.bindPhoneUrl;
                        String mailCheckTitle = getResources().getString(R.string.d7);
                        WebViewActivity.openUrl(UserCenterActivity.this, bindPhoneUrl, mailCheckTitle, getResources().getString(R.string.ih), true);
                    } else {
                        // 已绑定
                        String phoneCheckTitle = getResources().getString(R.string.ea);
                        WebViewActivity.openUrl(UserCenterActivity.this, ApiUrls.changePhoneUrl, phoneCheckTitle, getResources().getString(R.string.ih), true);
                    }
                    break;
                // Opens the bind page only while no email is bound; with an email, the tap does
                // nothing.
                case R.id.rg:
                    if (UserSession.getInstance().getUser() == null || TextUtils.isEmpty(UserSession.getInstance().getUser().getEmail())) {
                        // 邮箱
                        String emailUrl = ApiUrls.bindEmailUrl;
                        String emailCheckTitle = getResources().getString(R.string.d5);
                        WebViewActivity.openUrl(UserCenterActivity.this, emailUrl, emailCheckTitle, getResources().getString(R.string.ih), true);
                    }
                    break;
                case R.id.rm:
                    // 登录密码
                    String loginPwdUrl = ApiUrls.loginPasswordUrl;
                    String loginPwdUrlTitle = getResources().getString(R.string.m4);
                    WebViewActivity.openUrl(UserCenterActivity.this, loginPwdUrl, loginPwdUrlTitle, getResources().getString(R.string.ih), true);
                    break;
                case R.id.rp:
                    // 交易密码
                    String tradePwdUrl = ApiUrls.tradePasswordUrl;
                    String tradePwdUrlTitle = getResources().getString(R.string.a3k);
                    WebViewActivity.openUrl(UserCenterActivity.this, tradePwdUrl, tradePwdUrlTitle, getResources().getString(R.string.ih), true);
                    break;
                case R.id.rs:
                    // 安全设置
                    startActivity(new Intent(UserCenterActivity.this, SecuritySetActivity.class));
                    break;
                case R.id.rv:
                    // 退出
                    confirmLogout();
                    break;
                // Reachable only while needsKyc() was true at the last resume, since the listener
                // is removed otherwise.
                case R.id.rj:
                    KycStatusManager.getInstance().startKycFlow(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so the user must pick a button; the negative button has no listener and only
     * dismisses, and the positive one runs logout().
     */
    private void confirmLogout() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.eh);
            dialog.setTitle(R.string.lg)
                    .setNegativeButton(R.string.sz, null)
                    .setPositiveButton(R.string.t0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 确定退出
                            logout();
                        }
                    });
            dialog.setCancelable(false);

            dialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a token it returns at once, without clearing the session or closing. Otherwise it
     * sends the request through the application context because the activity finishes right after,
     * and clears the local session without waiting for the reply.
     */
    private void logout() {
        try {
            if (null == UserSession.getInstance().getToken() || UserSession.getInstance().getToken().equals("")) {
                return;
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", UserSession.getInstance().getToken());

            params.put("email", UserSession.getInstance().getUser() == null ? "" : UserSession.getInstance().getUser().getEmail());

            params.put("userAgent", "M:exampleapp:phone:android");
            params.put("version", String.valueOf(207));
            params.put("deviceId", DeviceInfo.getUniqueId());
            params.put("lang", CommonUtils.currentLocaleTag());
            HttpRequests.postJson(getApplicationContext(), ApiUrls.logoutUrl, params, logoutListener);

            UserSession.getInstance().logout();

            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, so the logout response is discarded.
     */
    Response.Listener<JSONObject> logoutListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject json) {
        }
    };

}
