/*
 * Submits the KYC questionnaire. On success it refreshes the KYC status and the user profile, then
 * posts a KycStepItem(3) event on the default EventBus so subscribers can advance the flow.
 * Failures show either the server message or a generic string.
 */
package com.renbetec.kyc.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.kyc.bean.KycStepItem;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.rx.BaseSubscriber;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Its view adds nothing to LifecycleHost; all feedback goes through the inherited loading and
 * toast calls.
 */
public class KycQuestionnairePresenter extends TrackedPresenter<KycQuestionnairePresenter.KycQuestionnaireView> {

    public void submitQuestionnaire() {
        // The answer is a fixed value, not read from the view.
        PostParams post = ParamsFactory.postParams().setUrl(ApiUrls.kycQuestionnaireUrl)
                .addParam("token", UserSession.getInstance().getToken())
                .addParam("answer", "111")
                .build();
        NetworkClient.getInstance().request(post, BaseResponse.class, LifecycleResponseCallback.create(getView(), new
                ResponseCallback<BaseResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Paired with hideLoading in onComplete so the indicator is removed on
                        // every outcome.
                        getView().showMessage("", "");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull BaseResponse response) {
                        super.onSuccess(response);
                        // Refreshes cached KYC status without a callback; the result is not
                        // awaited before the event below is posted.
                        KycStatusManager.getInstance().fetchKycInfo(true, null);
                        // Reloads the user through RxUtils bound to the view's lifecycle; the
                        // subscriber does not use the result here.
                        UserSession.getInstance().fetchUser().compose(RxUtils.bindToLifecycleIo(getView()))
                                .subscribe(new BaseSubscriber());
                        // Step number 3 is carried by the event for whatever listens on the bus.
                        EventBus.getDefault().post(new KycStepItem(3));
                    }

                    @Override
                    public void onFailure(@Nullable BaseResponse response) {
                        super.onFailure(response);
                        // A null response or an empty message both fall back to the generic string
                        // resource.
                        if (response == null || TextUtils.isEmpty(response.getMessage())) {
                            CommonUtils.showToastResource(getActivity(), R.string.q0);
                        } else {
                            CommonUtils.showToast(getActivity(), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CommonUtils.showToastResource(getActivity(), R.string.q0);
                    }

                }));
    }

    public interface KycQuestionnaireView extends LifecycleHost {

    }
}
