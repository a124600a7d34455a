/*
 * Drives a multi-step KYC flow inside one activity by swapping one fragment per step into a single
 * container and updating the step title and indicator. currentStep starts at -1; the first attach
 * takes it from the launching intent's params_kyc_step extra, defaulting to 0, and later attaches
 * reuse the stored value. Steps can also be changed by posting a KycStepItem on EventBus. An
 * ErrorEvent or a failed access check sends the user to HuobiMainActivity and closes this screen.
 * EventBus registration spans attach to onDestroy.
 */
package com.renbetec.kyc.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.ui.imagepicker.ImagePicker;
import com.renbetec.kyc.bean.KycStepItem;
import com.renbetec.kyc.ui.KycIdentityFragment;
import com.renbetec.kyc.ui.KycPersonalInfoFragment;
import com.renbetec.kyc.ui.KycQuestionnaireFragment;
import com.renbetec.kyc.ui.KycRiskTestFragment;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.view.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KycIdentificatePresenter extends ActivityPresenter<KycIdentificatePresenter.KycIdentificateView> {

    /**
     * -1 marks that no step has been chosen yet, which attach uses to decide whether to read the
     * intent.
     */
    private int currentStep = -1;

    @Override
    public void attach(BaseCoreActivity activity, KycIdentificateView baseView) {
        super.attach(activity, baseView);
        // Paired with unregister in onDestroy; a second attach before that would register twice
        // and make EventBus throw.
        EventBus.getDefault().register(this);
        if (currentStep == -1) {
            Intent intent = getActivity().getIntent();
            // With no intent, step 0 is shown, and showStep still sets currentStep, so the -1
            // marker is cleared either way.
            if (intent == null) {
                showStep(0);
            } else {
                // A missing extra defaults to 0, the personal-info step.
                currentStep = intent.getIntExtra("params_kyc_step", 0);
                showStep(currentStep);
            }
        } else {
            // Later attaches show the step last stored instead of rereading the intent.
            showStep(currentStep);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The boolean result is ignored here; onTokenFailure is handed to checkAccess as its
        // callback.
        AppLifecycleTracker.getInstance().checkAccess(getActivity(), this::onTokenFailure);
    }

    void onTokenFailure() {
        // Reuses the ErrorEvent handler, which never reads its argument, so passing null is
        // acceptable.
        tokenError(null);
    }

    public void showExitDialog(){
        // Only the negative button has behaviour: it hides the keyboard, clears the image picker
        // cache, dismisses the dialog and closes the activity. The positive button's handler is
        // empty.
        DialogUtils.showTwoButtonDialog(getActivity(), "", getString(R.string.he),
                getString(R.string.hd), getString(R.string.fl), new DialogUtils.DialogClickListener() {
                    @Override
                    public void onNagetiveBtnClick(DialogInterface dialog, int which) {
                        // Keyboard and picker cache are handled before finish, while the activity
                        // is still alive.
                        KeyboardUtils.hideKeyboard(KycIdentificatePresenter.this.getActivity());
                        ImagePicker.getInstance().clearCache(getActivity());
                        dialog.dismiss();
                        getActivity().finish();
                    }

                    @Override
                    public void onPositiveBtnClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread; showStep runs fragment
     * transactions, so posters should be on the main thread.
     */
    @Subscribe
    @Keep
    public void jumpToStep(KycStepItem kycStepItem) {
        showStep(kycStepItem.getStep());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void tokenError(ErrorEvent event) {
        //token为false，跳转至首页
        Intent intent = new Intent(getActivity(), HuobiMainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Step 0 is personal info, 1 is the risk test, 2 is the questionnaire and 3 is identity, each
     * with its own title resource; steps 1 and 2 both light the second indicator. Any other index
     * leaves fragment null so nothing is committed, yet currentStep still takes the value.
     */
    public void showStep(int index) {
        Fragment fragment = null;
        String tag = null;
        currentStep = index;
        switch (index) {
            case 0:
                tag = KycPersonalInfoFragment.class.getName();
                getView().showStep(R.string.d1);
                getView().showStepOne();
                fragment = getActivity().getOrCreateFragment(KycPersonalInfoFragment.class.getName(), null, tag);
                break;

            case 1:
                tag = KycRiskTestFragment.class.getName();
                getView().showStep(R.string.p8);
                getView().showStepTwo();
                fragment = getActivity().getOrCreateFragment(KycRiskTestFragment.class.getName(), null, tag);
                break;

            case 2:
                tag = KycQuestionnaireFragment.class.getName();
                getView().showStep(R.string.p9);
                getView().showStepTwo();
                fragment = getActivity().getOrCreateFragment(KycQuestionnaireFragment.class.getName(), null, tag);
                break;

            case 3:
                tag = KycIdentityFragment.class.getName();
                getView().showStep(R.string.zf);
                getView().showStepThree();

                fragment = getActivity().getOrCreateFragment(KycIdentityFragment.class.getName(), null, tag);
                break;
        }

        // A fragment that is already added is only shown; otherwise it replaces whatever occupies
        // the container, tagged with its class name. commitAllowingStateLoss lets the switch run
        // even after state has been saved, at the cost of the change being lost on restore.
        if (fragment != null && !TextUtils.isEmpty(tag)) {
            if (fragment.isAdded()) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .show(fragment)
                        .commitAllowingStateLoss();
            } else {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.hx, fragment, tag)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * Changes the step without switching fragments; the next attach will show this step.
     */
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public interface KycIdentificateView extends BaseView {
        void showStep(int stepNameResId);

        void showStepOne();

        void showStepTwo();

        void showStepThree();
    }
}
