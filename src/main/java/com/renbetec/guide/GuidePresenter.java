/*
 * Drives the new-user guide screen. On each resume it shows a cached guide video and requests a
 * fresh one. It then sets the bind-phone, asset-password and KYC entries, fetches security info,
 * and re-renders the first two entries when that info arrives. The securityInfo field is the
 * shared state: it stays null until the first fetch succeeds, and it decides the button states and
 * whether the asset-password help opens. Static helpers decide whether to launch the guide, using
 * a per-user flag that finishGuide writes under the same key.
 */
package com.renbetec.guide;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renbetec.R;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.guide.entity.GuideVideoResponse;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.login.api.UserApi;
import com.renbetec.login.bean.SecurityInfo;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.RxUtils;

import org.json.JSONObject;

public class GuidePresenter extends ActivityPresenter<GuidePresenter.GuideView> {


    public interface GuideView extends LifecycleHost {

        void setBindPhoneEnabled(boolean enabled);

        void showGuideVideo(String videoUrl, String imgUrl);

        void setAssetPwdEnabled(boolean enabled);

        void setKycEnabled(boolean enabled);

        void setSecurityText(boolean isYuanhuo);
    }

    @Override
    public void attach(BaseCoreActivity activity, GuideView view) {
        super.attach(activity, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGuideData();
        // Uses the field from the previous fetch. On the first resume it is null, which enables
        // bind-phone and disables asset-password until setSecurityInfo runs.
        updateBindPhone(securityInfo);
        updateAssetPwd(securityInfo);
        getView().setSecurityText(true);
        updateKycState();

        // Asynchronous: its result reaches setSecurityInfo and replaces the field, so the two
        // updates above are repeated with fresh data.
        ApiClient.getService(UserApi.class).getSecurityInfo()
                .compose(ApiClient.stringStatusTransformer())
                .compose(RxUtils.bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.create(getView(), this::setSecurityInfo));
    }

    /**
     * Stores the info for later openBindHelp checks and re-renders the two entries that depend on
     * it. The KYC entry is not touched here.
     */
    void setSecurityInfo(SecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
        updateBindPhone(securityInfo);
        updateAssetPwd(securityInfo);
    }

    public void openHelpPage() {
        WebViewActivity.openUrl(getActivity(), ApiUrls.BIND_PHONE_GUIDE, getActivity().getResources().getString(R.string.d7), getActivity().getResources().getString(R.string.ih), true);
    }

    private void loadGuideData(){
        try {
            // Cached copy written by the success callback below. When present, its top-level
            // videoAddress and videoImg keys are shown before the network answers.
            String data = ConfigUtils.getDecodedString("user_config", "guide_data");
            if(!TextUtils.isEmpty(data)){
                JSONObject jsonObject = new JSONObject(data);
                String videoUrl = CommonUtils.getJsonString(jsonObject, "videoAddress");
                String imgurl = CommonUtils.getJsonString(jsonObject, "videoImg");
                getView().showGuideVideo(videoUrl, imgurl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Requested on every call, whether or not the cache was readable, because it sits in
            // finally. The timestamp param changes each time.
            GetParams params = ParamsFactory.<GetParams.GetParamsBuilder>getParams()
                    .setUrl(ApiUrls.GUIDE_VIDEO)
                    .addParam("type", "1")
                    .addParam("timestamp", System.currentTimeMillis())
                    .addParam("phOS", DeviceInfo.getOsVersion())
                    .addParam("phName", DeviceInfo.getDeviceModel())
                    .build();
            NetworkClient.getInstance().request(params,
                    GuideVideoResponse.class, new ResponseCallback<GuideVideoResponse>() {
                        @Override
                        public void onSuccess(@NonNull GuideVideoResponse response) {
                            super.onSuccess(response);
                            // The view may be gone after the activity ends. A response without a
                            // video leaves both the screen and the cache unchanged.
                            if (getView() != null && response.getVideo() != null){
                                getView().showGuideVideo(response.getVideo().getVideoAddress(), response.getVideo().getVideoImg());
                                // The whole response is serialized as JSON and becomes the cache
                                // read at the start of the next call.
                                ConfigUtils.putString("user_config", "guide_data", new Gson().toJson(response));
                            }
                        }
                    });

        }

    }

    private SecurityInfo securityInfo;

    public void openBindHelp() {
        // The help page opens only once info has loaded and either an authenticator is bound or
        // the phone number is non-empty. Otherwise, including before the first fetch completes, a
        // toast is shown.
        if(securityInfo != null && (securityInfo.isBindAssetGa() || !TextUtils.isEmpty(securityInfo.getBindPhone()))){
            WebViewActivity.openUrl(getActivity(), ApiUrls.ASSET_PWD_GUIDE, getActivity().getResources().getString(R.string.q2), getActivity().getResources().getString(R.string.ih), true);
        }else{
            CommonUtils.showToastResource(getActivity(), R.string.m9);
        }
    }

    public void openKyc() {
        KycStatusManager.getInstance().startKycFlow(getActivity());
    }

    public void finishGuide() {
        // The key is the current uid plus a suffix; for example, uid 42 gives
        // 42_config_new_user_guide with value 1. showGuideIfNeeded reads the same key, so the
        // guide stops appearing for that user.
        ConfigUtils.putInt("user_config", ConfigUtils.getDecodedStringOrDefault("user_config", "config_current_uid", "")+"_config_new_user_guide", 1);
        getActivity().finish();
    }

    private void updateBindPhone(SecurityInfo securityInfo){
        // Enabled while there is no info or no phone bound: null gives true, and a bound number
        // gives false.
        getView().setBindPhoneEnabled(securityInfo == null || TextUtils.isEmpty(securityInfo.getBindPhone()));
    }


    private void updateAssetPwd(SecurityInfo securityInfo){
        // Opposite default to bind-phone: null info gives false, so the entry stays disabled until
        // the info shows no asset password.
        getView().setAssetPwdEnabled(securityInfo != null && !securityInfo.isBindAssetPwd());
    }

    private void updateKycState() {
        getView().setKycEnabled(KycStatusManager.getInstance().needsKyc());
    }

    /**
     * Returns whether the guide was started. needForce launches it unconditionally. Otherwise it
     * launches only when isGuideRequired holds, a current uid exists, and that user's stored flag
     * is not 1, where a missing flag reads as 0.
     */
    public static boolean showGuideIfNeeded(Activity activity, boolean needForce) {
        if (needForce) {
            activity.startActivity(new Intent(activity, NewUserGuideActivity.class));
        } else {
            if(isGuideRequired()){
                String uid = ConfigUtils.getDecodedStringOrDefault("user_config", "config_current_uid", "");
                if(TextUtils.isEmpty(uid)){
                    return false;
                }
                int state = ConfigUtils.getIntOrDefault("user_config", uid+"_config_new_user_guide", 0);
                if (state != 1) {
                    activity.startActivity(new Intent(activity, NewUserGuideActivity.class));
                    return true;
                }
                return false;
            }else{
                return false;
            }
        }
        return true;
    }

    /**
     * True when KYC is still needed or the session has no asset password; either one alone is
     * enough.
     */
    public static boolean isGuideRequired() {
        final boolean needsKyc = KycStatusManager.getInstance().needsKyc();
        final boolean assetPwdNeeded = !UserSession.getInstance().isAssetPwdSet();

        if (needsKyc || assetPwdNeeded) {
            return true;
        }
        return false;
    }

    public void openTutorial() {
        WebViewActivity.openUrl(getActivity(), ApiUrls.NEW_USER_TUTORIAL, getActivity().getResources().getString(R.string.ih), false);
    }
}
