/*
 * Drives the KYC basic-information form: it submits the entered fields, loads saved info for
 * prefill, and keeps a birth date that can come from an ID number, a saved timestamp or a date
 * picker. The year, month and day fields hold one shared date with a zero-based month.
 * parseIdCard, setBirthDate and the picker listener all write that date, and showDatePicker reads
 * it back as the picker's starting value. birthDate and countryId are exposed through getters.
 */
package com.renbetec.kyc.presenter;

import android.app.DatePickerDialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.config.ApiUrls;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.kyc.bean.KycBaseInfoDisplayResponse;
import com.renbetec.kyc.bean.KycStepItem;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.rx.BaseSubscriber;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.RxUtils;
import com.renbetec.view.DialogUtils;

import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class KycBaseInfoPresenter extends TrackedPresenter<KycBaseInfoPresenter.KycBaseInfoView> {
    public interface KycBaseInfoView extends LifecycleHost {
        void showBaseInfo(KycBaseInfoDisplayResponse info);
        void showBirthDate(int year, int month, int day, int gender);
        TextView getDateView();
    }

    /**
     * Shared date parts, with the month zero-based as in Calendar; set to today in attach and
     * replaced whenever a birth date is parsed, restored or picked.
     */
    private int year, month, day;

    /**
     * Birth date in seconds; 0 means no date has been chosen yet, so getBirthDate returns 0 until
     * then.
     */
    private long birthDate = 0;
    /**
     * Default value, replaced by the server's value in loadBaseInfo or by setCountryId.
     */
    private String countryId = "37";

    @Override
    public void attach(BaseCoreActivity activity, KycBaseInfoView view) {
        super.attach(activity, view);
        // Seeds the date fields first, so the picker opens on today if no birth date is ever
        // supplied.
        setToday();
        // Saved info is requested only when the KYC level is exactly 5; at any other level the
        // form starts empty.
        if (KycStatusManager.getInstance().getKycLevel() == 5) {
            loadBaseInfo();
        }
    }

    /**
     * Posts the caller's field map unchanged. On success it refreshes KYC info and the user, then
     * posts KycStepItem(1) on the EventBus for subscribers.
     */
    public void submitBaseInfo(Map<String, String> params) {
        PostParams.PostParamsBuilder builder = ParamsFactory.postParams().setUrl(ApiUrls.KYC_BASE_INFO_SUBMIT);
        PostParams postParams = builder.addParams(params).build();
        NetworkClient.getInstance().request(postParams, BaseResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                getView().showMessage("", "");
            }

            @Override
            public void onSuccess(@NonNull BaseResponse response) {
                super.onSuccess(response);

                // The refresh result is not used here, so no callback is passed.
                KycStatusManager.getInstance().fetchKycInfo(true, null);
                // The user is reloaded through an Rx chain composed with the view's lifecycle
                // helper; the plain BaseSubscriber does not use the result.
                UserSession.getInstance().fetchUser().compose(RxUtils.bindToLifecycleIo(getView())).subscribe(new BaseSubscriber());
                EventBus.getDefault().post(new KycStepItem(1));
            }

            @Override
            public void onFailure(@Nullable BaseResponse response) {
                super.onFailure(response);
                // Prefers the server's message; a null response or a blank message falls back to
                // the same generic error string that onError shows.
                if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    CommonUtils.showToast(getActivity(), response.getMessage());
                } else {
                    CommonUtils.showToastResource(getActivity(), R.string.q0);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CommonUtils.showToastResource(getActivity(), R.string.q0);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().hideLoading();
            }
        }));
    }

    /**
     * Sends the session token and current locale tag. On success it stores the server's country id
     * and hands the whole response to the view. Failures and errors only reach the base callback,
     * with no extra UI.
     */
    public void loadBaseInfo() {
        GetParams params = ParamsFactory.getParams()
                .setUrl(ApiUrls.KYC_BASE_INFO)
                .addParam("token", UserSession.getInstance().getToken())
                .addParam("lang", CommonUtils.currentLocaleTag())
                .build();

        NetworkClient.getInstance().request(params, KycBaseInfoDisplayResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback<KycBaseInfoDisplayResponse>() {
            @Override
            public void onSuccess(@NonNull KycBaseInfoDisplayResponse response) {
                super.onSuccess(response);
                countryId = response.getCountriesId();
                getView().showBaseInfo(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailure(@Nullable KycBaseInfoDisplayResponse response) {
                super.onFailure(response);
            }
        }));

    }

    /**
     * Derives birth date and gender from a 15- or 18-character ID number; any other length,
     * including null (counted as 0), does nothing. Every substring is parsed before any field is
     * written, so a non-numeric ID throws inside the try, is logged, and leaves the previous date
     * untouched.
     */
    public void parseIdCard(CharSequence idCard) {
        int idLen = 0;
        if (idCard != null) {
            idLen = idCard.toString().length();
        }

        try {
            if (idLen == 15) {
                // 15-character form: a two-digit year after 6 leading characters, plus 1900. For
                // example, characters 6..11 reading "850312" give 1985, month 2 (March,
                // zero-based) and day 12, and characters 12..14 are the sequence.
                int syear = 1900 + Integer.parseInt(idCard.toString().substring(6, 8));
                int smonth = Integer.parseInt(idCard.toString().substring(8, 10)) - 1;
                int sday = Integer.parseInt(idCard.toString().substring(10, 12));
                int sex = Integer.parseInt(idCard.toString().substring(12, 15));

                year = syear;
                month = smonth;
                day = sday;
                birthDate = CommonUtils.dateToSeconds(year, month, day);
                // odd sequence digit: 1, even: 2
                getView().showBirthDate(syear, smonth, sday, sex % 2 == 1 ? 1 : 2);

            } else if (idLen == 18) {
                // 18-character form: year at 6..9, month at 10..11, day at 12..13 and sequence at
                // 14..16. For example, "19900215" at 6..13 gives 1990, month 1 and day 15.
                int syear = Integer.parseInt(idCard.toString().substring(6, 10));
                int smonth = Integer.parseInt(idCard.toString().substring(10, 12)) - 1;
                int sday = Integer.parseInt(idCard.toString().substring(12, 14));
                int sex = Integer.parseInt(idCard.toString().substring(14, 17));

                year = syear;
                month = smonth;
                day = sday;
                birthDate = CommonUtils.dateToSeconds(year, month, day);
                getView().showBirthDate(syear, smonth, sday, sex % 2 == 1 ? 1 : 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToday() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Restores a saved date given in seconds, times 1000 for Calendar millis in the default time
     * zone; 0 is ignored. The view shows zero-padded yyyy-MM-dd, so a month field of 0 and day 5
     * display as "-01-05".
     */
    public void setBirthDate(long seconds) {
        if (seconds != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(seconds * 1000);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            birthDate = seconds;
            getView().getDateView().setText(
                    new StringBuilder().append(year).append("-")
                            .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-")
                            .append((day < 10) ? "0" + day : day));
        }
    }


    /**
     * Picker months arrive zero-based and are stored unchanged, then shown with +1 in the same
     * padded format as setBirthDate.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int myear, int monthOfYear,
                              int dayOfMonth) {
            year = myear;
            month = monthOfYear;
            day = dayOfMonth;

            birthDate = CommonUtils.dateToSeconds(year, month, day);

            getView().getDateView().setText(new StringBuilder().append(year).append("-")
                    .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-")
                    .append((day < 10) ? "0" + day : day));
        }
    };

    /**
     * Opens the picker on the stored date: today after attach, or the last parsed, restored or
     * picked date.
     */
    public void showDatePicker() {
        DialogUtils.showDatePickerDialog(
                getActivity(), getString(R.string.e0),
                getString(R.string.t0),
                year, month, day, dateSetListener);
    }

    public long getBirthDate() {
        return this.birthDate;
    }

    public String getCountryId() {
        return this.countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }
}
