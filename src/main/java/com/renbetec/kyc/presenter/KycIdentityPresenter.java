/*
 * Drives the identity-document step of KYC. It fetches the card type, shows or hides the long-term
 * validity option, and takes the validity begin and end dates from pickers. It uploads a photo for
 * each slot and finally posts the whole form. Upload callbacks read the shared photoIndex field
 * when they finish, so the caller sets the slot with setPhotoIndex before calling uploadPhoto.
 * URLs, local paths, dates and card type are written to a Bundle in onSaveInstanceState and read
 * back in onActivityCreated, which sets restoring so a card-type response arriving afterwards is
 * ignored. Each date or photo change re-runs isFormValid to enable or disable the submit button.
 */
package com.renbetec.kyc.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.ui.imagepicker.ImagePicker;
import com.renbetec.config.ApiUrls;
import com.renbetec.kyc.bean.KycBaseInfoDisplayResponse;
import com.renbetec.kyc.bean.UploadPhotoResponse;
import com.renbetec.kyc.bean.UserKycInfoResponse;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.kyc.ui.KycSuccessActivity;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.utils.CommonUtils;
import com.renbetec.view.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Times are kept in seconds (setBeginTime multiplies by 1000 before handing them to Calendar), and
 * 0 means "not chosen". isFormValid and both time setters depend on that.
 */
public class KycIdentityPresenter extends TrackedPresenter<KycIdentityPresenter.KycIdentityView> {
    private static String photoIndexKey = "photo_index";
    /**
     * Begin of card validity in seconds; stays 0 until a date is picked or restored, which keeps
     * the form invalid.
     */
    private long beginTime = 0;
    private long endTime = 0;

    /**
     * When true, submit sends whetherLong=1 and leaves out cardEndTime, and isFormValid no longer
     * needs an end time.
     */
    private boolean longTerm = false;
    /**
     * Calendar fields used to open the date picker; the month is zero-based (0 = January), which
     * is why the displayed text adds 1.
     */
    private int beginYear;
    private int beginMonth;
    private int beginDay;

    private int endYear;
    private int endMonth;
    private int endDay;
    /**
     * Any non-zero value hides the long-term option; 0 makes it depend on the age returned by the
     * server; 2 adds imgOther to the submitted form.
     */
    private int cardType;

    /**
     * Slot of the photo being uploaded: 0 person, 1 government, 2 with-real, 3 to 7 extra photos;
     * -1 until setPhotoIndex is called.
     */
    private int photoIndex = -1;
    private String personImgUrl;
    private String governmentImgUrl;
    private String withRealImgUrl;
    /**
     * Extra-photo URLs in the order they were uploaded; sent as a JSON array only for cardType 2.
     */
    private ArrayList<String> otherImgUrls = new ArrayList<>();
    /**
     * Lets a re-upload into the same extra slot find and remove the URL it replaces.
     */
    private HashMap<Integer, String> otherImgUrlsBySlot = new HashMap<>(); // index->imgUrl
    /**
     * An empty string marks a slot whose last upload failed; on restoration that slot's preview is
     * cleared instead of shown.
     */
    private HashMap<Integer, String> filePaths = new HashMap<>(); // index->filePath

    /**
     * Set during state restoration so the asynchronous card-type fetch started in attach does not
     * overwrite the restored cardType.
     */
    private boolean restoring = false;

    @Override
    public void attach(BaseCoreActivity activity, KycIdentityView view) {
        super.attach(activity, view);
        // Both pickers default to today, so the first dialog opens on the current date.
        initEndDateToday();
        initBeginDateToday();
        // 获取 cardType
        KycStatusManager.getInstance().fetchKycInfo(true, new ResponseCallback<UserKycInfoResponse>() {
            @Override
            public void onSuccess(@NonNull UserKycInfoResponse response) {
                super.onSuccess(response);
                // The fetch may complete after onActivityCreated has restored a cardType; skipping
                // here keeps the restored value.
                if (!restoring) {
                    cardType = response.getData().getCardType();
                    applyCardType(cardType);
                    getView().setCardType(cardType);
                }
            }
        });
    }

