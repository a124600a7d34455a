/*
 * Gesture unlock screen, started in place of the password login when gestures are enabled. Each
 * finished drawing goes to the presenter's verifyGesture, and the presenter drives the view
 * through showEmail, restoreEmail and showError. The two option texts open the forgot-gesture
 * dialog or the login screen. A tap on the root layout asks the presenter to exit the app, and
 * Back is consumed.
 */
package com.renbetec.login.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.login.presenter.GestureVerifyPresenter;
import com.renbetec.login.presenter.GestureVerifyPresenter.GestureVerifyView;
import com.renbetec.utils.CommonUtils;
import com.renbetec.view.ICompleteListener;
import com.renbetec.view.NinePointLineView;

public class SecurityVerificationActivity extends BaseActivity<GestureVerifyPresenter, GestureVerifyView> implements View.OnClickListener,
        GestureVerifyView, ICompleteListener {
    private RelativeLayout rootLayout;
    private NinePointLineView pointLineView;
    private TextView leftOptionText;
    private TextView rightOptionText;

    @Override
    protected GestureVerifyView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bg;
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.o4);
        pointLineView = (NinePointLineView) findViewById(R.id.o5);
        leftOptionText = (TextView) findViewById(R.id.o6);
        rightOptionText = (TextView) findViewById(R.id.o7);
        pointLineView.setDrawSmart(false);
    }

    @Override
    protected void initData() {
        pointLineView.init(this);
        leftOptionText.setOnClickListener(this);
        rightOptionText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    protected GestureVerifyPresenter createPresenter() {
        return new GestureVerifyPresenter();
    }


    /**
     * Shows the account masked by CommonUtils.maskAccount and also resets the grid with
     * finishDraw; showEmail only sets the text.
     */
    @Override
    public void restoreEmail(String email) {
        pointLineView.setPassinfo(CommonUtils.maskAccount(email), false);
        pointLineView.finishDraw();
    }

    @Override
    public void showEmail(String email) {
        pointLineView.setPassinfo(CommonUtils.maskAccount(email), false);
    }

    @Override
    public void drawComplete(String result) {
        getPresenter().verifyGesture(result);
    }

    /**
     * Passed to the presenter's onGestureError instead of being verified, so the presenter chooses
     * the response.
     */
    @Override
    public void drawLittle() {
        getPresenter().onGestureError();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.o6) {
            getPresenter().showForgotGestureDialog();
        } else if (v.getId() == R.id.o7) {
            getPresenter().goToLogin();
        } else if (R.id.o4 == v.getId()) {
            getPresenter().exitApp();
        }
    }

    /**
     * Marks the grid as in error but, unlike restoreEmail, does not call finishDraw itself.
     */
    @Override
    public void showError(String error) {
        pointLineView.setPassinfo(error, true);
        pointLineView.setError(true);
    }

    /**
     * Back is reported as handled without calling super, so it cannot close this screen; other
     * keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
