/*
 * Keeps one process-wide cached KYC info response and combines it with the logged-in user's fields
 * into a single verification level, which gates actions and picks which verification screen to
 * open. fetchKycInfo requests the info with the session token and stores each successful response.
 * When the cache is filled and no refresh is forced, it replays the cached value to the callback
 * on the main thread instead. startKycFlow fetches the info and routes by its level, while
 * runIfVerified and showKycHint start that flow for unverified users. reset empties the cache so
 * the next fetch goes to the network.
 */
package com.renbetec.kyc;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.ResponseCallback;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.config.ApiUrls;
import com.renbetec.kyc.bean.UserKycInfoResponse;
import com.renbetec.kyc.ui.KycCStatusActivity;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.kyc.ui.StartKycActivity;
import com.renbetec.login.bean.User;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.BaseCallback;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.view.DialogUtils;

public class KycStatusManager {
    /**
     * Holds the last successful response. It is null until a fetch succeeds or after reset, and
     * while it is null, fetchKycInfo always issues a request.
     */
    private UserKycInfoResponse kycInfo;

    /**
     * Lazy holder idiom: the JVM creates the single instance when getInstance first touches this
     * class, and class initialization is thread-safe.
     */
    private static class InstanceHolder{
        private static KycStatusManager instance = new KycStatusManager();
    }

    public static KycStatusManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * With forceFetch true a request is always sent. With false, the cache is reused whenever it
     * is non-null.
     */
    public synchronized void fetchKycInfo(boolean forceFetch, final ResponseCallback<UserKycInfoResponse> callback){
        if(forceFetch || kycInfo == null){
            GetParams params = ParamsFactory.getParams()
                    .setUrl(ApiUrls.USER_KYC_INFO)
                    .addParam("token", UserSession.getInstance().getToken())
                    .build();
            // The caller's callback is passed to BaseCallback. The cache is replaced only in
            // onSuccess, after super.onSuccess returns, so a failed request keeps the previous
            // value.
            NetworkClient.getInstance().request(params, UserKycInfoResponse.class, new BaseCallback<UserKycInfoResponse>(callback) {
                @Override
                public void onSuccess(UserKycInfoResponse response) {
                    super.onSuccess(response);
                    kycInfo = response;
                }
            });
        }else{
            // On a cache hit the callback is posted rather than called inline, so it never runs
            // inside this call. It still gets onStart, onSuccess and onComplete.
            MainThreadHandler.getInstance().post(() -> notifyCallback(callback));
        }
    }

    void notifyCallback(ResponseCallback callback){
        callback.onStart();
        callback.onSuccess(kycInfo);
        callback.onComplete();
    }