    private void applyCardType(int cardType) {
        // Non-zero card types never offer long-term validity; type 0 asks the server for the
        // holder's age before deciding.
        if (cardType != 0) {
            getView().setLongTermVisible(false);
        } else {
            getView().setLongTermVisible(true);
            GetParams getParams = ParamsFactory.getParams()
                    .setUrl(ApiUrls.kycBaseInfoUrl)
                    .addParam("token", UserSession.getInstance().getToken())
                    .addParam("lang", CommonUtils.currentLocaleTag())
                    .build();
            NetworkClient.getInstance().request(getParams, KycBaseInfoDisplayResponse.class,
                    LifecycleResponseCallback.create(getView(), new ResponseCallback<KycBaseInfoDisplayResponse>() {

                        @Override
                        public void onSuccess(@NonNull KycBaseInfoDisplayResponse response) {
                            super.onSuccess(response);
                            int age = response.getAge();
                            //1，年龄不小于46岁显示长期有效，小于不显示，
                            // 2，如果没获取到年龄直接显示长期有效
                            boolean showLongTerm = age <= 0 || age >= 46;
                            getView().setLongTermVisible(showLongTerm);
                        }
                    }));
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only when the activity is recreated with saved state; on a fresh start the defaults
        // from attach stay.
        if (savedInstanceState != null) {
            // Set before anything else so the card-type callback from attach cannot race the
            // restored values.
            setRestoring(true);
            cardType = savedInstanceState.getInt("cardType");
            getView().setCardType(cardType);
            photoIndex = savedInstanceState.getInt(photoIndexKey);
            filePaths = (HashMap<Integer, String>) savedInstanceState.getSerializable("file_path");
            // Restores each slot's preview from the local file, not the uploaded URL, so the
            // picture shown matches what was sent.
            for (Map.Entry<Integer, String> entry : filePaths.entrySet()) {
                Integer index = entry.getKey();
                String path = entry.getValue();
                if (TextUtils.isEmpty(path)) {
                    getView().clearPhotoPreview(index);
                    continue;
                }
                File file = new File(path);
                getView().setPhotoPreview(index, Uri.fromFile(file));
            }

            personImgUrl = savedInstanceState.getString("imgPerson");
            governmentImgUrl = savedInstanceState.getString("imgGovernment");
            withRealImgUrl = savedInstanceState.getString("imgWithReal");
            otherImgUrls = (ArrayList<String>) savedInstanceState.getSerializable("imgOther");
            otherImgUrlsBySlot = (HashMap<Integer, String>) savedInstanceState.getSerializable("imgOtherBySlot");

            // Uses the setters rather than plain assignment so the date fields and text views are
            // refilled; saved times of 0 leave them at today and blank.
            setLongTerm(savedInstanceState.getBoolean("whetherLong"));
            setBeginTime(savedInstanceState.getLong("cardBeginTime"));
            setEndTime(savedInstanceState.getLong("cardEndTime"));

            // Re-applies visibility, which for type 0 queries the age again, because view state is
            // rebuilt on recreation.
            applyCardType(cardType);
            getView().getSubmitButton().setEnabled(isFormValid());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onActivityCreated; renaming either side silently loses
        // that value on recreation.
        if (outState != null) {
            outState.putInt(photoIndexKey, photoIndex);
            outState.putSerializable("file_path", filePaths);
            outState.putString("imgPerson", personImgUrl);
            outState.putString("imgGovernment", governmentImgUrl);
            outState.putString("imgWithReal", withRealImgUrl);
            outState.putSerializable("imgOther", otherImgUrls);
            outState.putSerializable("imgOtherBySlot", otherImgUrlsBySlot);
            outState.putLong("cardBeginTime", beginTime);
            outState.putLong("cardEndTime", endTime);
            outState.putBoolean("whetherLong", longTerm);
            outState.putInt("cardType", cardType);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Nothing extra is done here; restoration happens in onActivityCreated, where the view is
        // used.
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initEndDateToday() {
        Calendar calendar = Calendar.getInstance();
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initBeginDateToday() {
        Calendar calendar = Calendar.getInstance();
        beginYear = calendar.get(Calendar.YEAR);
        beginMonth = calendar.get(Calendar.MONTH);
        beginDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Opens on the last chosen end date, or today if none has been picked.
     */
    public void showEndDatePicker() {
        DialogUtils.showDatePickerDialog(getActivity(), getString(R.string.e0),
                getString(R.string.t0), endYear,
                endMonth, endDay, endDateListener);
    }

    public void showBeginDatePicker() {
        DialogUtils.showDatePickerDialog(getActivity(), getString(R.string.e0),
                getString(R.string.t0), beginYear,
                beginMonth, beginDay, beginDateListener);
    }

    /**
     * Posts the form with times in seconds. cardEndTime is sent only when longTerm is false, and
     * imgOther only for cardType 2.
     */
    public void submitIdentity() {
        PostParams.PostParamsBuilder post = ParamsFactory.postParams().setUrl(ApiUrls.kycIdentitySubmitUrl);
        post.addParam("token", UserSession.getInstance().getToken())
                .addParam("cardType", cardType)
                .addParam("cardBeginTime", beginTime);
        if (longTerm) {
            post.addParam("whetherLong", 1);
        } else {
            post.addParam("whetherLong", 0);
            post.addParam("cardEndTime", endTime);
        }
        post.addParam("imgPerson", personImgUrl);
        post.addParam("imgGovernment", governmentImgUrl);
        post.addParam("imgWithReal", withRealImgUrl);
        if (cardType == 2) {
            // Serialised with fastjson into a JSON array string, in upload order rather than slot
            // order.
            post.addParam("imgOther", JSON.toJSONString(otherImgUrls));
        }
        NetworkClient.getInstance().request(post.build(), BaseResponse.class, LifecycleResponseCallback.create(getView(), new
                ResponseCallback<BaseResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Paired with hideLoading in onComplete, which runs after success, failure
                        // and error alike.
                        getView().showMessage("", "");
                    }

                    @Override
                    public void onFailure(@Nullable BaseResponse response) {
                        super.onFailure(response);
                        // Uses the server's message when a response body exists, otherwise a
                        // generic string resource.
                        if (response != null) {
                            CommonUtils.showToast(getActivity(), response.getMessage());
                        } else {
                            CommonUtils.showToastResource(getActivity(), R.string.q0);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull BaseResponse response) {
                        super.onSuccess(response);
                        // Refreshes cached KYC status with no callback before leaving, so the next
                        // screen sees the submitted state.
                        KycStatusManager.getInstance().fetchKycInfo(true, null);
                        openSuccessPage(false);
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
     * Clears the image picker cache, opens the success page with the flag as an extra, returns
     * RESULT_OK to the caller and finishes this screen.
     */
    public void openSuccessPage(boolean authenticated) {
        Intent intent = new Intent(getActivity(), KycSuccessActivity.class);
        intent.putExtra("params_kyc_success", authenticated);
        ImagePicker.getInstance().clearCache(getActivity());
        getActivity().startActivity(intent);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public void uploadPhoto(final File file) {
        getView().hideLoading();
        // Without a readable file no request is made, and only a toast is shown.
        if (file == null || !file.exists()) {
            CommonUtils.showToastResource(getActivity(), R.string.a2g);
            return;
        }
        PostParams post = ParamsFactory.postParams().setUrl(ApiUrls.kycPhotoUploadUrl)
                .addParam("token", UserSession.getInstance().getToken())
                .addFile("photo", file)
                .build();
        NetworkClient.getInstance().request(post, UploadPhotoResponse.class,
                LifecycleResponseCallback.create(getView(), new ResponseCallback<UploadPhotoResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().showMessage("", getActivity().getString(R.string.a2m));
                    }

                    @Override
                    public void onFailure(@Nullable UploadPhotoResponse response) {
                        super.onFailure(response);
                        // Clearing the preview and storing "" makes restoration show the slot
                        // empty too; the slot's previously uploaded URL field is not touched.
                        getView().clearPhotoPreview(photoIndex);
                        filePaths.put(photoIndex, "");
                    }

                    @Override
                    public void onSuccess(@NonNull UploadPhotoResponse response) {
                        super.onSuccess(response);
                        // photoIndex is read when the response arrives, so it must not change
                        // while an upload is in flight or the URL lands in the wrong slot.
                        filePaths.put(photoIndex, file.getAbsolutePath());
                        switch (photoIndex) {
                            case 0:
                                personImgUrl = response.getImgUrl();
                                break;
                            case 1:
                                governmentImgUrl = response.getImgUrl();
                                break;
                            case 2:
                                withRealImgUrl = response.getImgUrl();
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                // A replaced extra photo's old URL is dropped and the new one is
                                // appended, so the list follows the order of successful uploads,
                                // not slot order.
                                String oldUrl = otherImgUrlsBySlot.put(photoIndex, response.getImgUrl());
                                // Example: slot 3 uploads A, slot 4 uploads B, then slot 3 uploads
                                // C; A is removed and C appended, giving [B, C].
                                if (oldUrl != null) {
                                    otherImgUrls.remove(oldUrl);
                                }
                                otherImgUrls.add(response.getImgUrl());
                            default:
                                break;
                        }
                        getView().setPhotoPreview(photoIndex, Uri.fromFile(file));
                        // Extra photos do not affect validity, but a new main photo may complete
                        // the form.
                        getView().getSubmitButton().setEnabled(isFormValid());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().clearPhotoPreview(photoIndex);
                        filePaths.put(photoIndex, "");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().hideLoading();
                    }
                }));
    }

    /**
     * Requires the three main photo URLs and a begin time, plus an end time unless longTerm. Extra
     * photos are never required, even for cardType 2.
     */
    public boolean isFormValid() {
        boolean beginValid = !TextUtils.isEmpty(personImgUrl) && !TextUtils.isEmpty(governmentImgUrl) && !TextUtils
                .isEmpty(withRealImgUrl) && beginTime != 0;
        if (!beginValid) return false;
        if (longTerm) {
            return true;
        }
        return endTime != 0;
    }

    public void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    public void setLongTerm(boolean longTerm) {
        this.longTerm = longTerm;
    }

    /**
     * Converts seconds to a date and shows it as yyyy-MM-dd with zero padding, e.g. month index 2
     * and day 5 become "-03-05". A value of 0 is ignored entirely.
     */
    public void setBeginTime(long beginTime) {
        if (beginTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(1000 * beginTime);
            beginYear = calendar.get(Calendar.YEAR);
            beginMonth = calendar.get(Calendar.MONTH);
            beginDay = calendar.get(Calendar.DAY_OF_MONTH);
            this.beginTime = beginTime;
            getView().getBeginDateView().setText(beginYear + "-" + ((beginMonth + 1) < 10 ? "0" : "") + (beginMonth
                    + 1) + "-" + ((beginDay < 10 ? "0" : "") + beginDay));
        }
    }

    /**
     * Same conversion and format as setBeginTime, for the end date; 0 is ignored.
     */
    public void setEndTime(long endTime) {
        if (endTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(1000 * endTime);
            endYear = calendar.get(Calendar.YEAR);
            endMonth = calendar.get(Calendar.MONTH);
            endDay = calendar.get(Calendar.DAY_OF_MONTH);
            this.endTime = endTime;
            getView().getEndDateView().setText(
                    endYear + "-" + ((endMonth + 1) < 10 ? "0" : "") + (endMonth + 1) + "-" + ((endDay < 10 ? "0" :
                            "") + endDay));
        }
    }

    /**
     * Stores the picked date, converts it to seconds with CommonUtils.dateToSeconds, updates the
     * text and rechecks the submit button.
     */
    private DatePickerDialog.OnDateSetListener beginDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            beginYear = year;
            beginMonth = month;
            beginDay = dayOfMonth;
            beginTime = CommonUtils.dateToSeconds(beginYear, beginMonth, beginDay);
            getView().getBeginDateView().setText(
                    beginYear + "-" + ((beginMonth + 1) < 10 ? "0" : "") + (beginMonth + 1) + "-" + ((beginDay < 10 ?
                            "0" : "") + beginDay));
            getView().getSubmitButton().setEnabled(isFormValid());
        }
    };

    /**
     * Mirrors beginDateListener for the end date; no ordering between begin and end is enforced
     * here.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            endYear = year;
            endMonth = month;
            endDay = dayOfMonth;
            endTime = CommonUtils.dateToSeconds(endYear, endMonth, endDay);
            getView().getEndDateView().setText(
                    endYear + "-" + ((endMonth + 1) < 10 ? "0" : "") + (endMonth + 1) + "-" + ((endDay < 10 ? "0" :
                            "") + endDay));
            getView().getSubmitButton().setEnabled(isFormValid());
        }
    };

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    /**
     * Returns a new JPEG in the crop directory, null if decoding or writing fails, or the original
     * File if it does not exist.
     */
    public File compressImage(Context context, String oldPath) {
        File file = new File(oldPath);
        File newOptionsFile = null;
        if (file.exists()) {
            long oldLength = file.length();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, halving decode memory compared
            // with ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Sample size is the file size in 3 MiB units, rounded up, at least 1. For example, a
            // 7 MiB file gives ceil(2.33) = 3, which the decoder rounds down to the power of two
            // 2, halving width and height; files up to 3 MiB decode at full size.
            options.inSampleSize = (int) Math.max(1, Math.ceil(oldLength * 1f / (1024 * 1024 * 3)));
            Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);

            // decodeFile returns null for data it cannot decode, which leads to the null return
            // below.
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                //压缩成jpeg
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                FileOutputStream ops = null;
                try {
                    // The name comes from the current time in milliseconds, so each call writes a
                    // new file instead of overwriting the source.
                    ops = new FileOutputStream(newOptionsFile = new File(ImagePicker.getInstance().getCropDirPath
                            (context) + File.separator + System.currentTimeMillis() +
                            ".jpg"));
                    ops.write(baos.toByteArray());
                    return newOptionsFile;
                } catch (Exception e) {
                    Logger.error(e);
                    return null;
                } finally {
                    // Flush and close run even after a write failure; errors here are only logged,
                    // and the return value is already decided.
                    if (ops != null) {
                        try {
                            ops.flush();
                            ops.close();
                        } catch (IOException e) {
                            Logger.error(e);
                        }
                    }
                }
            }
            return null;
        }
        // a missing source file is handed back unchanged
        return file;
    }


    /**
     * Every int parameter named reqCode is the photo slot index used by photoIndex.
     */
    public interface KycIdentityView extends LifecycleHost {

        void setPhotoPreview(int reqCode, Uri uri);

        void clearPhotoPreview(int reqCode);

        TextView getBeginDateView();

        void setCardType(int cardType);

        TextView getEndDateView();

        TextView getSubmitButton();

        void setLongTermVisible(boolean visible);
    }


}
