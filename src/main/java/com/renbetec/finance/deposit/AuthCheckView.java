/*
 * Drives a verification form with up to three inputs (an asset password, an SMS code and a GA
 * code), whose visibility is decided by an AuthCheckInfo fetched from the server. The constructor
 * binds views and listeners. loadAuthInfo then fetches and stores authInfo and shows or hides each
 * layout, and a shared TextWatcher reports after every edit whether the form is complete to an
 * optional ValidityListener. validateInputs, clearInputs and collectAuthData all consult the
 * stored authInfo, so they rely on the load having finished; collectAuthData packs the entered
 * values into an AuthData for the caller.
 */
package com.renbetec.finance.deposit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.helper.AuthData;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.login.api.UserApi;
import com.renbetec.login.bean.AuthCheckInfo;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.RxUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AuthCheckView
{
    private EditText assetPwdInput;
    private EditText smsCodeInput;
    private EditText gaCodeInput;
    private TextView sendCodeButton;
    private ViewGroup assetPwdLayout;
    private ViewGroup smsLayout;
    private ViewGroup gaLayout;
    private ViewFinder viewFinder;
    private ViewGroup rootView;
    private LifecycleHost activity;
    /**
     * Set only by loadAuthInfo; clearInputs, collectAuthData and startCountdown read it directly,
     * so they need the load to have delivered first.
     */
    private AuthCheckInfo authInfo;
    private ValidityListener validityListener;
    /**
     * Shared by all three inputs, so an edit to any field re-evaluates the whole form.
     */
    private TextWatcher inputWatcher;
    
    public AuthCheckView(final LifecycleHost host, final ViewGroup rootView) {
        // Created before bindListeners runs because bindListeners registers this instance on the
        // inputs; reordering would hand the inputs a null watcher.
        this.inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }
            
            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }
            
            @Override
            public void afterTextChanged(final Editable editable) {
                // Nothing is computed when no listener is set. The check runs only on text
                // changes, so a visibility change made by updateFieldVisibility is not reported
                // until the next edit.
                if (AuthCheckView.this.validityListener != null) {
                    final ValidityListener listener = AuthCheckView.this.validityListener;
                    // Valid only when every shown field is filled and every hidden one is empty
                    final boolean assetPwdShown = AuthCheckView.this.assetPwdLayout.getVisibility() == 0;
                    final boolean assetPwdFilled = AuthCheckView.this.assetPwdInput.getText().toString().trim().length() > 0;
                    boolean valid = false;
                    // The labelled block lets the all-match path break out past the fallback
                    // assignment, and any mismatch falls through to valid = false. Example: SMS
                    // shown with "123" and the other two hidden and empty gives true, while a
                    // hidden GA field still holding text gives false.
                    check: {
                        if (assetPwdShown == assetPwdFilled) {
                            final boolean smsShown = AuthCheckView.this.smsLayout.getVisibility() == 0;
                            final boolean smsFilled = AuthCheckView.this.smsCodeInput.getText().toString().trim().length() > 0;
                            if (smsShown == smsFilled) {
                                final boolean gaShown = AuthCheckView.this.gaLayout.getVisibility() == 0;
                                final boolean gaFilled = AuthCheckView.this.gaCodeInput.getText().toString().trim().length() > 0;
                                if (gaShown == gaFilled) {
                                    valid = true;
                                    break check;
                                }
                            }
                        }
                        valid = false;
                    }
                    listener.onValidityChanged(valid);
                }
            }
        };
        this.activity = host;
        this.rootView = rootView;
        this.viewFinder = new ViewFinder(this.rootView);
        this.bindViews();
        this.bindListeners();
    }
    
    public void bindViews() {
        // The same three layout ids are looked up again in updateFieldVisibility, so the
        // visibility the watcher reads is the one that method sets.
        this.assetPwdLayout = (ViewGroup)this.viewFinder.findView(R.id.ali);
        this.gaLayout = (ViewGroup)this.viewFinder.findView(R.id.alq);
        this.smsLayout = (ViewGroup)this.viewFinder.findView(R.id.alm);
        this.assetPwdInput = this.viewFinder.findEditText(R.id.alk);
        this.gaCodeInput = this.viewFinder.findEditText(R.id.als);
        this.smsCodeInput = this.viewFinder.findEditText(R.id.alo);
        this.sendCodeButton = this.viewFinder.findTextView(R.id.alp);
    }
    
    public void bindListeners() {
        this.sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AuthCheckView.this.startCountdown();
            }
        });
        this.assetPwdInput.addTextChangedListener(this.inputWatcher);
        this.gaCodeInput.addTextChangedListener(this.inputWatcher);
        this.smsCodeInput.addTextChangedListener(this.inputWatcher);
    }
    
    public void loadAuthInfo(final String checkType) {
        // Fetches the check for checkType on an IO thread bound to the host through a
        // LoadingSubscriber; only on success is authInfo replaced and the layouts toggled.
        ApiClient.getService(UserApi.class).getAuthCheck(checkType).compose(ApiClient.stringStatusTransformer()).compose(RxUtils.bindToLifecycleIo(this.activity)).subscribe(LoadingSubscriber.create(this.activity, new Action1<AuthCheckInfo>() {
            @Override
            public void call(final AuthCheckInfo authCheckInfo) {
                AuthCheckView.this.authInfo = authCheckInfo;
                AuthCheckView.this.updateFieldVisibility(authCheckInfo);
            }
        }));
    }
    
    public void loadAuthInfo(final String checkType, final boolean hideCodeFields) {
        ApiClient.getService(UserApi.class).getAuthCheck(checkType).compose(ApiClient.stringStatusTransformer()).compose(RxUtils.bindToLifecycleIo(this.activity)).subscribe(LoadingSubscriber.create(this.activity, new Action1<AuthCheckInfo>() {
            @Override
            public void call(final AuthCheckInfo authCheckInfo) {
                AuthCheckView.this.authInfo = authCheckInfo;
                // Turning these flags off on the stored object also drops the SMS and GA checks
                // from validateInputs, clearInputs and collectAuthData, not just from the layout.
                // The asset password flag stays as the server sent it.
                if (hideCodeFields) {
                    authCheckInfo.setAssetGa(false);
                    authCheckInfo.setSmsCode(false);
                }
                AuthCheckView.this.updateFieldVisibility(authCheckInfo);
            }
        }));
    }
    
    private void updateFieldVisibility(final AuthCheckInfo authCheckInfo) {
        // A null info leaves all three layouts as they were. Visibility 0 is View.VISIBLE and 8 is
        // View.GONE, so hidden fields take no space.
        if (authCheckInfo != null) {
            if (authCheckInfo.isAssetPwd()) {
                this.viewFinder.findView(R.id.ali).setVisibility(0);
            } else {
                this.viewFinder.findView(R.id.ali).setVisibility(8);
            }
            if (authCheckInfo.isSmsCode()) {
                this.viewFinder.findView(R.id.alm).setVisibility(0);
            } else {
                this.viewFinder.findView(R.id.alm).setVisibility(8);
            }
            if (authCheckInfo.isAssetGa()) {
                this.viewFinder.findView(R.id.alq).setVisibility(0);
            }
            else {
                this.viewFinder.findView(R.id.alq).setVisibility(8);
            }
        }
    }
    
    public void startCountdown() {
        // Counts the resend button down from 60 seconds, then re-enables it
        final CallbackSubscriber countdownSubscriber = new CallbackSubscriber() {
            @Override
            public void onNext(final Object value) {
                this.onTick((Long) value);
            }
            
            public void onTick(final Long remaining) {
                // At zero the button gets its R.string.xs label back and becomes tappable again,
                // and the subscription is ended so no further ticks arrive.
                if (remaining <= 0L) {
                    AuthCheckView.this.sendCodeButton.setText(R.string.xs);
                    AuthCheckView.this.sendCodeButton.setEnabled(true);
                    if (!this.isUnsubscribed()) {
                        this.unsubscribe();
                    }
                }
                else {
                    // The long is converted through its decimal string. Remaining is at most 60
                    // here, so it fits an int before being formatted into R.string.ei.
                    final int intValue = Integer.valueOf("" + remaining);
                    AuthCheckView.this.sendCodeButton.setText(String.format(AuthCheckView.this.sendCodeButton.getResources().getString(R.string.ei), intValue));
                }
            }
        };
        // Disabled before the timer starts, so a second tap cannot start a parallel countdown or
        // request another code.
        this.sendCodeButton.setEnabled(false);
        // interval emits 0, 1, 2 and so on with no initial delay, mapped to 60, 59 down to 0. The
        // label therefore shows 60 at once and reaches zero after 60 seconds on the computation
        // scheduler.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).map(elapsed -> 60L - elapsed).compose(RxUtils.bindToLifecycle(this.activity, Schedulers.computation())).subscribe(countdownSubscriber);
        // The SMS purpose comes from authInfo, so the code request needs loadAuthInfo to have
        // delivered. Its response goes to a subscriber with a null action, so success or failure
        // does not change this view.
        final Map<String, Object> params = ParamsBuilder.create().put("use-type", this.authInfo.getSmsType()).build();
        ApiClient.getService(UserApi.class).sendPhoneCode(params).compose(RxUtils.bindToLifecycleIo(this.activity)).subscribe(CallbackSubscriber.create((Action1) null));
    }
    
    /**
     * Checks in a fixed order (asset password, SMS code, GA code), shows one toast for the first
     * problem and returns false; a null authInfo returns false with no toast. Codes must be
     * non-empty and at least six characters after trimming, so an SMS code of "12345" shows
     * R.string.o3 and fails, while the password has no length rule.
     */
    public boolean validateInputs() {
        boolean valid = false;
        if (this.authInfo != null) {
            if (this.authInfo.isAssetPwd() && TextUtils.isEmpty(this.assetPwdInput.getText().toString().trim())) {
                CommonUtils.showToastResource(this.assetPwdInput.getContext(), R.string.c3);
            }
            else {
                if (this.authInfo.isSmsCode()) {
                    final String smsCode = this.smsCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(smsCode)) {
                        CommonUtils.showToastResource(this.smsCodeInput.getContext(), R.string.sa);
                        return valid;
                    }
                    if (smsCode.length() < 6) {
                        CommonUtils.showToastResource(this.smsCodeInput.getContext(), R.string.o3);
                        return valid;
                    }
                }
                if (this.authInfo.isAssetGa()) {
                    final String gaCode = this.gaCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(gaCode)) {
                        CommonUtils.showToastResource(this.gaCodeInput.getContext(), R.string.sa);
                        return valid;
                    }
                    if (gaCode.length() < 6) {
                        CommonUtils.showToastResource(this.gaCodeInput.getContext(), R.string.o2);
                        return valid;
                    }
                }
                valid = true;
            }
        }
        return valid;
    }
    
    public void clearInputs() {
        // Only fields that authInfo marks as required are cleared, so a field switched off by
        // hideCodeFields keeps whatever text it held.
        if (this.authInfo.isAssetPwd()) {
            this.assetPwdInput.setText("");
        }
        if (this.authInfo.isSmsCode()) {
            this.smsCodeInput.setText("");
        }
        if (this.authInfo.isAssetGa()) {
            this.gaCodeInput.setText("");
        }
    }
    
    public AuthData collectAuthData() {
        final AuthData authData = new AuthData();
        if (this.authInfo.isAssetPwd()) {
            // The password goes through CommonUtils.md5Salted and is never placed in AuthData as
            // typed. Codes go in as trimmed text, and smsType is added only together with the SMS
            // code.
            authData.setAssetPwd(CommonUtils.md5Salted(this.assetPwdInput.getText().toString().trim()));
        }
        if (this.authInfo.isSmsCode()) {
            authData.setSmsCode(this.smsCodeInput.getText().toString().trim());
            authData.setSmsType(this.authInfo.getSmsType());
        }
        if (this.authInfo.isAssetGa()) {
            authData.setAssetGa(this.gaCodeInput.getText().toString().trim());
        }
        return authData;
    }
    
    public void setValidityListener(final ValidityListener validityListener) {
        this.validityListener = validityListener;
    }
    
    public interface ValidityListener
    {
        void onValidityChanged(final boolean valid);
    }
}
