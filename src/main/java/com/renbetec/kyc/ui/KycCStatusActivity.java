/*
 * Shows a three-row KYC progress page whose state is set by KycCStatusPresenter through the
 * KycCStatusView callbacks. Each show method rewrites the text, trailing drawable and click
 * listener of all three rows, so the latest call fully defines the page whatever order calls
 * arrive in. In every state a row shows drawable uq exactly when it has a listener, and a row with
 * a null listener does nothing on tap. Clickable rows open KycInfoDisplayActivity or
 * KycIdentificateActivity, the latter with the int extra "params_kyc_step" naming the step to
 * resume.
 */
package com.renbetec.kyc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.kyc.presenter.KycCStatusPresenter;
import com.renbetec.view.TopBar;

public class KycCStatusActivity extends BaseActivity implements
    KycCStatusPresenter.KycCStatusView {
  /**
   * 第一行状态和箭头区域
   */
  private TextView firstStatusText;
  /**
   * 第二行状态和箭头区域
   */
  private TextView secondStatusText;

  /**
   * 第三行状态和箭头区域
   */
  private TextView thirdStatusText;

  private View firstRow;
  private View secondRow;
  private View thirdRow;

  /**
   * The activity is its own presenter view; both base-class hooks delegate to the protected
   * factory methods below, which a subclass can override.
   */
  @Override
  protected IView createView() {
    return getPresenterView();
  }

  @Override
  protected BasePresenter providePresenter() {
    return createPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.a4;
  }

  @Override
  protected void initViews() {
    // These six fields are used by every show method, so they must be filled before the presenter
    // first calls back.
    firstStatusText = (TextView) mViewHelper.getView(R.id.em);
    secondStatusText = (TextView) mViewHelper.getView(R.id.eo);
    thirdStatusText = (TextView) mViewHelper.getView(R.id.eq);

    firstRow = mViewHelper.getView(R.id.el);
    secondRow = mViewHelper.getView(R.id.en);
    thirdRow = mViewHelper.getView(R.id.ep);
  }

  @Override
  protected void initData() {
    ((TopBar) mViewHelper.getView(R.id.ek))
        .setRightOnClickListener(this::openUdeskChat);
  }

  void openUdeskChat(View view) {
    UdeskSDKManager.getInstance().showRobotOrConversation(this);
  }

  protected KycCStatusPresenter createPresenter() {
    return new KycCStatusPresenter();
  }

  protected KycCStatusPresenter.KycCStatusView getPresenterView() {
    return this;
  }

  @Override
  public void showStepOne() {
    firstStatusText.setText(R.string.mr);
    firstStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        R.drawable.uq,
        0);
    // Opens identification with no "params_kyc_step" extra, unlike the other states.
    firstRow.setOnClickListener(this::openIdentification);
    secondStatusText.setText(R.string.mr);
    secondStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        0,
        0);
    secondRow.setOnClickListener(null);
    thirdStatusText.setText(R.string.mr);
    thirdStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        0,
        0);
    thirdRow.setOnClickListener(null);
  }

  void openIdentification(View view) {
    startActivity(new Intent(this, KycIdentificateActivity.class));
  }

  @Override
  public void showStepThree() {
    firstStatusText.setText(R.string.a3a);
    firstStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        R.drawable.uq,
        0);
    firstRow.setOnClickListener(this::openInfoDisplayFromStep1);

    secondStatusText.setText(R.string.mr);
    secondStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        R.drawable.uq,
        0);
    secondRow.setOnClickListener(this::openIdentificationStep1);

    thirdStatusText.setText(R.string.mr);
    thirdStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        0,
        0);
    thirdRow.setOnClickListener(null);
  }

  void openInfoDisplayFromStep1(View view) {
    startActivity(new Intent(KycCStatusActivity.this, KycInfoDisplayActivity.class));
  }

  void openIdentificationStep1(View view) {
    startActivity(new Intent(KycCStatusActivity.this, KycIdentificateActivity.class)
        .putExtra("params_kyc_step", 1));
  }

  @Override
  public void showStepFour() {
    firstStatusText.setText(R.string.a3a);
    firstStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        R.drawable.uq,
        0);
    firstRow.setOnClickListener(this::openInfoDisplayFromStep2);

    secondStatusText.setText(R.string.mr);
    secondStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        R.drawable.uq,
        0);
    secondRow.setOnClickListener(this::openIdentificationStep2);

    thirdStatusText.setText(R.string.mr);
    thirdStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        0,
        0);
    thirdRow.setOnClickListener(null);
  }

  void openInfoDisplayFromStep2(View view) {
    startActivity(new Intent(KycCStatusActivity.this, KycInfoDisplayActivity.class));
  }

  void openIdentificationStep2(View view) {
    startActivity(new Intent(KycCStatusActivity.this, KycIdentificateActivity.class)
        .putExtra("params_kyc_step", 2));
  }

  @Override
  public void showStepTwo() {
    firstStatusText.setText(R.string.a3a);
    firstStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        R.drawable.uq,
        0);
    firstRow.setOnClickListener(this::openInfoDisplayFromStep3);

    secondStatusText.setText(R.string.a3a);
    secondStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        0,
        0);
    secondRow.setOnClickListener(null);

    thirdStatusText.setText(R.string.mr);
    thirdStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        R.drawable.uq,
        0);
    thirdRow.setOnClickListener(this::openIdentificationStep3);
  }

  void openInfoDisplayFromStep3(View view) {
    startActivity(new Intent(KycCStatusActivity.this, KycInfoDisplayActivity.class));
  }

  void openIdentificationStep3(View view) {
    startActivity(new Intent(KycCStatusActivity.this, KycIdentificateActivity.class)
        .putExtra("params_kyc_step", 3));
  }

  @Override
  public void showAuthStatus(int status) {
    firstStatusText.setText(R.string.a3a);
    firstStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        R.drawable.uq,
        0);
    firstRow.setOnClickListener(this::openInfoDisplayFromRejected);

    secondStatusText.setText(R.string.a3a);
    secondStatusText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        0,
        0);
    secondRow.setOnClickListener(null);

    // Values other than 0, 1, 2, 3 and 8 match no case and leave row three's text as the previous
    // state set it; 1 and 8 share text cp.
    switch (status) {
      case 0:
        thirdStatusText.setText(R.string.mr);
        break;
      case 1:
      case 8:
        thirdStatusText.setText(R.string.cp);
        break;
      case 2:
        thirdStatusText.setText(R.string.a3a);
        break;
      case 3:
        thirdStatusText.setText(R.string.cj);
        break;
    }

    // only statuses 0 and 3 allow opening the third step again
    if (status == 0 || status == 3) {
      // For example status 3 shows text cj with drawable uq and opens identification at step 3 on
      // tap, while status 2 shows a3a with no drawable and a null listener.
      thirdStatusText.setCompoundDrawablesWithIntrinsicBounds(
          0, 0,
          R.drawable.uq,
          0);
      thirdRow.setOnClickListener(this::openIdentificationForRejected);
    } else {
      thirdStatusText.setCompoundDrawablesWithIntrinsicBounds(
          0, 0,
          0,
          0);
      thirdRow.setOnClickListener(null);
    }
  }

  void openInfoDisplayFromRejected(View view) {
    startActivity(new Intent(KycCStatusActivity.this, KycInfoDisplayActivity.class));
  }

  void openIdentificationForRejected(View view) {
    // Passes step 3, the same as openIdentificationStep3.
    startActivity(new Intent(KycCStatusActivity.this, KycIdentificateActivity.class)
        .putExtra("params_kyc_step", 3));
  }
}
