/*
 * Read-only display of submitted KYC data, filled by KycInfoDisplayPresenter through one setter
 * per field. Country, name and card number are written unconditionally; sex, birthday, profession
 * and address hide their whole row when the value is missing or unknown. showContent makes the
 * content container jq visible.
 */
package com.renbetec.kyc.ui;

import android.text.TextUtils;
import android.view.View;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.kyc.presenter.KycInfoDisplayPresenter;
import com.renbetec.view.TopBar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Kyc基本信息展示页面
 */
public class KycInfoDisplayActivity extends BaseActivity
    implements KycInfoDisplayPresenter.KycInfoDisplayView {
  @Override
  protected IView createView() {
    return getPresenterView();
  }

  @Override
  protected BasePresenter providePresenter() {
    return createPresenter();
  }

  protected KycInfoDisplayPresenter createPresenter() {
    return new KycInfoDisplayPresenter();
  }

  protected KycInfoDisplayPresenter.KycInfoDisplayView getPresenterView() {
    return this;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.az;
  }

  @Override
  protected void initViews() {

  }

  void openUdeskChat(View view) {
    UdeskSDKManager.getInstance().showRobotOrConversation(this);
  }

  @Override
  protected void initData() {
    ((TopBar) mViewHelper.getView(R.id.jp)).setRightOnClickListener(this::openUdeskChat);
  }

  @Override
  public void setCountry(String country) {
    mViewHelper.getTextView(R.id.jr).setText(country);
  }

  @Override
  public void setName(String name) {
    mViewHelper.getTextView(R.id.js).setText(name);
  }

  @Override
  public void setCardNumber(String cardNum) {
    mViewHelper.getTextView(R.id.jt).setText(cardNum);
  }

  @Override
  public void setSex(int sex) {
    // 1 shows string lh, 2 shows a41, and any other value, including 0, hides row ju.
    if ((sex == 1) || (sex == 2)) {
      mViewHelper.getView(R.id.ju).setVisibility(View.VISIBLE);
      mViewHelper.getTextView(R.id.jv).setText(sex==1? getString(R.string.lh): getString(R.string.a41));
    } else {
      mViewHelper.getView(R.id.ju).setVisibility(View.GONE);
    }
  }

  @Override
  public void setBirthday(long birthday) {
    // birthday is in seconds; 0 hides row jw.
    if (birthday == 0) {
      mViewHelper.getView(R.id.jw).setVisibility(View.GONE);
    } else {
      mViewHelper.getView(R.id.jw).setVisibility(View.VISIBLE);
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      // Seconds are multiplied by 1000 in long arithmetic because Date takes milliseconds; for
      // example 86400 becomes 86400000, one day after the epoch. The date is formatted in the
      // device's default time zone.
      mViewHelper.getTextView(R.id.jx).setText(format.format(new Date(birthday * 1000)));
    }
  }

  @Override
  public void setProfession(String profession) {
    // TextUtils.isEmpty treats null and "" alike, so either hides row jy.
    if (TextUtils.isEmpty(profession)) {
      mViewHelper.getView(R.id.jy).setVisibility(View.GONE);
    } else {
      mViewHelper.getView(R.id.jy).setVisibility(View.VISIBLE);
      mViewHelper.getTextView(R.id.jz).setText(profession);
    }
  }

  @Override
  public void setAddress(String address) {
    if (TextUtils.isEmpty(address)) {
      mViewHelper.getView(R.id.k0).setVisibility(View.GONE);
    } else {
      mViewHelper.getView(R.id.k0).setVisibility(View.VISIBLE);
      mViewHelper.getTextView(R.id.k1).setText(address);
    }
  }

  @Override
  public void showContent() {
    mViewHelper.getView(R.id.jq).setVisibility(View.VISIBLE);
  }
}
