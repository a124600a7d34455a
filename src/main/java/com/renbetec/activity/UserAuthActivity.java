/*
 * Collects an identity-verification form (name, birth date, country, document type and document
 * number) and posts it to the server, closing with RESULT_OK once the server reports success. On
 * create it loads two document-type arrays, wires the row listeners, seeds the date from today and
 * requests the auth item table, whose "countries_id" entry feeds the country dialog. The country
 * and document-type dialogs share selectedCountry, cardType and cardTypes, so picking a country
 * resets the document type to that country's default. The submit response goes from its network
 * listener to ActivityHandler, which either shows the server message or finishes the screen.
 */
package com.renbetec.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.config.ApiUrls;
import com.renbetec.account.entity.AuthItemsResponse;
import com.renbetec.entity.AuthTableInfo;
import com.renbetec.entity.Country;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.HttpRequests;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 身份认证
 */
public class UserAuthActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private TextView birthdayText;
    private TextView countryText;
    private TextView cardTypeText;
    private EditText cardNoEdit;
    private Button submitButton;
    private CheckBox agreeCheckBox;

    // 出生（月份从0到11）
    private int year, month, day;
    /**
     * Seconds value from CommonUtils.dateToSeconds for the picked date. It stays 0 until the user
     * confirms a date in the picker, and submit() treats 0 as "no birthday chosen", so seeding
     * year/month/day with today does not count as a choice.
     */
    private long birthdayTimestamp = 0;

    private Dialog datePickerDialog;
    // 选中的国家对象
    private Country selectedCountry;
    // 选中的证件类型（-1 表示未选择）
    private int cardType = 0;
    // 证件类型列表
    private String[] cardTypes;
    /**
     * Used when the selected country id is 37 or no country is chosen; foreignCardTypes is used
     * for any other country, and cardTypes points at whichever of the two is current.
     */
    private String[] chinaCardTypes;
    private String[] foreignCardTypes;

    // 语言种类
    private int languageType;

    /**
     * Only used to turn the auth items JSON into an AuthItemsResponse.
     */
    Gson gson = new Gson();

    /**
     * Set only when the auth items response parses with status 0; while it is null,
     * showCountryDialog shows a toast instead of a dialog.
     */
    private List<AuthTableInfo> authTables;

    private ActivityHandler handler;

    /**
     * Static nested class with a weak reference, so a queued message does not hold the activity;
     * onDestroy also drops queued messages and clears the reference.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        private ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the reference is cleared or collected, messages are ignored apart from the base
            // handling.
            if (activityRef.get() != null) {
                try {
                    switch (msg.what) {
                        // what 0 is failure: obj carries the server's message string, shown as a
                        // toast.
                        case 0: {
                            // 失败，提示
                            String result = (String) msg.obj;
                            CommonUtils.showToast(((UserAuthActivity) activityRef.get()), result);
                            break;
                        }
                        // what 4 is success: the caller receives RESULT_OK with the
                        // "upload_success" extra set to true, then the screen closes.
                        case 4: {
                            // 上传资料成功，返回结果并关闭页面
                            UserAuthActivity activity = (UserAuthActivity) activityRef.get();
                            CommonUtils.showToastResource(activity, R.string.f9);

                            Intent data = new Intent();
                            data.putExtra("upload_success", true);
                            activity.setResult(Activity.RESULT_OK, data);

                            activity.finish();
                            break;
                        }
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

        setContentView(R.layout.bm);

        // Created in onCreate, before any click can call submit(), so uploadResultListener always
        // has a handler to post to.
        handler = new ActivityHandler(this);

        initViews();
    }

    private void initViews() {
        try {
            // Both arrays need at least one entry, because index 0 is read for every default
            // document type.
            chinaCardTypes = getResources().getStringArray(R.array.c);
            foreignCardTypes = getResources().getStringArray(R.array.e);

            // 标题栏
            TextView titleText = (TextView) findViewById(R.id.jc);
            titleText.setText(R.string.ck);
            findViewById(R.id.iq).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.ja)).setText(getResources().getString(R.string.ih));
            findViewById(R.id.j9).setVisibility(View.VISIBLE);
            findViewById(R.id.j9).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            ((RelativeLayout) findViewById(R.id.p_)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.pc)).setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.pf)).setOnClickListener(this);

            nameEdit = (EditText) findViewById(R.id.p9);
            birthdayText = (TextView) findViewById(R.id.pb);
            countryText = (TextView) findViewById(R.id.pe);
            cardTypeText = (TextView) findViewById(R.id.ph);
            cardNoEdit = (EditText) findViewById(R.id.pk);
            submitButton = (Button) findViewById(R.id.pn);
            agreeCheckBox = (CheckBox) findViewById(R.id.pl);
            findViewById(R.id.pm).setOnClickListener(this);

            // The country row starts with placeholder text while selectedCountry stays null; in
            // that state submit() sends countries_id 37, matching this chinaCardTypes default.
            countryText.setText(R.string.fp);

            cardTypeText.setText(chinaCardTypes[0]);
            cardType = 0;
            cardTypes = chinaCardTypes;

            submitButton.setOnClickListener(this);

            // init date
            initDate();

            // A value of 1 makes the country dialog show getCountriesZ names; any other value
            // shows getCountriesE names.
            languageType = ExchangeCodesRepository.getColorMode(this);

            // Submit starts disabled, and the listener keeps its enabled state equal to the
            // checkbox state; the pm row toggles the box, so it drives this too.
            submitButton.setEnabled(false);
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    submitButton.setEnabled(isChecked);
                }
            });

            // 获取内容
            requestAuthItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no network it shows a toast and returns, leaving authTables null so the country dialog
     * cannot open on this screen. Otherwise it posts auth_type_id 1 with the same session, client
     * and locale fields that submit() sends.
     */
    private void requestAuthItems() {
        try {
            if (!NetworkStatus.isNetworkConnected(UserAuthActivity.this)) {
                CommonUtils.showToastResource(UserAuthActivity.this, R.string.vl);
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("auth_type_id", "1");
            params.put("token", UserSession.getInstance().getToken());
            params.put("userAgent", "M:exampleapp:phone:android");
            params.put("version", String.valueOf(207));
            params.put("deviceId", DeviceInfo.getUniqueId());
            params.put("lang", CommonUtils.currentLocaleTag());
            HttpRequests.postJson(UserAuthActivity.this, ApiUrls.authItemsUrl, params,
                    authItemsListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 监听获得认证条目
    Response.Listener<JSONObject> authItemsListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject json) {
            // A null or unparsable response, or a non-zero status, leaves authTables as it was;
            // exceptions are only printed.
            if (json != null) {
                try {
                    AuthItemsResponse response = gson.fromJson(json.toString(), AuthItemsResponse.class);
                    if (response.getStatus() == 0) {
                        authTables = response.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Seeds year/month/day with today so the picker first opens on today's date; month is 0-based,
     * as Calendar.MONTH returns it.
     */
    private void initDate() {
        try {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);

            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBirthdayText() {
        try {
            // Builds a yyyy-MM-dd label by adding 1 to the 0-based month and zero-padding month
            // and day. Example: year 1990, month 2, day 5 gives "1990-03-05". The timestamp is
            // then computed from the unshifted 0-based month.
            birthdayText.setText(new StringBuilder()
                            // Month is 0 based, so you have to add 1
                            .append(year).append("-")
                            .append((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)).append("-")
                            .append((day < 10) ? ("0" + day) : day)
            );

            // 生日时间戳
            birthdayTimestamp = CommonUtils.dateToSeconds(year, month, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new dialog each time, opened on the last confirmed date or on today.
     */
    protected Dialog createDatePickerDialog() {
        return new DatePickerDialog(this, dateSetListener, year, month, day);
    }

    // 日期选中监听器
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                              int selectedDay) {
            try {
                // Stores the picked date before updateBirthdayText, which reads these fields to
                // build both the label and the timestamp.
                UserAuthActivity.this.year = selectedYear;
                UserAuthActivity.this.month = selectedMonth;
                UserAuthActivity.this.day = selectedDay;

                updateBirthdayText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Dispatch by the id of the clicked view; all five ids are registered in
                // initViews.
                case R.id.p_:
                    // 出生日期
                    datePickerDialog = createDatePickerDialog();

                    datePickerDialog.show();
                    break;
                case R.id.pc:
                    // 国家：先选择国家
                    showCountryDialog();
                    break;
                case R.id.pf:
                    // 证件类型
                    showCardTypeDialog();
                    break;
                case R.id.pn:
                    // 提交
                    submit();
                    break;
                case R.id.pm:
                    // 切换同意复选框
                    boolean checkedBefore = agreeCheckBox.isChecked();
                    agreeCheckBox.setChecked(!checkedBefore);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks name, birthday, card type and card number in that order; the first missing one gets a
     * toast and nothing is sent. Only an empty string fails, so whitespace-only text passes.
     */
    private void submit() {
        try {
            if (null == nameEdit.getText() || nameEdit.getText().toString().equals("")) {
                CommonUtils.showToastResource(this, R.string.kl);
                return;
            }

            if (0 == birthdayTimestamp) {
                CommonUtils.showToastResource(this, R.string.nv);
                return;
            }

            if (-1 == cardType) {
                CommonUtils.showToastResource(this, R.string.nw);
                return;
            }

            if (null == cardNoEdit.getText() || cardNoEdit.getText().toString().equals("")) {
                CommonUtils.showToastResource(this, R.string.e4);
                return;
            }

            // 所有控件填充齐全，则提交请求
            HashMap<String, String> params = new HashMap<>();
            params.put("auth_type_id", "1");
            params.put("name", nameEdit.getText().toString());
            params.put("card_type", cardType + "");
            // With no country picked, 37 is sent, which matches the chinaCardTypes default shown
            // on the card type row.
            if (selectedCountry == null) {
                params.put("countries_id", "37");
            } else {
                params.put("countries_id", selectedCountry.getId() + "");
            }
            // Seconds from dateToSeconds; the 0 case was already rejected above.
            params.put("birthday", birthdayTimestamp + "");
            params.put("card_no_encrypt", cardNoEdit.getText().toString());
            params.put("token", UserSession.getInstance().getToken());
            params.put("userAgent", "M:exampleapp:phone:android");
            params.put("version", String.valueOf(207));
            params.put("deviceId", DeviceInfo.getUniqueId());
            params.put("lang", CommonUtils.currentLocaleTag());
            HttpRequests.postJson(this, ApiUrls.authSubmitUrl, params,
                    uploadResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A status that parses to 0 becomes message 4 (success). Any other status, or a missing or
     * empty one, becomes message 0 with the server message as toast text. A null JSON object sends
     * nothing.
     */
    Response.Listener<JSONObject> uploadResultListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject json) {
            if (json != null) {
                try {
                    String status = CommonUtils.getJsonString(json, "status");
                    String message = CommonUtils.getJsonString(json, "message");

                    if (status != null && !status.equals("")) {
                        if (NumberUtils.parseInt(status) == 0) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = message;

                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = message;

                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = message;

                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The dialog is rebuilt on each open, so it always lists the array for the current
     * selectedCountry.
     */
    private void showCardTypeDialog() {
        try {
            createCardTypeDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built fresh on every open. It resets cardType to the current country's default before any
     * tap: 0 for id 37 or no country, 2 otherwise. cardTypeText is reset with it to row 0, the
     * checked row, so closing without a tap shows and keeps the default.
     */
    private Dialog createCardTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.eh);
        try {
            builder.setTitle(R.string.er);

            if (null != selectedCountry) {
                if (selectedCountry.getId() == 37) {
                    cardTypes = chinaCardTypes;
                    cardType = 0;
                } else {
                    cardTypes = foreignCardTypes;
                    cardType = 2;
                }
            } else {
                cardType = 0;
                cardTypes = chinaCardTypes;
            }
            cardTypeText.setText(cardTypes[0]);

            // 设置一个单项选择下拉框
            builder.setSingleChoiceItems(cardTypes, 0,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label follows the tapped row immediately; there is no separate
                            // confirm step.
                            cardTypeText.setText(cardTypes[which]);

                            // Country 37 gives cardType 0 for any row. Other countries give 2 for
                            // row 0 and 5 for any other row, so tapping row 1 sets 5. With no
                            // country, the 0 set when the dialog was opened stays.
                            if (null != selectedCountry) {
                                if (selectedCountry.getId() == 37) {
                                    cardType = 0;
                                } else {
                                    if (which == 0) {
                                        cardType = 2;
                                    } else {
                                        cardType = 5;
                                    }
                                }
                            }
                        }
                    });
            // The OK button only dismisses the dialog, because each tap has already applied its
            // choice.
            builder.setPositiveButton(R.string.t0,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.create();
    }

    /**
     * Opens the country dialog from the first auth table entry whose item name is "countries_id";
     * it shows a toast instead if the table is not loaded or has no such entry.
     */
    private void showCountryDialog() {
        try {
            if (null != authTables) {
                AuthTableInfo info = null;
                for (AuthTableInfo item : authTables) {
                    if (item.getItemName().equals("countries_id")) {
                        info = item;
                        break;
                    }
                }

                if (info != null) {
                    createCountryDialog(1, info).show();
                } else {
                    CommonUtils.showToastResource(UserAuthActivity.this, R.string.ib);
                }
            } else {
                CommonUtils.showToastResource(UserAuthActivity.this, R.string.ib);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names are built in the same order as info.getCountries(), so the index the dialog reports
     * can be looked up directly in that list. Returns null if building fails.
     */
    private String[] getCountryNames(AuthTableInfo info) {
        String[] countryNames = null;

        try {
            List<String> list = new ArrayList<>();
            List<Country> countries = info.getCountries();
            for (Country item : countries) {
                if (languageType == 1) {
                    // 中文
                    list.add(item.getCountriesZ());
                } else {
                    // 英文
                    list.add(item.getCountriesE());
                }
            }
            countryNames = list.toArray(new String[list.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countryNames;
    }

    /**
     * Only type 1 builds a dialog; any other type returns null. The list opens with no row checked
     * (-1).
     */
    protected Dialog createCountryDialog(final int type, final AuthTableInfo info) {
        Dialog dialog = null;

        switch (type) {
            case 1:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.eh);
                    builder.setTitle(R.string.es);

                    // 设置一个单项选择下拉框
                    builder.setSingleChoiceItems(getCountryNames(info), -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int itemIndex) {
                                    if (languageType == 1) {
                                        countryText.setText(info.getCountries().get(itemIndex).getCountriesZ());
                                    } else {
                                        countryText.setText(info.getCountries().get(itemIndex).getCountriesE());
                                    }

                                    // Picking a country also resets the document type, so a type
                                    // from the other array does not carry over: id 37 sets
                                    // cardType 0 with the first chinaCardTypes label, and any
                                    // other id sets 2 with the first foreignCardTypes label.
                                    selectedCountry = info.getCountries().get(itemIndex);
                                    if (selectedCountry.getId() == 37) {
                                        cardType = 0;
                                        cardTypeText.setText(chinaCardTypes[0]);
                                    } else {
                                        cardType = 2;
                                        cardTypeText.setText(foreignCardTypes[0]);
                                    }
                                }
                            });
                    builder.setPositiveButton(R.string.t0,
                            new DialogInterface.OnClickListener() {
                                @Override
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

    @Override
    protected void onDestroy() {
        // Drops queued messages and clears the weak reference before teardown, so a late submit
        // response neither shows a toast nor calls finish.
        handler.removeCallbacksAndMessages(null);
        handler.activityRef.clear();
        super.onDestroy();
    }
}
