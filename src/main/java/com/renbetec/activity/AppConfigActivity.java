/*
 * Settings screen that reads stored preferences and session state into toggle icons and row
 * visibility, and writes changes back when rows are tapped. initViews wires the controls to
 * onClick and loads the confirm-close flag and the account string. onResume refreshes
 * login-dependent rows, gesture state and refresh-frequency text each time the screen returns.
 * Gesture changes go through a password check: showNotifyDialog opens EmailInputDialog, and
 * submitPassword validates input and posts to the verify endpoint. On success,
 * toggleGestureOrSetup either turns gestures off or opens gesture setup, depending on
 * gestureSwitchPending; night-mode toggling restarts the activity to apply the theme.
 */
package com.renbetec.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.config.BrowserLauncher;
import com.renbetec.config.SizeConstants;
import com.renbetec.login.ui.NinePointSetActivity;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.ui.dialog.EmailInputDialog;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.GestureUtils;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.NightModeManager;
import com.renbetec.utils.SessionHolder;
import com.renbetec.view.DialogUtils;
import com.renbetec.websocket.SocketFreqHandler;

public class AppConfigActivity extends EmptyMVPActivity
        implements View.OnClickListener {

    /**
     * Email, or the phone when no email is stored, that submitPassword sends with the password. It
     * is an empty string when nothing is stored, which submitPassword rejects.
     */
    private String account;
    /**
     * Mirrors the stored plan_trade_second_confirm_close flag; the ua click flips field, icon and
     * stored value together so they agree.
     */
    private boolean confirmCloseEnabled;
    /**
     * Re-read from GestureUtils on every onResume; toggleGestureOrSetup sets it to false after
     * gestures are turned off.
     */
    private boolean gestureEnabled = false;
    /**
     * Decides what a successful password check does: true turns gestures off, false opens
     * NinePointSetActivity. It is set just before the dialog opens: u6 copies gestureEnabled, and
     * u7 forces false.
     */
    private boolean gestureSwitchPending = false;

    private RelativeLayout gestureLayout;
    private ImageView confirmCloseIcon;
    private ImageView gestureIcon;
    private ImageView nightThemeIcon;
    private TextView versionText;
    private View accountArea;
    private LinearLayout accountInfoLayout;
    private LinearLayout traderAccountLayout;
    private Button logoutButton;


    private ImageView newVersionIcon = null;
    /**
     * The one open password dialog, or null. showResponseError and toggleGestureOrSetup act on it
     * when the verify request returns.
     */
    private EmailInputDialog passwordDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.by;
    }

    @Override
    protected void initViews() {
        super.initViews();

        Display display = getWindowManager().getDefaultDisplay();
        display.getWidth();
        int screenH = display.getHeight();
        // hide the status bar on small screens
        if(screenH < SizeConstants.SMALL_SCREEN_HEIGHT){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        ((TextView)findViewById(R.id.jc)).setText(R.string.rm);
        findViewById(R.id.iq).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.ja)).setText(getResources().getString(R.string.bp));

        findViewById(R.id.j9).setVisibility(View.VISIBLE);
        findViewById(R.id.j9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((RelativeLayout) findViewById(R.id.ti)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.tl)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.uf)).setOnClickListener(this);

        // Hidden for the google channel, so it never receives clicks there; on other channels a
        // click opens the SessionHolder value in a browser.
        RelativeLayout googleLayout = (RelativeLayout) findViewById(R.id.ub);
        if(ChannelUtils.getChannel().equals("google")){
            googleLayout.setVisibility(View.GONE);
        }else{
            googleLayout.setOnClickListener(this);
        }

        ((RelativeLayout) findViewById(R.id.tz)).setOnClickListener(this);
        accountArea = findViewById(R.id.uh);

        findViewById(R.id.uh).setOnClickListener(this);

        newVersionIcon = (ImageView) findViewById(R.id.ud);
        versionText = (TextView) findViewById(R.id.ue);

        gestureIcon = (ImageView) findViewById(R.id.u6);
        nightThemeIcon = (ImageView) findViewById(R.id.u3);
        accountInfoLayout = (LinearLayout) findViewById(R.id.u4);
        gestureLayout = (RelativeLayout) findViewById(R.id.u7);
        confirmCloseIcon = (ImageView) findViewById(R.id.ua);
        traderAccountLayout = (LinearLayout) findViewById(R.id.u_);
        logoutButton = (Button) findViewById(R.id.uj);

        gestureLayout.setOnClickListener(this);
        gestureIcon.setOnClickListener(this);
        nightThemeIcon.setOnClickListener(this);
        confirmCloseIcon.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        if(FeatureFlags.flagOne){
            nightThemeIcon.setBackgroundResource(R.drawable.l9);
        }

        // Enabled shows drawable l_ and disabled shows l9; the ua click uses the same pairing.
        confirmCloseEnabled = ConfigUtils.getBoolean("user_config","plan_trade_second_confirm_close");
        if(confirmCloseEnabled){
            confirmCloseIcon.setBackgroundResource(R.drawable.l_);
        }else{
            confirmCloseIcon.setBackgroundResource(R.drawable.l9);
        }

        // Traders use the trader email key and others the plain email key; if that is empty, the
        // phone is used. Example: a non-trader with no stored email but a stored phone gets the
        // phone, which can pass the digits-only check in submitPassword.
        if (UserSession.getInstance().isTrader()) {
            account = ConfigUtils.getDecodedStringOrDefault("user_config","config_trader_email", "");
        } else {
            account = ConfigUtils.getDecodedStringOrDefault("user_config","config_email", "");
        }
        if (TextUtils.isEmpty(account)) {
            account = ConfigUtils.getDecodedStringOrDefault("user_config","config_phone", "");
        }
        // Needs versionText and newVersionIcon, so it stays after their lookups.
        updateVersionInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on key down and finishes the activity on key up, as in
        // AppAboutActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Any exception from a row action is caught and logged, so a failed action does not
        // propagate out of the click handler.
        try {
            switch (v.getId()) {
                case R.id.ti:
                    WebViewActivity.openUrl(this, ApiUrls.INFO_PAGE_URL, getResources().getString(R.string.a2y),
                            getResources().getString(R.string.ih), false);
                    break;
                case R.id.tl:
                    Intent intent = new Intent(getApplicationContext(), AppWelcomeActivity.class);
                    intent.putExtra("will_return", true);
                    startActivity(intent);
                    break;
                case R.id.uf:
                    startActivity(new Intent(this, AppAboutActivity.class));
                    break;
                case R.id.ub:
                    // SessionHolder's value is what the browser opens; without one, a toast is
                    // shown instead.
                    if(SessionHolder.hasValue()){
                        BrowserLauncher.open(this,SessionHolder.getValue());
                    }else{
                        CommonUtils.showToastResource(this, R.string.rn);
                    }
                    break;
                case R.id.uh:
                    String content = getResources().getString(R.string.bs) + "https://www.exchange.example/p/app/mobile";
                    CommonUtils.showShareDialog(this,
                            getResources().getString(R.string.bu),
                            content, "https://www.exchange.example/p/app/mobile", null);
                    break;
                case R.id.tz:
                    startActivity(new Intent(this, AppConfigHangQingActivity.class));
                    break;
                case R.id.u3:
                    // Stores "1" for night and "0" for day and updates NightModeManager. It then
                    // restarts the activity so the views are rebuilt with the new theme.
                    if(NightModeManager.getInstance().isNightMode()){
                        ConfigUtils.putString("user_config","night_theme","0");
                        nightThemeIcon.setBackgroundResource(R.drawable.l_);
                        NightModeManager.getInstance().setNightMode(false);
                    }else{
                        ConfigUtils.putString("user_config","night_theme","1");
                        nightThemeIcon.setBackgroundResource(R.drawable.l9);
                        NightModeManager.getInstance().setNightMode(true);
                    }
                    recreateActivity();
                    break;
                case R.id.u6:
                    // On the icon, a successful password check turns gestures off if they are on,
                    // and leads to setup if they are off. The u7 row always leads to setup.
                    gestureSwitchPending = gestureEnabled;
                    showNotifyDialog(AppConfigActivity.this, gestureLayout, account, false);
                    break;
                case R.id.u7:
                    gestureSwitchPending = false;
                    showNotifyDialog(AppConfigActivity.this, gestureLayout, account, true);
                    break;
                case R.id.ua:
                    if(confirmCloseEnabled){
                        ConfigUtils.putBoolean("user_config","plan_trade_second_confirm_close",false);
                        confirmCloseIcon.setBackgroundResource(R.drawable.l9);
                        confirmCloseEnabled = false;
                    }else{
                        ConfigUtils.putBoolean("user_config","plan_trade_second_confirm_close",true);
                        confirmCloseIcon.setBackgroundResource(R.drawable.l_);
                        confirmCloseEnabled = true;
                    }
                    break;
                case R.id.uj:
                    showLogoutDialog();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            // Logged-in traders see the logout button but no trader-account row, and other
            // logged-in users see the reverse. Logged-out users see none of the account views.
            if (UserSession.getInstance().isLoggedIn()) {
                accountArea.setVisibility(View.VISIBLE);
                accountInfoLayout.setVisibility(View.VISIBLE);
                if (UserSession.getInstance().isTrader()) {
                    traderAccountLayout.setVisibility(View.GONE);
                    logoutButton.setVisibility(View.VISIBLE);
                } else {
                    traderAccountLayout.setVisibility(View.VISIBLE);
                    logoutButton.setVisibility(View.GONE);
                }
            } else {
                accountArea.setVisibility(View.GONE);
                accountInfoLayout.setVisibility(View.GONE);
                traderAccountLayout.setVisibility(View.GONE);
                logoutButton.setVisibility(View.GONE);
            }
            // Enabled shows drawable l9 and the gesture settings row; disabled shows l_ and hides
            // the row.
            gestureEnabled = GestureUtils.isGestureEnabled();
            if (gestureEnabled) {
                gestureIcon.setBackgroundResource(R.drawable.l9);
                gestureLayout.setVisibility(View.VISIBLE);
            } else {
                gestureIcon.setBackgroundResource(R.drawable.l_);
                gestureLayout.setVisibility(View.GONE);
            }
            updateFreqText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the refresh mode to a label: 1 to u8, 4 to u9, and any other value to ub.
     */
    public void updateFreqText() {
        TextView textView = (TextView) findViewById(R.id.u0);
        int mode;
        mode = SocketFreqHandler.getRefreshMode();
        switch (mode) {
            case 1:
                textView.setText(R.string.u8);
                break;
            case 4:
                textView.setText(R.string.u9);
                break;
            default:
                textView.setText(R.string.ub);
                break;
        }
    }

    public void updateVersionInfo() {
        try {
            // The label comes from the installed package's versionName, so versionName 2.0 shows
            // V2.0. newVersionIcon is visible only when SessionHolder has a value. If the package
            // lookup fails, the error is logged and neither view changes.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            versionText.setText("V" + versionName);

            if(SessionHolder.hasValue()){
                if (newVersionIcon != null) {
                    newVersionIcon.setVisibility(View.VISIBLE);
                }
            }else{
                if (newVersionIcon != null) {
                    newVersionIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotifyDialog(Context context, View parent, String account, boolean isSettings) {
        // Any earlier dialog is dismissed first, so passwordDialog holds at most one password
        // dialog, which the callbacks below use.
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
        passwordDialog = EmailInputDialog.newInstance(account, isSettings);
        passwordDialog.show(getSupportFragmentManager(), EmailInputDialog.class.getSimpleName());
    }

    public void submitPassword(String password, final boolean isSettings) {
        // Checks run in this order, and each failure shows its own toast and returns before any
        // request: no network, empty account, account neither an email nor all digits, then empty
        // password.
        if (!NetworkStatus.isNetworkConnected(this)) {
            CommonUtils.showToastResource(this, R.string.vl);
            return;
        }
        if (account == null || account.equals("")) {
            CommonUtils.showToastResource(this, R.string.tl);
            return;
        }

        if (!CommonUtils.isEmail(account) && !CommonUtils.isDigitsOnly(account)) {
            CommonUtils.showToastResource(this, R.string.tk);
            return;
        }

        if (password == null || password.equals("")) {
            CommonUtils.showToastResource(this, R.string.wo);
            return;
        }

        // The password is sent as the output of CommonUtils.md5Salted, not as typed.
        PostParams.PostParamsBuilder postParamsBuilder = ParamsFactory.postParams();
        postParamsBuilder.setUrl(ApiUrls.VERIFY_PASSWORD_URL)
                .addParam("email", account)
                .addParam("password", CommonUtils.md5Salted(password))
                .addParam("token", UserSession.getInstance().getToken())
                .addParam("userAgent", "M:exchangeapp:phone:android")
                .addParam("version", 207)
                .addParam("deviceId", DeviceInfo.getUniqueId())
                .addParam("lang", CommonUtils.currentLocaleTag())
                .build();

        // Traders are flagged with user_type 1 on the builder before the request is built below.
        if (UserSession.getInstance().isTrader()) {
            postParamsBuilder.addParam("user_type", 1);
        }

        // Success leads to toggleGestureOrSetup and a failure response to showResponseError.
        // onError only runs the base handling, so the dialog stays open unchanged.
        NetworkClient.getInstance().request(postParamsBuilder.build(), BaseResponse.class, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(@NonNull BaseResponse response) {
                super.onSuccess(response);
                toggleGestureOrSetup();
            }

            @Override
            public void onFailure(@Nullable BaseResponse response) {
                super.onFailure(response);
                showResponseError(response, this);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void toggleGestureOrSetup() {
        // The response can arrive after the screen has begun finishing; the guard then skips all
        // dialog and view updates.
        if (this.isFinishing()) {
            return;
        }
        if (this.passwordDialog != null) {
            this.passwordDialog.dismiss();
            this.passwordDialog = null;
        }
        // Turning off stores 2 under the current uid plus _config_gesture_switch; for uid 42 the
        // key is 42_config_gesture_switch. It then clears the saved gesture and the stored session
        // and updates the icon and row. Otherwise the setup screen opens.
        if (gestureSwitchPending) {
            ConfigUtils.putInt("user_config",ConfigUtils.getDecodedStringOrDefault("user_config","config_current_uid", "") + "_config_gesture_switch", 2);
            GestureUtils.clearGesture();
            UserSession.getInstance().clearStoredSession();
            this.gestureIcon.setBackgroundResource(R.drawable.q6);
            this.gestureLayout.setVisibility(View.GONE);
            gestureEnabled = false;
        } else {
            Intent intent = new Intent(getApplicationContext(), NinePointSetActivity.class);
            startActivity(intent);
        }
    }

    private void showResponseError(BaseResponse response, ResponseCallback callback) {
        if (this.isFinishing()) {
            return;
        }
        // A null response gets the generic title y3, and any other gets the server message. The
        // input is cleared so the user can retry in the same dialog.
        if (response == null) {
            passwordDialog.setTitleTextRes(R.string.y3);
        } else {
            passwordDialog.setTitleText(response.getMessage());
        }
        passwordDialog.setInputText("");
    }

    private void showLogoutDialog(){
        DialogUtils.showOneButtonDialog(this,
                getString(R.string.lg),
                "",
                getString(R.string.sz),
                getString(R.string.t0),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming logs out and closes the settings screen.
                        UserSession.getInstance().logout();
                        AppConfigActivity.this.finish();
                    }
                });
    }

    private void recreateActivity(){
        // Restarts with the same intent. overridePendingTransition(0, 0) around finish and
        // startActivity suppresses the exit and enter animations, so the theme change looks like
        // an in-place redraw.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(0x00010000);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
