/*
 * Hosts the multi-step KYC identification flow, whose current step is owned by
 * KycIdentificatePresenter. The presenter drives the view through showStep and showStepOne,
 * showStepTwo and showStepThree, which enable the step images cumulatively and show the connector
 * between each reached pair. Leaving by the top bar's left button or the back key goes to the
 * presenter's exit dialog and does not close the screen directly. The current step is saved in the
 * instance bundle under "params_kyc_step", the same key KycCStatusActivity uses for its launch
 * extra, and is pushed back to the presenter on restore.
 */
package com.renbetec.kyc.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.kyc.presenter.KycIdentificatePresenter;
import com.renbetec.view.TopBar;

public class KycIdentificateActivity extends BaseActivity
    implements KycIdentificatePresenter.KycIdentificateView {
    private TopBar topBar;
    private ImageView stepOneImage;
    private ImageView stepTwoImage;
    private ImageView stepThreeImage;
    private View firstConnector;
    private View secondConnector;
    private RelativeLayout photoContainer;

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
        return R.layout.b1;
    }

    @Override
    protected void initViews() {
        topBar = (TopBar) mViewHelper.getView(R.id.fe);
        stepOneImage = (ImageView) mViewHelper.getView(R.id.k4);
        stepTwoImage = (ImageView) mViewHelper.getView(R.id.k6);
        stepThreeImage = (ImageView) mViewHelper.getView(R.id.k8);
        firstConnector = mViewHelper.getView(R.id.k5);
        secondConnector = mViewHelper.getView(R.id.k7);
        photoContainer = (RelativeLayout) mViewHelper.getView(R.id.k3);
    }

    void openUdeskChat(View view) {
        UdeskSDKManager.getInstance().showRobotOrConversation(this);
    }

    @Override
    protected void initData() {
        topBar.setRightOnClickListener(this::openUdeskChat);
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KycIdentificatePresenter) getPresenter()).showExitDialog();
            }
        });

        // The padding depends on measured sizes, so it waits for a global layout, when
        // stepOneImage has a real width instead of 0.
        photoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a 1080 px screen and a 120 px image give 1080/6 - 120/2 = 180 - 60 =
                // 120 px per side, so an image at the left content edge is centred at one sixth of
                // the width. Both divisions truncate, and an image wider than a third of the
                // screen gives a negative padding.
                int padding = DisplayUtils.getScreenWidth()/ 6 -
                        stepOneImage.getWidth() / 2;
                photoContainer.setPadding(padding, 0, padding, 0);
                // Removing the listener makes this run once; setPadding triggers another layout,
                // and without removal the padding would be recomputed on every later pass.
                photoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    protected KycIdentificatePresenter createPresenter() {
        return new KycIdentificatePresenter();
    }

    protected KycIdentificatePresenter.KycIdentificateView getPresenterView() {
        return this;
    }

    @Override
    public void showStep(int step) {
        // The int overload of setText resolves step as a string resource id.
        topBar.getTitleView().setText(step);
    }

    @Override
    public void showStepOne() {
        // INVISIBLE, not GONE, keeps the connectors' space, so the images do not shift between
        // steps.
        stepOneImage.setEnabled(true);
        stepTwoImage.setEnabled(false);
        stepThreeImage.setEnabled(false);

        firstConnector.setVisibility(View.INVISIBLE);
        secondConnector.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showStepTwo() {
        stepOneImage.setEnabled(true);
        stepTwoImage.setEnabled(true);
        stepThreeImage.setEnabled(false);

        firstConnector.setVisibility(View.VISIBLE);
        secondConnector.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showStepThree() {
        stepOneImage.setEnabled(true);
        stepTwoImage.setEnabled(true);
        stepThreeImage.setEnabled(true);

        firstConnector.setVisibility(View.VISIBLE);
        secondConnector.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Skipping super for back bypasses the Activity's default back handling in onKeyUp, so the
        // screen stays open until the presenter's dialog acts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((KycIdentificatePresenter) getPresenter()).showExitDialog();
            return false;
        }
      return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saving the step lets onRestoreInstanceState bring the presenter back to it after the
            // activity is recreated.
            outState.putInt("params_kyc_step", ((KycIdentificatePresenter) getPresenter()).getCurrentStep());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent; the presenter's step is set before showStep
            // so the presenter and the view agree.
            int savedStep = savedInstanceState.getInt("params_kyc_step");
            ((KycIdentificatePresenter) getPresenter()).setCurrentStep(savedStep);
            ((KycIdentificatePresenter) getPresenter()).showStep(savedStep);
        }
    }
}
