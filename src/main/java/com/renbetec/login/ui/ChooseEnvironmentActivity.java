/*
 * A full-screen picker that stores one of five environment names under "choose_environment" in
 * "user_config", then replaces itself with the main activity. A check box saves its state under a
 * separate flag each time it changes. Back is swallowed, so the screen finishes itself only from a
 * button press.
 */
package com.renbetec.login.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.login.presenter.LoginBasePresenter;
import com.renbetec.login.presenter.LoginBasePresenter.LoginBaseView;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.utils.ConfigUtils;

/**
 * Acts as its own LoginBaseView, so createView returns this; no presenter method is called in this
 * class.
 */
public class ChooseEnvironmentActivity extends BaseActivity<LoginBasePresenter, LoginBaseView> implements View.OnClickListener,
        LoginBaseView {
    private CheckBox noticeCheckBox;
    private Button environmentOneButton;
    private Button environmentSevenButton;
    private Button environmentEightButton;
    private Button environmentFiveOneButton;
    private Button environmentReleaseButton;

    @Override
    protected LoginBaseView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ak;
    }

    @Override
    protected void initViews() {
        noticeCheckBox = (CheckBox) viewFinder.findView(R.id.i3);
        environmentOneButton = (Button) viewFinder.findView(R.id.hy);
        environmentSevenButton = (Button) viewFinder.findView(R.id.hz);
        environmentEightButton = (Button) viewFinder.findView(R.id.i0);
        environmentFiveOneButton = (Button) viewFinder.findView(R.id.i1);
        environmentReleaseButton = (Button) viewFinder.findView(R.id.i2);
    }

    /**
     * Listeners are attached here, while initViews only looks the views up. All five buttons share
     * onClick.
     */
    @Override
    protected void initData() {
        environmentOneButton.setOnClickListener(this);
        environmentSevenButton.setOnClickListener(this);
        environmentFiveOneButton.setOnClickListener(this);
        environmentEightButton.setOnClickListener(this);
        environmentReleaseButton.setOnClickListener(this);
        noticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every toggle, so the stored value always matches the current check
                // state, whether true or false.
                ConfigUtils.putBoolean("user_config", "config_choose_environment_not_notice", isChecked);
            }
        });

    }

    @Override
    protected LoginBasePresenter createPresenter() {
        return new LoginBasePresenter();
    }

    /**
     * Each button writes its environment name and overwrites any earlier choice. Then, whichever
     * button was pressed, the main activity starts and this one finishes, so Back from the main
     * activity does not return here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hy:
                ConfigUtils.putString("user_config", "choose_environment", "environment_one");
                break;
            case R.id.hz:
                ConfigUtils.putString("user_config", "choose_environment", "environment_seven");
                break;
            case R.id.i0:
                ConfigUtils.putString("user_config", "choose_environment", "environment_eight");
                break;
            case R.id.i1:
                ConfigUtils.putString("user_config", "choose_environment", "environment_five_one");
                break;
            case R.id.i2:
                ConfigUtils.putString("user_config", "choose_environment", "environment_release");
                break;

        }
        startActivity(new Intent(this, HuobiMainActivity.class));
        this.finish();
    }

    /**
     * Not calling super means Back does not finish the screen before a choice is stored.
     */
    @Override
    public void onBackPressed() {
    }
}
