/*
 * Lets the user pick one of two KYC types, shown as rows dx and dy, and hands the choice back to
 * the caller. initViews reads the current type from the intent and marks its row with the trailing
 * drawable a5h. Tapping a row marks it, sets the type value itself (4352 or 4353) as the activity
 * result code, and finishes.
 */
package com.renbetec.kyc.ui;

import android.view.View;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.view.TopBar;

public class ChooseKycTypeActivity extends EmptyMVPActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.a1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getIntent() == null) {
            return;
        }
        // Without the extra, 4352 is used, so row dx is marked.
        int type = getIntent().getIntExtra("choose_kyc_label", 4352);
        selectKycType(type);
    }

    // 4352: personal, 4353: company
    private void selectKycType(int type) {
        // Any value other than 4352 falls into the else branch, not only 4353; for example 7 also
        // marks dy.
        if (type == 4352) {
            mViewHelper.getTextView(R.id.dx).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.a5h, 0);
            mViewHelper.getTextView(R.id.dy).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mViewHelper.getTextView(R.id.dx).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mViewHelper.getTextView(R.id.dy).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.a5h, 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        ((TopBar) mViewHelper.getView(R.id.dw))
            .setRightOnClickListener(this::openUdeskChat);

        mViewHelper.getView(R.id.dx)
            .setOnClickListener(this::onPersonalSelected);

        mViewHelper.getView(R.id.dy)
            .setOnClickListener(this::onCompanySelected);
    }

    void openUdeskChat(View view) {
        UdeskSDKManager.getInstance().showRobotOrConversation(this);
    }

    void onPersonalSelected(View view) {
        selectKycType(4352);
        // The result code carries the choice in place of RESULT_OK, so the caller must compare
        // resultCode against 4352 and 4353.
        setResult(4352);
        finish();
    }

    void onCompanySelected(View view) {
        selectKycType(4353);
        setResult(4353);
        finish();
    }
}
