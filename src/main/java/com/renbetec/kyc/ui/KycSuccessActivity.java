/*
 * Shows the KYC success page, whose message is built from three coloured string parts and opens a
 * help web page when tapped. The order of the parts depends on the locale, and
 * FeatureFlags.flagOne picks one of two colour palettes. In both palettes the first and third
 * parts share a colour and the middle part gets another. The top bar's right button opens the
 * Udesk chat.
 */
package com.renbetec.kyc.ui;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.activity.FeatureFlags;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.config.ApiUrls;
import com.renbetec.login.bean.WebTarget;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.utils.CommonUtils;
import com.renbetec.view.TopBar;

public class KycSuccessActivity extends EmptyMVPActivity {
  private TopBar topBar;
  private TextView successMessage;

  @Override
  protected int getLayoutId() {
    return R.layout.a5;
  }

  @Override
  protected void initViews() {
    super.initViews();

    topBar = (TopBar) mViewHelper.getView(R.id.er);
    successMessage = (TextView) mViewHelper.getView(R.id.et);
    SpannableStringBuilder textOne, textTwo, textThree;

    // With a Chinese locale the parts are p6, op, a8f; otherwise the first part is empty and p6
    // moves to the end, giving op followed by p6.
    if (CommonUtils.isChineseLocale(this)) {
      textOne = new SpannableStringBuilder(getString(R.string.p6));
      textTwo = new SpannableStringBuilder(getString(R.string.op));
      textThree = new SpannableStringBuilder(getString(R.string.a8f));
    } else {
      textOne = new SpannableStringBuilder("");
      textTwo = new SpannableStringBuilder(getString(R.string.op));
      textThree = new SpannableStringBuilder(getString(R.string.p6));
    }

    // Colours are set on each part before the parts are joined; SpannableStringBuilder.append
    // keeps the spans of an appended Spanned, so each part keeps its colour in the final text.
    if (!FeatureFlags.flagOne) {
      textOne.setSpan(new ForegroundColorSpan
          (ContextCompat.getColor(this, R.color.e3)), 0, textOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      textTwo.setSpan(new ForegroundColorSpan
          (ContextCompat.getColor(this, R.color.dh)),0, textTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      textThree.setSpan(new ForegroundColorSpan
          (ContextCompat.getColor(this, R.color.e3)), 0, textThree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      textOne.setSpan(new ForegroundColorSpan
          (ContextCompat.getColor(this, R.color.eg)), 0, textOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      textTwo.setSpan(new ForegroundColorSpan
          (ContextCompat.getColor(this, R.color.dr)),0, textTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      textThree.setSpan(new ForegroundColorSpan
          (ContextCompat.getColor(this, R.color.eg)), 0, textThree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // append changes textOne and returns it, so the message shown is textOne holding all three
    // parts.
    successMessage.setText(textOne.append(textTwo).append(textThree));
  }

  @Override
  protected void initData() {
    super.initData();
    topBar.setRightOnClickListener(this::openUdeskChat);
    successMessage.setOnClickListener(this::openHelpPage);
  }

  void openUdeskChat(View view) {
    UdeskSDKManager.getInstance().showRobotOrConversation(this);
  }

  void openHelpPage(View view) {
    // The help target is built from string resources or and ih, ApiUrls.kycHelpUrl and true, and
    // passed to LoginNavigator.loginOrRedirect.
    LoginNavigator.loginOrRedirect(this, new WebTarget(getResources().getString(R.string.or),
        ApiUrls.kycHelpUrl, getResources().getString(R.string.ih), true));
  }
}
