/*
 * Loads and displays the user's submitted KYC base info. On attach it registers for EventBus and
 * sends one GET request with the session token and current locale tag. On success it reveals the
 * content and pushes each field into the view; on failure or error it shows a toast. An ErrorEvent
 * sends the user to HuobiMainActivity and finishes this screen. The request runs once per attach,
 * with no retry.
 */
package com.renbetec.kyc.presenter;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.kyc.bean.KycBaseInfoDisplayResponse;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KycInfoDisplayPresenter extends ActivityPresenter<KycInfoDisplayPresenter.KycInfoDisplayView> {

    @Override
    public void attach(BaseCoreActivity activity, KycInfoDisplayView baseView) {
        super.attach(activity, baseView);
        // Unregistered in onDestroy; attaching twice without a destroy in between would make
        // EventBus throw.
        EventBus.getDefault().register(this);

        // Token and lang are read at attach time, so a later login or locale change only takes
        // effect on the next attach.
        GetParams getParams = ParamsFactory.getParams()
                .setUrl(ApiUrls.KYC_BASE_INFO_DISPLAY)
                .addParam("token", UserSession.getInstance().getToken())
                .addParam("lang", CommonUtils.currentLocaleTag())
                .build();

        NetworkClient.getInstance().request(getParams, KycBaseInfoDisplayResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback<KycBaseInfoDisplayResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown on start and hidden in onComplete.
                getView().showMessage("", "");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().hideLoading();
            }

            @Override
            public void onSuccess(@NonNull KycBaseInfoDisplayResponse response) {
                super.onSuccess(response);
                // Content is revealed first, then each field is copied over one by one. Sex
                // arrives as an int and birthday as a long, and formatting them is left to the
                // view.
                getView().showContent();

                getView().setCountry(response.getCountry());
                getView().setName(response.getName());

                getView().setCardNumber(response.getCardNumber());
                getView().setSex(response.getSex());
                getView().setBirthday(response.getBirthday());
                getView().setProfession(response.getProfession());
                getView().setAddress(response.getAddress());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Thrown errors get the same generic string resource as a failure with no message.
                CommonUtils.showToastResource(getActivity(), R.string.q0);
            }

            @Override
            public void onFailure(@Nullable KycBaseInfoDisplayResponse response) {
                super.onFailure(response);
                // A null response or blank server message falls back to the generic resource used
                // by onError.
                if (response == null || TextUtils.isEmpty(response.getMessage())) {
                    CommonUtils.showToastResource(getActivity(), R.string.q0);
                } else {
                    CommonUtils.showToast(getActivity(), response.getMessage());
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super, mirroring the registration done in attach.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Main-thread delivery lets startActivity and finish run no matter which thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void tokenError(ErrorEvent event) {
        //token为false，跳转至首页
        Intent intent = new Intent(getActivity(), HuobiMainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Setters take the raw response values; showContent is called once, before them, on success.
     */
    public interface KycInfoDisplayView extends BaseView {
        void setCountry(String country);

        void setName(String name);

        void setCardNumber(String cardNumber);

        void setSex(int sex);

        void setBirthday(long birthday);

        void setProfession(String profession);

        void setAddress(String address);

        void showContent();
    }
}
