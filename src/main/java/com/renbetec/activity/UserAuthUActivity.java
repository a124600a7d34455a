/*
 * Collects a user's identity details for an auth_type_id 3 request and sends them to the server
 * together with identity-card and residence photos. onCreate builds the form and starts loading
 * the selectable items, such as the country list, through Volley. Each photo row opens a camera or
 * gallery chooser, and the picked file is uploaded on a background thread. Upload and submit
 * results come back as messages to a shared UploadHandler, which updates the photo ids and labels
 * or finishes the screen. submit() sends only after every required field, date and photo id has
 * been filled in; dates and photos fill these in as the user picks them.
 */
package com.renbetec.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.config.ApiUrls;
import com.renbetec.dialog.PermissionHelper;
import com.renbetec.dialog.RequestCode;
import com.renbetec.dialog.AppSettingsDialog;
import com.renbetec.account.entity.AuthItemsResponse;
import com.renbetec.entity.AuthTableInfo;
import com.renbetec.entity.Country;
import com.renbetec.entity.FromFile;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.HttpRequests;
import com.renbetec.utils.HttpUploader;
import com.renbetec.utils.NumberUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for every row and popup button, dispatching on view id in onClick,
 * and receives permission results through PermissionHelper.
 */
public class UserAuthUActivity extends Activity implements View.OnClickListener,
        PermissionHelper.PermissionCallbacks {

    private RelativeLayout birthdayLayout;
    private RelativeLayout countryLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout cardBeginLayout;
    private RelativeLayout cardEndLayout;
    private RelativeLayout positivePhotoLayout;
    private RelativeLayout backPhotoLayout;
    private RelativeLayout residencePhotoLayout;
    private RelativeLayout residenceTranslationLayout;
    private EditText lastNameInput;
    private EditText firstNameInput;
    private TextView cityInput;
    private TextView addressInput;
    private TextView birthdayView;
    private TextView countryView;
    private TextView cardTypeView;
    private TextView cardNumberView;
    private TextView cardBeginView;
    private TextView cardEndView;
    private TextView residencePhotoHint;
    private TextView cardTypeHint;
    private TextView cardNumberHint;
    private TextView positivePhotoView;
    private TextView backPhotoView;
    private TextView residencePhotoView;
    private TextView tipView;
    private Button submitButton;
    /**
     * Full-screen blocking popup shown while a photo uploads; handler cases 0 and 1 close it, and
     * it is set to null whenever it is closed.
     */
    private PopupWindow loadingPopup;
    private Dialog dateDialog;
    private CheckBox agreeCheckBox;
    Button cameraButton, albumButton, cancelButton;
    /**
     * Camera, album and cancel chooser for the current photo row; it is dismissed and set to null
     * once a source is opened, on cancel, after a permanent denial and on return from settings.
     */
    PopupWindow photoPopup;
    /**
     * Filesystem path resolved from the picked image's MediaStore DATA column; it is checked
     * against the allowed extensions before upload.
     */
    private String photoPath;
    /**
     * Set by openCamera before the capture starts, so the camera result can be read back from it,
     * or taken from the gallery result intent.
     */
    private Uri photoUri;
    /**
     * Stays null until a country is tapped in the country dialog; submit then falls back to a
     * fixed countries_id.
     */
    private Country selectedCountry;
    /**
     * Filled by authItemsListener; while it is null the country dialog cannot open and a toast is
     * shown instead.
     */
    private List<AuthTableInfo> authItems;
    /**
     * The label that the next confirmed date is written into, chosen by the row that opened the
     * date dialog.
     */
    private TextView dateView;
    Gson gson = new Gson();
    /**
     * Photo ids stay -1 until an upload for that row succeeds, then hold the index sent with it
     * (front 0, back 1, residence 2); submit refuses -1.
     */
    private int residencePhotoId = -1;
    private int positivePhotoId = -1;
    private int backPhotoId = -1;
    /**
     * Date values stay -1 until picked; submit rejects any that remain -1.
     */
    private long birthdayMillis = -1;
    private long cardBeginMillis = -1;
    private long cardEndMillis = -1;
    // 1:birthday 2:cardBegin 3:cardEnd
    private long datePickMode = 0;
    private int cardTypeIndex = 0;
    /**
     * Translation photos use upload indexes from 3 upward, because 0 to 2 are taken by the three
     * fixed photos; the value is incremented after each successful translation upload.
     */
    private int nextResidenceIndex = 3;
    private int translationCount = 0;
    /**
     * Upload indexes of successful translation photos, in upload order; submit joins them with
     * commas.
     */
    private List<Integer> translationIndexes = new ArrayList<>();

    /**
     * Receives both the upload results and the submit results, so all UI updates after network
     * work run on the thread that created it in onCreate.
     */
    private UploadHandler handler;
    private String[] cardTypeNames;
    private String[] cardTypeValues;
    private String[] cardTypeItems;
    private int marketId;

    /**
     * Holds the activity through a WeakReference; onDestroy clears it, after which handleMessage
     * ignores any message that still arrives.
     */
    private class UploadHandler extends Handler {

        WeakReference<Activity> activityRef;

        private UploadHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                try {
                    switch (msg.what) {
                        // Upload response: obj carries the response text. The loading popup closes
                        // first, so a failure toast does not stay under the blocking popup.
                        case 0:
                            try {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                    loadingPopup = null;
                                }
                                String responseText = (String) msg.obj;
                                if (TextUtils.isEmpty(responseText)) {
                                    CommonUtils.showToastResource(
                                            UserAuthUActivity.this,
                                            R.string.a2i);
                                    break;
                                }
                                JSONObject jsonObject = new JSONObject(
                                        responseText);
                                String code = CommonUtils.getJsonString(
                                        jsonObject, "code");
                                // Only a code field that equals the text null counts as an
                                // accepted upload; any other code value, or a parse error, shows
                                // the failure toast and leaves the photo ids unchanged.
                                if (code != null && code.equals("null")) {
                                    CommonUtils.showToastResource(
                                            UserAuthUActivity.this,
                                            R.string.a2j);
                                    // photoType still holds the row that started this upload, so
                                    // the result is recorded against that row; rows 1 to 3 set
                                    // fixed ids matching the index sent.
                                    if (photoType == 1) {
                                        positivePhotoView
                                                .setText(R.string.a2l);
                                        positivePhotoId = 0;
                                    } else if (photoType == 2) {
                                        backPhotoView.setText(R.string.a2l);
                                        backPhotoId = 1;
                                    } else if (photoType == 3) {
                                        residencePhotoView.setText(R.string.a2l);
                                        residencePhotoId = 2;
                                    } else {
                                        // A translation photo records the index that was sent,
                                        // then moves to the next one; for example the first
                                        // success adds 3 and leaves nextResidenceIndex at 4.
                                        translationIndexes
                                                .add(nextResidenceIndex++);
                                        // After ten translation photos, indexes 3 to 12, the row's
                                        // click listener is removed, so no more can be added.
                                        if (translationIndexes.size() >= 10) {
                                            residencePhotoHint.setText(R.string.a2l);
                                            residenceTranslationLayout
                                                    .setOnClickListener(null);
                                        }
                                    }
                                } else {
                                    CommonUtils.showToastResource(
                                            UserAuthUActivity.this,
                                            R.string.a2i);
                                }
                            } catch (Exception e) {
                                CommonUtils.showToastResource(
                                        UserAuthUActivity.this, R.string.a2i);
                            }
                            break;
                        // Upload failure: closes the loading popup and shows the generic failure
                        // toast.
                        case 1:
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                                loadingPopup = null;
                            }
                            CommonUtils.showToastResource(UserAuthUActivity.this, R.string.a2i);
                            break;
                        // Sent by submitListener when the status is non-zero or missing; the
                        // server's message text is shown as is, and the form stays open for
                        // correction.
                        case 3:
                            String errorInfo = (String) msg.obj;
                            CommonUtils.showToast(UserAuthUActivity.this,
                                    errorInfo);
                            break;
                        // Sent by submitListener on status 0: returns RESULT_OK with
                        // upload_success true to the caller and closes this screen.
                        case 4:
                            CommonUtils.showToastResource(UserAuthUActivity.this, R.string.f9);
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("upload_success", true);
                            UserAuthUActivity.this.setResult(RESULT_OK,
                                    resultIntent);
                            finish();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bn);
        // The handler must exist before any upload or submit can start, since the background
        // upload and the response listeners post to it.
        handler = new UploadHandler(UserAuthUActivity.this);
        initViews();
    }

    private void initViews() {
        try {
            // Card type names fill the card type label; the first entry is the default selection.
            cardTypeNames = getResources().getStringArray(R.array.k);
            cardTypeValues = getResources().getStringArray(R.array.m);
            ((TextView) findViewById(R.id.jc)).setText(R.string.ck);
            findViewById(R.id.iq).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.ja)).setText(getResources()
                    .getString(R.string.ih));
            findViewById(R.id.j9).setVisibility(View.VISIBLE);

            // The header's j9 view is made visible and acts as a back control that just finishes
            // the activity.
            findViewById(R.id.j9).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            lastNameInput = (EditText) findViewById(R.id.pr);
            firstNameInput = (EditText) findViewById(R.id.p9);
            birthdayView = (TextView) findViewById(R.id.pb);
            countryView = (TextView) findViewById(R.id.pe);
            cardTypeView = (TextView) findViewById(R.id.ph);
            cardNumberView = (TextView) findViewById(R.id.pk);
            cardBeginView = (TextView) findViewById(R.id.pu);
            cardEndView = (TextView) findViewById(R.id.px);
            positivePhotoView = (TextView) findViewById(R.id.q0);
            backPhotoView = (TextView) findViewById(R.id.q3);
            addressInput = (EditText) findViewById(R.id.q6);
            cityInput = (EditText) findViewById(R.id.q9);
            residencePhotoView = (TextView) findViewById(R.id.qb);
            residencePhotoHint = (TextView) findViewById(R.id.qe);
            cardTypeHint = (TextView) findViewById(R.id.pz);
            cardNumberHint = (TextView) findViewById(R.id.q2);
            tipView = (TextView) findViewById(R.id.qa);

            birthdayLayout = (RelativeLayout) findViewById(R.id.p_);
            countryLayout = (RelativeLayout) findViewById(R.id.pc);
            helpLayout = (RelativeLayout) findViewById(R.id.pf);
            cardBeginLayout = (RelativeLayout) findViewById(R.id.ps);
            cardEndLayout = (RelativeLayout) findViewById(R.id.pv);
            positivePhotoLayout = (RelativeLayout) findViewById(R.id.py);
            backPhotoLayout = (RelativeLayout) findViewById(R.id.q1);
            residencePhotoLayout = (RelativeLayout) findViewById(R.id.q_);
            residenceTranslationLayout = (RelativeLayout) findViewById(R.id.qc);
            submitButton = (Button) findViewById(R.id.pn);
            agreeCheckBox = (CheckBox) findViewById(R.id.pl);
            findViewById(R.id.pm).setOnClickListener(this);
            submitButton.setOnClickListener(this);
            birthdayLayout.setOnClickListener(this);
            countryLayout.setOnClickListener(this);
            helpLayout.setOnClickListener(this);
            cardBeginLayout.setOnClickListener(this);
            cardEndLayout.setOnClickListener(this);
            positivePhotoLayout.setOnClickListener(this);
            backPhotoLayout.setOnClickListener(this);
            residencePhotoLayout.setOnClickListener(this);
            residenceTranslationLayout.setOnClickListener(this);
            // Submit stays disabled until the agreement box is checked; the checkbox listener
            // mirrors its state onto the button.
            submitButton.setEnabled(false);
            agreeCheckBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            submitButton.setEnabled(isChecked);
                        }
                    });

            // Country and card type labels start at their defaults, so cardTypeIndex 0 matches the
            // text shown.
            countryView.setText(R.string.fp);
            cardTypeView.setText(cardTypeNames[0]);
            cardTypeIndex = 0;
            cardTypeItems = cardTypeNames;

            initDate();
            marketId = ExchangeCodesRepository.getColorMode(this);
            // Starts fetching the selectable items now, so that the country list is usually ready
            // by the time the country row is tapped.
            loadAuthItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds year, month and dayOfMonth with today's date, so the first date dialog opens on today.
     */
    private void initDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all three date rows; it stores the picked date in the activity fields and lets
     * updateDateText route it by datePickMode.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            try {
                UserAuthUActivity.this.year = year;
                UserAuthUActivity.this.month = monthOfYear;
                UserAuthUActivity.this.dayOfMonth = dayOfMonth;
                updateDateText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Last date shown or picked; every date dialog opens on it, so after one pick the next dialog
     * starts from that date rather than today.
     */
    private int year;
    private int month;
    private int dayOfMonth;

    /**
     * Writes the shared date into dateView and stores its converted value in the field chosen by
     * datePickMode.
     */
    private void updateDateText() {
        try {
            // Calendar months start at 0, so one is added and single digits get a leading zero;
            // month 0 with day 5 shows as the year followed by -01-05.
            dateView.setText(year + "-"
                    + (month + 1 < 10 ? "0" + (month + 1) : (month + 1)) + "-"
                    + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
            // Mode 1 is birthday and mode 2 is card begin; any other value, including the initial
            // 0, goes to card end.
            if (datePickMode == 1) {
                birthdayMillis = CommonUtils.dateToSeconds(year, month,
                        dayOfMonth);
            } else if (datePickMode == 2) {
                cardBeginMillis = CommonUtils.dateToSeconds(year, month,
                        dayOfMonth);
            } else {
                cardEndMillis = CommonUtils.dateToSeconds(year, month,
                        dayOfMonth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the session token, device id, locale and version for auth type 3; the reply is handled
     * by authItemsListener.
     */
    private void loadAuthItems() {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("auth_type_id", "3");
            params.put("token", UserSession.getInstance().getToken());
            params.put("userAgent", "M:sampleapp:phone:android");
            params.put("version", String.valueOf(207));
            params.put("deviceId", DeviceInfo.getUniqueId());
            params.put("lang", CommonUtils.currentLocaleTag());
            HttpRequests.postJson(UserAuthUActivity.this, ApiUrls.AUTH_ITEMS_URL, params,
                    authItemsListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing queued messages and clearing the weak reference means late upload or submit results
     * no longer touch the destroyed views; both popups are closed so no window remains attached.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler.activityRef.clear();
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
        if (photoPopup != null) {
            photoPopup.dismiss();
            photoPopup = null;
        }
        super.onDestroy();
    }

    /**
     * Request codes 1 and 2 used by openCamera and openGallery are separate from these three
     * permission and settings codes.
     */
    private static final int RC_CAMERA = 123;
    private static final int RC_GALLERY = 124;
    private static final int RC_SETTINGS = 125;

    /**
     * The camera path needs both camera and storage write permission; if either is missing, the
     * request goes through PermissionHelper with RC_CAMERA.
     */
    @RequestCode(code = RC_CAMERA)
    public void openCameraWithPermission() {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.hasPermissions(UserAuthUActivity.this, perms)) {
            // The chooser popup is closed only after the camera intent has been started.
            openCamera();
            if (photoPopup != null) {
                photoPopup.dismiss();
                photoPopup = null;
            }
        } else {
            PermissionHelper.requestPermissions(UserAuthUActivity.this, RC_CAMERA, perms);
        }
    }

    /**
     * The gallery path needs only storage write permission.
     */
    @RequestCode(code = RC_GALLERY)
    public void openGalleryWithPermission() {
        if (PermissionHelper.hasPermissions(UserAuthUActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            openGallery();
            if (photoPopup != null) {
                photoPopup.dismiss();
                photoPopup = null;
            }
        } else {
            PermissionHelper.requestPermissions(UserAuthUActivity.this, RC_GALLERY,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Forwards the system result to PermissionHelper, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Intentionally empty; the photo source is opened by the RequestCode-tagged methods, not from
     * this callback.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


    /**
     * Acts only when a permission is permanently denied; then the chooser is closed and a dialog
     * leads to the app settings, whose return is seen in onActivityResult as RC_SETTINGS.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PermissionHelper.somePermissionPermanentlyDenied(UserAuthUActivity.this, perms)) {
            if (photoPopup != null) {
                photoPopup.dismiss();
                photoPopup = null;
            }
            new AppSettingsDialog.Builder(this, getString(R.string.ni))
                    .setTitle(getString(R.string.nh))
                    .setPositiveText(getString(R.string.ie))
                    .setNegativeButton(getString(R.string.e0), null)
                    .setRequestCode(RC_SETTINGS)
                    .build()
                    .show();
        }
    }

    /**
     * Parses the reply with Gson; authItems is replaced only when status is 0, so an error reply
     * leaves the country dialog unavailable.
     */
    Response.Listener<JSONObject> authItemsListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            try {
                if (response != null) {
                    AuthItemsResponse authItemsResponse = gson.fromJson(
                            response.toString(), AuthItemsResponse.class);
                    if (authItemsResponse.getStatus() == 0) {
                        authItems = authItemsResponse.getData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One listener for the form rows, the chooser popup buttons (aby, abz, a_h) and the agreement
     * row; exceptions are printed and ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // The target label and mode are set after show(); this works because onDateSet
                // runs only later, when the user confirms a date.
                case R.id.p_:
                    dateDialog = new DatePickerDialog(UserAuthUActivity.this,
                            dateSetListener, year, month, dayOfMonth);
                    dateDialog.show();
                    dateView = birthdayView;
                    datePickMode = 1;
                    break;
                case R.id.pc:
                    showCountryDialog();
                    break;
                case R.id.pf:
                    showHelpDialog();
                    break;
                case R.id.ps:
                    dateDialog = new DatePickerDialog(UserAuthUActivity.this,
                            dateSetListener, year, month, dayOfMonth);
                    dateDialog.show();
                    dateView = cardBeginView;
                    datePickMode = 2;
                    break;
                case R.id.pv:
                    dateDialog = new DatePickerDialog(UserAuthUActivity.this,
                            dateSetListener, year, month, dayOfMonth);
                    dateDialog.show();
                    dateView = cardEndView;
                    datePickMode = 3;
                    break;
                // photoType records which row is active; both uploadPhoto and the upload result
                // handler read it to choose the index.
                case R.id.py:
                    photoType = 1;
                    showPhotoPopup(positivePhotoId);
                    break;
                case R.id.q1:
                    photoType = 2;
                    showPhotoPopup(backPhotoId);
                    break;
                case R.id.q_:
                    photoType = 3;
                    showPhotoPopup(residencePhotoId);
                    break;
                // Translation photos have no fixed id, so 0 is passed, and each upload takes the
                // next index from nextResidenceIndex.
                case R.id.qc:
                    photoType = 4;
                    showPhotoPopup(0);
                    break;
                case R.id.pn:
                    submit();
                    break;
                case R.id.aby:
                    openCameraWithPermission();
                    break;
                case R.id.abz:
                    openGalleryWithPermission();
                    break;
                case R.id.a_h:
                    if (photoPopup != null) {
                        photoPopup.dismiss();
                        photoPopup = null;
                    }
                    break;
                // Tapping the agreement row toggles the box, which fires its listener and enables
                // or disables submit.
                case R.id.pm:
                    boolean checked = agreeCheckBox.isChecked();
                    agreeCheckBox.setChecked(!checked);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier loading popup is closed first, so at most one exists at a time.
     */
    public void showLoadingPopup(Context context, View parentView) {
        try {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
                loadingPopup = null;
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.gs, null, false);
            // Match-parent and focusable, so the popup covers the screen and takes input until the
            // handler dismisses it.
            loadingPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            loadingPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the multipart upload on a new thread, because network work may not run on the main
     * thread; HttpUploader reports back through handler.
     */
    private void uploadPhoto(int index, String path) {
        showLoadingPopup(this, findViewById(R.id.po));
        final File file = new File(path);
        final FromFile uploadFile = new FromFile("photo", file, "photo", null);
        final Map<String, String> params = new HashMap<String, String>();
        // Time is sent in seconds, and the same value goes into the md5 key, so the server can
        // check the two together.
        long nowTimeDivide1000 = System.currentTimeMillis() / 1000;
        params.put("time", nowTimeDivide1000 + "");
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("source", "app");
        params.put("token", UserSession.getInstance().getToken());
        // The index comes from photoType: front 0, back 1, residence 2, translation the current
        // nextResidenceIndex, for example 3 for the first translation.
        if (photoType == 1) {
            params.put("index", "0");
        } else if (photoType == 2) {
            params.put("index", "1");
        } else if (photoType == 3) {
            params.put("index", "2");
        } else {
            params.put("index", nextResidenceIndex + "");
        }
        params.put("key",
                CommonUtils.md5("ok" + nowTimeDivide1000 + "SALT_PLACEHOLDER"));
        try {
            new Thread() {

                @Override
                public void run() {
                    try {
                        HttpUploader.uploadFile(ApiUrls.PHOTO_UPLOAD_URL, params, uploadFile, handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            CommonUtils.showToastResource(UserAuthUActivity.this, R.string.a2i);
            e.printStackTrace();
        }
    }

    /**
     * Inserts an empty MediaStore image entry and asks the camera to write into its uri; the
     * result arrives with request code 1, without data needed, since photoUri is already set.
     */
    private void openCamera() {
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, 1);
            } else {
                // Without mounted external storage there is nowhere to put the capture, so a toast
                // is shown instead.
                CommonUtils.showToastResource(UserAuthUActivity.this, R.string.pf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick an existing image; the result arrives with request code 2 and the chosen
     * uri in the intent data.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the camera or gallery uri into a file path and uploads it when it looks like a PNG or
     * JPG.
     */
    private void onPhotoPicked(int requestCode, Intent intent) {
        try {
            if (requestCode == 2) {
                if (intent == null) {
                    CommonUtils.showToastResource(UserAuthUActivity.this,
                            R.string.eu);
                    return;
                }
                // For gallery picks the uri comes from the result; for camera captures photoUri
                // was set before the intent was started.
                photoUri = intent.getData();
                if (photoUri == null) {
                    CommonUtils.showToastResource(UserAuthUActivity.this, R.string.eu);
                    return;
                }
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            // Reads the DATA column of the first row to get the image's file path.
            Cursor cursor = managedQuery(photoUri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photoPath = cursor.getString(column_index);
                try {
                    // The cursor is closed by hand only on SDK versions below 14.
                    if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                        cursor.close();
                    }
                } catch (Exception e) {

                }
            }
            // Only .png, .PNG, .jpg and .JPG endings pass; for example .jpeg or .Jpg is rejected
            // with a toast.
            if (photoPath != null
                    && (photoPath.endsWith(".png") || photoPath.endsWith(".PNG")
                    || photoPath.endsWith(".jpg") || photoPath
                    .endsWith(".JPG"))) {
                uploadPhoto(0, photoPath);
            } else {
                CommonUtils.showToastResource(UserAuthUActivity.this, R.string.eu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Active photo row: 1 front, 2 back, 3 residence, 4 translation; -1 until a row is tapped.
     */
    private int photoType = -1;

    /**
     * Shows the bottom chooser whose buttons route to onClick; the photoId argument is not read
     * here.
     */
    private void showPhotoPopup(final int photoId) {
        try {
            View contentView = View.inflate(getApplicationContext(), R.layout.gn, null);
            cameraButton = (Button) contentView.findViewById(R.id.aby);
            albumButton = (Button) contentView.findViewById(R.id.abz);
            cancelButton = (Button) contentView.findViewById(R.id.a_h);
            cameraButton.setOnClickListener(this);
            albumButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            photoPopup.setFocusable(true);
            photoPopup.setOutsideTouchable(true);
            // A background drawable is set together with focusable and outside-touchable, so that
            // touches outside and the back key close the popup.
            photoPopup.setBackgroundDrawable(new BitmapDrawable());
            photoPopup.showAtLocation((View) findViewById(R.id.po),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the fields in a fixed order and stops at the first gap with its own toast, so only
     * one problem is reported per tap.
     */
    private void submit() {
        try {
            if (lastNameInput.getText() == null
                    || lastNameInput.getText().toString().equals("")) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.zl);
                return;
            }
            if (firstNameInput.getText() == null
                    || firstNameInput.getText().toString().equals("")) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.kl);
                return;
            }
            // Dates and photo ids use -1 as unset; they change only when a date is confirmed or an
            // upload succeeds.
            if (birthdayMillis == -1) {
                CommonUtils.showToastResource(UserAuthUActivity.this,
                        R.string.nv);
                return;
            }
            if (cardTypeIndex == -1) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.er);
                return;
            }
            if (cardNumberView.getText() == null
                    || cardNumberView.getText().toString().equals("")) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.e4);
                return;
            }
            if (addressInput.getText() == null
                    || addressInput.getText().toString().equals("")) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.b9);
                return;
            }
            if (cityInput.getText() == null
                    || cityInput.getText().toString().equals("")) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.ex);
                return;
            }

            // All three fixed photos share the same missing-photo toast.
            if (positivePhotoId == -1) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.eo);
                return;
            }
            if (backPhotoId == -1) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.eo);
                return;
            }
            if (residencePhotoId == -1) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.eo);
                return;
            }

            if (cardBeginMillis == -1) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.em);
                return;
            }
            if (cardEndMillis == -1) {
                CommonUtils
                        .showToastResource(UserAuthUActivity.this, R.string.en);
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("auth_type_id", "3");
            params.put("last_name", lastNameInput.getText().toString());
            params.put("first_name", firstNameInput.getText().toString());
            params.put("birthday", birthdayMillis + "");
            // Without a tapped country, a fixed countries_id is sent.
            if (selectedCountry == null) {
                params.put("countries_id", "37");
            } else {
                params.put("countries_id", selectedCountry.getId() + "");
            }
            params.put("card_type", cardTypeIndex + "");
            params.put("card_no_encrypt", cardNumberView.getText().toString());
            params.put("card_begin_time", cardBeginMillis + "");
            params.put("card_end_time", cardEndMillis + "");
            params.put("card_photo_positive", positivePhotoId + "");
            params.put("card_photo_back", backPhotoId + "");
            // Translation photos are optional; their indexes are joined in upload order, for
            // example [3, 4, 5] becomes 3,4,5, and the key is left out when there are none.
            if (translationIndexes.size() > 0) {
                StringBuffer temp = new StringBuffer();
                for (int i = 0; i < translationIndexes.size(); i++) {
                    String item = translationIndexes.get(i) + "";
                    if (i == 0) {
                        temp.append(item);
                    } else {
                        temp.append(",").append(item);
                    }
                }
                params.put("residence_photo_translation", temp.toString() + "");
            }
            params.put("address", addressInput.getText().toString());
            params.put("city", cityInput.getText().toString());
            params.put("residence_photo", residencePhotoId + "");
            params.put("token", UserSession.getInstance().getToken());
            params.put("userAgent", "M:sampleapp:phone:android");
            params.put("version", String.valueOf(207));
            params.put("deviceId", DeviceInfo.getUniqueId());
            params.put("lang", CommonUtils.currentLocaleTag());
            HttpRequests.postJson(UserAuthUActivity.this, ApiUrls.AUTH_SUBMIT_URL, params,
                    submitListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the reply to handler messages: status 0 becomes what 4 (success), and any other status,
     * or an empty one, becomes what 3 carrying the server message.
     */
    Response.Listener<JSONObject> submitListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            try {
                if (response != null) {
                    String status = CommonUtils.getJsonString(response,
                            "status");
                    String message = CommonUtils.getJsonString(response,
                            "message");
                    // NumberUtils.parseInt converts the status text; only a value of 0 counts as
                    // success.
                    if (status != null && !status.equals("")) {
                        int resultStatus = NumberUtils.parseInt(status);
                        if (resultStatus != 0) {
                            // Passing the outcome through the handler puts it behind the same
                            // weak-reference check as the upload results.
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = message;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = message;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = message;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the dialog built by createHelpDialog; this help row is wired in initViews.
     */
    private void showHelpDialog() {
        try {
            Dialog dialog = createHelpDialog();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an AlertDialog with only the eh style; no title, message or view is set here.
     */
    private Dialog createHelpDialog() {
        return new android.support.v7.app.AlertDialog.Builder(this,
                R.style.eh).create();
    }

    /**
     * Looks up the countries_id item among the loaded auth items; if the items have not loaded yet
     * or lack that item, a toast is shown instead of the dialog.
     */
    private void showCountryDialog() {
        try {
            if (authItems != null) {
                AuthTableInfo selectAuthItem = null;
                for (AuthTableInfo authTableInfo : authItems) {
                    if (authTableInfo.getItemName().equals("countries_id")) {
                        selectAuthItem = authTableInfo;
                        break;
                    }
                }
                if (selectAuthItem != null) {
                    Dialog dialog = createSelectDialog(1,
                            selectAuthItem);
                    dialog.show();
                } else {
                    CommonUtils.showToastResource(UserAuthUActivity.this,
                            R.string.ib);
                }
            } else {
                CommonUtils.showToastResource(UserAuthUActivity.this,
                        R.string.ib);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the labels in list order, so position which in the dialog matches
     * getCountries().get(which); English locales use the E names, others the Z names. Returns null
     * if building fails.
     */
    private String[] getCountryNames(AuthTableInfo authTableInfo) {
        String[] result = null;
        try {
            List<String> temp = new ArrayList<String>();
            for (Country country : authTableInfo.getCountries()) {
                if (CommonUtils.isEnglishLocale(this)) {
                    temp.add(country.getCountriesE());
                } else {
                    temp.add(country.getCountriesZ());
                }
            }
            result = temp.toArray(new String[temp.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only tag 1 builds a dialog (the country list); any other tag returns null.
     */
    protected Dialog createSelectDialog(int tag, final AuthTableInfo info) {
        android.app.AlertDialog dialog = null;
        switch (tag) {
            case 1:
                try {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setTitle(R.string.es);
                    builder.setSingleChoiceItems(getCountryNames(info), -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // selectedCountry is set on every tap, even for code 001,
                                    // before the code check.
                                    selectedCountry = info.getCountries().get(which);
                                    // For code 001 the label, card type and hints stay as they
                                    // were and the dialog stays open.
                                    if (!"001".equals(selectedCountry.getCode())) {
                                        if (CommonUtils.isEnglishLocale(UserAuthUActivity.this)) {
                                            countryView.setText(selectedCountry.getCountriesE());
                                        } else {
                                            countryView.setText(selectedCountry.getCountriesZ());
                                        }

                                        //这里先默认设置身份证件
                                        cardTypeIndex = 0;
                                        cardTypeView.setText(cardTypeNames[0]);
                                        cardTypeHint.setText(R.string.gc);
                                        cardNumberHint.setText(R.string.g_);
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            });
                    // The empty listener still closes the dialog, since AlertDialog buttons
                    // dismiss it by default.
                    builder.setPositiveButton(R.string.t0,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    dialog = builder.create();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return dialog;
    }

    /**
     * Any successful result, from camera (1) or gallery (2), goes through onPhotoPicked; cancelled
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        try {
            if (resultCode == RESULT_OK) {
                onPhotoPicked(requestCode, intent);
            }
            // Returning from the app settings screen closes any chooser popup still showing,
            // whatever the result code.
            if (requestCode == RC_SETTINGS) {
                if (photoPopup != null) {
                    photoPopup.dismiss();
                    photoPopup = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
