/*
 * Start screen of the KYC flow. It holds a selected type, shows the label for that type, and on
 * "next" either opens KycIdentificateActivity or shows a notice. The type starts at 4352, may be
 * replaced through ChooseKycTypeActivity's result, and is read by onNextClick. Clicks reach the
 * package-private handlers through small listener classes.
 */
package com.renbetec.kyc.ui;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.view.TopBar;

public class StartKycActivity extends EmptyMVPActivity {

    /**
     * Only 4352 or 4353 is ever assigned: 4352 by initViews, and either value by onActivityResult.
     */
    private int kycType = 4352;
    private TopBar topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.a6;
    }

    @Override
    protected void initViews() {
        topBar = mViewHelper.findView(R.id.eu);
        setKycType(4352);
    }

    /**
     * Any type other than 4352 shows the second label.
     */
    private void setKycType(int type) {
        kycType = type;
        if (type == 4352) {
            mViewHelper.findTextView(R.id.ew)
                    .setText(R.string.jk);
        } else {
            mViewHelper.findTextView(R.id.ew)
                    .setText(R.string.k5);
        }
    }

    @Override
    protected void initData() {
        topBar.setRightOnClickListener(StartKycClickListener.create(this));
        mViewHelper.findView(R.id.ev)
                .setOnClickListener(StartKycChooseTypeClickListener.create(this));
        mViewHelper.findView(R.id.ez)
                .setOnClickListener(StartKycNextClickListener.create(this));
    }

    void onServiceClick(View v) {
        UdeskSDKManager.getInstance().showRobotOrConversation(StartKycActivity.this);
    }

    /**
     * Sends the current type as the extra choose_kyc_label. Request code 4354 is the one
     * onActivityResult checks.
     */
    void onChooseTypeClick(View v) {
        startActivityForResult(new Intent(StartKycActivity.this, ChooseKycTypeActivity.class)
                        .putExtra("choose_kyc_label", kycType),
                4354);
    }

    void onNextClick(View v) {
        // 类型 4352 直接进入身份认证，其他类型只弹出提示框
        if (kycType == 4352) {
            startActivity(new Intent(StartKycActivity.this, KycIdentificateActivity.class));
            // Finishing takes this screen off the back stack once identification starts.
            finish();
        } else {
            // Other types get a notice dialog that cannot be cancelled. Its only button closes it
            // through the shared dismiss listener.
            View view = LayoutInflater.from(StartKycActivity.this).inflate(R.layout.d9, null);
            ((TextView) view.findViewById(R.id.yf)).setText(R.string.k6);
            new AlertDialog.Builder(this, R.style.eh)
                    .setCancelable(false)
                    .setView(view)
                    .setPositiveButton(R.string.iv, KycDialogDismissClickListener.getInstance())
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen type comes back as the result code itself. Any other result, such as a
        // cancel, keeps the current type.
        if (requestCode == 4354
                && (resultCode == 4353 || resultCode == 4352)) {
            setKycType(resultCode);
        }
    }
}