    /**
     * 用户级别;
     * 0：用户没认证;
     * 1：C1;
     * 2：C2;
     * 3：U;
     * 4：白名单;
     * 5：用户C2等待后台审核;
     */
    public int getKycLevel() {
        // The session user decides first: a whitelisted user or one with an empty auth level
        // returns at once. The cache is read only when there is no user or the user's level is not
        // c1, c2 or u. For example, level "C2" lowercases to "c2" and gives 2 with status 2,
        // otherwise 1.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            if(user.isWhite()) {
                return 4;
            }
            if (TextUtils.isEmpty(user.getAuthLevel())) {
                return 0;
            }
            String authLevel = user.getAuthLevel().toLowerCase();
            if (authLevel.equals("c1")) {
                return user.getAuthStatus() == 0 ? 0 : 1;
            } else if (authLevel.equals("c2")) {
                return user.getAuthStatus() == 2 ? 2 : 1;
            } else if (authLevel.equals("u")) {
                return user.getAuthStatus() == 2 ? 3 : 0;
            }
        }
        // Cache branch example: level 5 with status 0 gives 5, with status 2 gives 1, and with
        // status 1 gives 0. An unknown level such as 6 falls through to the final 0.
        if(kycInfo != null && kycInfo.getData() != null){
            int level = kycInfo.getData().getAuthLevel();
            int status = kycInfo.getData().getAuthStatus();
            if(level == 0){
                return 0;
            }else if(level == 1){
                return status == 2 ? 1 : 0;
            }else if(level == 2){
                return (status == 2) ? 2 : 1;
            }else if(level == 3){
                return status == 2 ? 3 : 0;
            }else if(level == 4){
                return 4;
            }else if(level == 5){
                //state: 0等待人工审核 1审核通过 2审核不通过
                return status == 0 ? 5 : (status == 2 ? 1 : 0);
            }
        }
        // No user match, no cache or an unrecognized level all count as unverified.
        return 0;
    }

    /**
     * Returns false when no user is logged in.
     */
    public boolean isVideoFinished(){
        return UserSession.getInstance().getUser() != null &&
                UserSession.getInstance().getUser().isFinishVideo();
    }

    /**
     * Returns the raw server level without checking the status, and 0 when the response or its
     * data is null.
     */
    private int getAuthLevelFrom(UserKycInfoResponse response) {
        return response != null && response.getData() != null ? response.getData().getAuthLevel() : 0;
    }

    /**
     * level 0, 1 or 5 still needs verification, other levels do not
     */
    public boolean needsKyc(){
        return getKycLevel() <= 1 || getKycLevel() == 5;
    }

    /**
     * 认证流程判断:
     * 无认证信息进入开始认证页面, 其他级别按认证级别进入对应页面或提示.
     *
     * @param activity 触发认证流程所在的页面
     */
    public void startKycFlow(final Activity activity) {
        // The fetch is not forced, so once info is cached the flow reuses it. Routing uses the raw
        // server level from the response, not getKycLevel.
        fetchKycInfo(false, new BaseCallback<UserKycInfoResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // Loading UI is used only when the activity implements LifecycleHost; onComplete
                // calls hideLoading under the same check.
                if (activity instanceof LifecycleHost) {
                    ((LifecycleHost) activity).showMessage("", "");
                }
            }

            @Override
            public void onSuccess(@NonNull UserKycInfoResponse response) {
                super.onSuccess(response);
                // A response without data maps to 0 and opens StartKycActivity.
                int authLevel = getAuthLevelFrom(response);
                switch (authLevel) {
                    case 0:
                        // 未认证
                        activity.startActivity(new Intent(activity, StartKycActivity.class));
                        break;
                    case 1:
                    case 2:
                        activity.startActivity(new Intent(activity, KycCStatusActivity.class));
                        break;
                    case 3:
                        //U认证
                        CommonUtils.showToastResource(activity, R.string.eh);
                        break;
                    // Level 4 opens nothing.
                    case 4:
                        //白名单
                        break;
                    case 5:
                        // The user branch of getKycLevel never yields 5, so this is true only
                        // through the cache branch with level 5 and status 0.
                        if(getKycLevel() == 5){
                            activity.startActivity(new Intent(activity, KycIdentificateActivity.class));
                        }else{
                            activity.startActivity(new Intent(activity, KycCStatusActivity.class));
                        }
                        break;
                    // Any other level, for example 6, opens the status page.
                    default:
                        activity.startActivity(new Intent(activity, KycCStatusActivity.class));
                }
            }

            @Override
            public void onComplete() {
                if (activity instanceof LifecycleHost) {
                    ((LifecycleHost) activity).hideLoading();
                }
                super.onComplete();
            }
        });
    }

    /**
     * if not verified, click to kyc
     */
    public void runIfVerified(Activity activity, Runnable runnable){
        // Traders always run the action. Otherwise only level 0 blocks, so users at level 1 or 5
        // still run it.
        if (!UserSession.getInstance().isTrader() && getKycLevel() == 0) {
            showKycDialog(activity);
        } else {
            runnable.run();
        }
    }

    /**
     * once per user, starts the kyc flow if not verified
     */
    public void showKycHint(Activity activity){
        // The flag is keyed by user id and is set on the first call even if the user is already
        // verified. Later calls for the same id do nothing.
        if (!ConfigUtils.getBoolean("user_config" + UserSession.getInstance().getUserId(), "kyc_show")) {
            ConfigUtils.putBoolean("user_config" + UserSession.getInstance().getUserId(), "kyc_show", true);
            if (getKycLevel() == 0) {
                getInstance().startKycFlow(activity);
            }
        }
    }

    private void showKycDialog(final Activity activity) {
        // The negative button only closes the dialog; the positive button starts the KYC flow.
        DialogUtils.show_twoButton_dialog(activity,
                "",
                activity.getString(R.string.a2s),
                activity.getString(R.string.mx),
                activity.getString(R.string.pe),
                new DialogUtils.BtnClick_callback() {
                    @Override
                    public void onNagetiveBtnClick(String inputString) {
                    }

                    @Override
                    public void onPositiveBtnClick() {
                        startKycFlow(activity);
                    }
                });
    }

    /**
     * clears the cached kyc info
     */
    public void reset(){
        // Only the cached response is cleared. getKycLevel can still return a non-zero level from
        // the session user.
        kycInfo = null;
    }
}
