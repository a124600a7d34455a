/*
 * Collects a user's personal details for KYC, checks them field by field and hands them to
 * KycBaseInfoPresenter as a string map to submit. The presenter holds the country id and birth
 * date, and the fragment keeps the card type, sex and an address-chosen flag. The country id
 * decides the card number rules: "37" gives card type 0, limited to 18 digit/x/X/y/Y characters,
 * and any other id gives card type 2, limited to 80 characters. Country and address come back from
 * picker activities through onActivityResult, birth date and sex arrive through the showBirthDate
 * view callback, and showBaseInfo makes country and name read-only. The chosen values go into the
 * saved-state bundle and are applied again in onActivityCreated.
 */
package com.renbetec.kyc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.FeatureFlags;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.kyc.bean.KycBaseInfoDisplayResponse;
import com.renbetec.kyc.presenter.KycBaseInfoPresenter;
import com.renbetec.utils.IdCardUtils;
import com.renbetec.view.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class KycPersonalInfoFragment extends LifecycleFragment<KycBaseInfoPresenter, KycBaseInfoPresenter.KycBaseInfoView> implements
                                                               View.OnClickListener, KycBaseInfoPresenter.KycBaseInfoView {

    /**
     * These views are all looked up in initFragmentViews. The *Error views are shown or hidden
     * only by the submit checks in onClick.
     */
    private LinearLayout countryLayout;
    private TextView countryText;
    private ImageView countryIcon;
    private TextView countryTitle;
    private EditText nameInput;
    private TextView nameTitle;
    private LinearLayout birthdayLayout;
    private TextView birthdayText;
    private LinearLayout addressLayout;
    private EditText cardNumberInput;
    private EditText professionInput;
    private Button submitButton;
    private LinearLayout sexLayout;
    private TextView sexText;
    private TextView cardTypeText;
    private TextView nameError;
    private TextView cardNumberError;
    private TextView sexError;
    private TextView birthdayError;
    private TextView professionError;
    private TextView addressText;
    private TextView addressError;

    /**
     * Display name of the chosen country. It starts as a string resource in initFragmentViews and
     * is replaced by the country picker result or by saved state.
     */
    private String countryName;

    /**
     * 证件类型
     * 0：身份证（国家 ID 为 "37" 时）
     * 2：其他国家的证件
     */
    private int cardType = 0;
    /**
     * 性别
     * 1 或 2，-1 表示未选择
     */
    private int sex = -1;
    /**
     * Holds the last text returned by the address picker (request code 2). Submission reads
     * addressText instead and relies on addressSelected to decide whether an address exists.
     */
    private String address;
    /**
     * Becomes true only once a non-empty address arrives from the picker or from saved state.
     * Submission is refused while it is false.
     */
    private boolean addressSelected = false;
    /**
     * If any character of the inserted text falls outside the digits and x, X, y, Y, the filter
     * returns an empty string and the whole insertion is dropped. Returning null keeps the text as
     * typed. For example, pasting "12X" is kept, while pasting "12a" inserts nothing.
     */
    InputFilter cardNumberFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                int dend) {
            for (int i = 0; i < source.toString().length(); i++) {
                if (!"1234567890xXyY".contains(String.valueOf(source.charAt(i)))) {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    protected KycBaseInfoPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected KycBaseInfoPresenter.KycBaseInfoView createView() {
        return getPresenterView();
    }

    /**
     * Every widget is looked up once here. Later methods use these fields without null checks, so
     * they depend on this lookup having run first.
     */
    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        countryLayout = mViewHelper.findView(R.id.a0n);
        countryText = mViewHelper.findView(R.id.kc);
        countryIcon = mViewHelper.findView(R.id.a0p);
        countryTitle = mViewHelper.findView(R.id.a0o);

        nameInput = mViewHelper.findView(R.id.a0s);
        nameTitle = mViewHelper.findView(R.id.a0r);

        birthdayLayout = mViewHelper.findView(R.id.a10);
        birthdayText = mViewHelper.findView(R.id.a11);

        addressLayout = mViewHelper.findView(R.id.a15);

        cardNumberInput = mViewHelper.findView(R.id.a0v);
        professionInput = mViewHelper.findView(R.id.a13);
        submitButton = mViewHelper.findView(R.id.a18);

        sexLayout = mViewHelper.findView(R.id.a0x);
        sexText = mViewHelper.findView(R.id.a0y);

        cardTypeText = mViewHelper.findView(R.id.a0u);
        addressText = mViewHelper.findView(R.id.a16);

        nameError = mViewHelper.findView(R.id.a0t);
        cardNumberError = mViewHelper.findView(R.id.a0w);
        sexError = mViewHelper.findView(R.id.a0z);
        birthdayError = mViewHelper.findView(R.id.a12);

        professionError = mViewHelper.findView(R.id.a14);
        addressError = mViewHelper.findView(R.id.a17);
        countryName = getString(R.string.rq);
    }

    /**
     * This fragment handles clicks for the five tappable views, and onClick tells them apart by
     * view id.
     */
    @Override
    protected void initData() {
        super.initData();
        countryLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        cardNumberInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The presenter parses the ID number on every edit, but only while the
                        // card type is 0. With card type 2 the text is not parsed.
                        if (cardType == 0) {
                            getPresenter().parseIdCard(s);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );

        // Sets the first input rules from the current card type. showBaseInfo, onActivityResult
        // and onActivityCreated replace these filters whenever the country id is set or changes.
        if (cardType == 0) {
            cardNumberInput.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(18), cardNumberFilter
            });
        } else {
            cardNumberInput.setKeyListener(null);
            cardNumberInput.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(80)
            });
        }
    }

    /**
     * Overridable hook used by createView. It returns this fragment, which implements the view
     * interface itself.
     */
    protected KycBaseInfoPresenter.KycBaseInfoView getPresenterView() {
        return this;
    }

    /**
     * Overridable hook used by createPresenter, so a subclass can return a different presenter.
     */
    protected KycBaseInfoPresenter newPresenter() {
        return new KycBaseInfoPresenter();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dq, container, false);
    }

    @Override
    public TextView getDateView() {
        return birthdayText;
    }

    /**
     * The month arrives zero-based, and both month and day are padded to two digits. For example,
     * year 1990, month 0 and day 5 give "1990-01-05". Any value is stored in the sex field, but
     * only 1 or 2 changes the sex label.
     */
    @Override
    public void showBirthDate(int year, int month, int dayOfMonth, int sex) {
        birthdayText.setText(
                year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (
                        dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth
                )
        );
        this.sex = sex;
        switch (sex) {
            case 1:
                sexText.setText(R.string.lh);
                break;
            case 2:
                sexText.setText(R.string.a41);
                break;
        }
    }

    @Override
    public void showBaseInfo(KycBaseInfoDisplayResponse response) {
        // FeatureFlags.flagOne selects the text colour for the locked country and name fields. The
        // two branches differ only in the colour resource.
        if (FeatureFlags.flagOne) {
            countryText.setTextColor(ContextCompat.getColor(getActivity(), R.color.e0));
            countryTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.e0));
            nameTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.e0));
            nameInput.setTextColor(ContextCompat.getColor(getActivity(), R.color.e0));
        } else {
            countryText.setTextColor(ContextCompat.getColor(getActivity(), R.color.eh));
            countryTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.eh));
            nameTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.eh));
            nameInput.setTextColor(ContextCompat.getColor(getActivity(), R.color.eh));
        }

        // Country and name are filled from the response and made read-only: the country row is
        // disabled, its arrow icon is hidden, and removing the key listener stops typing into the
        // name field.
        countryLayout.setEnabled(false);
        countryText.setText(response.getCountry());
        countryText.setGravity(Gravity.LEFT);
        countryIcon.setVisibility(View.GONE);
        nameInput.setText(response.getName());
        nameInput.setKeyListener(null);
        // The card type follows the presenter's country id, not the response. "37" selects type 0
        // with the 18-character digit/X/Y filter. Any other id, including null, selects type 2
        // with an 80-character limit.
        if ("37".equals(getPresenter().getCountryId())) {
            cardTypeText.setText(R.string.iy);
            cardNumberInput.setHint(R.string.jl);
            cardType = 0;
            cardNumberInput.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(18), cardNumberFilter
            });
        } else {
            cardTypeText.setText(R.string.nd);
            cardNumberInput.setHint(R.string.jo);
            cardType = 2;
            cardNumberInput.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(80)
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Request codes 1 (country picker) and 2 (address picker) must
        // match the checks in onActivityResult.
        switch (v.getId()) {
            case R.id.a0n:
                startActivityForResult(
                        new Intent(getActivity(), KycCountryAreaSelectActivity.class),
                        1
                );
                break;
            case R.id.a0x:
                // The dialog index is zero-based while sex is 1 or 2. So the pre-checked item is
                // sex - 1, and a chosen index is stored as which + 1; for example, index 1 stores
                // sex 2.
                DialogUtils.showSingleChoiceItemsDialog(
                        getActivity(),
                        sex - 1,
                        new DialogUtils.SingleChoiceItemsBtnClick() {
                            @Override
                            public void onSingleChoiceItemsBtnClick(int which) {
                                sex = which + 1;
                                switch (which) {
                                    case 0:
                                        sexText.setText(R.string.lh);
                                        break;
                                    case 1:
                                        sexText.setText(R.string.a41);
                                        break;
                                }
                            }
                        }
                );
                break;
            case R.id.a10:
                // The presenter owns the date picker and the birth date. The submit check later
                // reads that date back through getBirthDate.
                getPresenter().showDatePicker();
                break;
            case R.id.a15:
                // Tells the address screen whether to show its address picker. This is true only
                // when the country id is "37".
                startActivityForResult(
                        new Intent(getActivity(), KycPermanentAddressActivity.class)
                                .putExtra("address_picker_show",
                                        "37".equals(getPresenter().getCountryId())
                                ),
                        2
                );
                break;
            // Checks run in screen order: name, card number, sex, birth date, profession, then
            // address. The first failure shows that field's error and returns. The error of each
            // field that passes is hidden before the next check.
            case R.id.a18:
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameError.setVisibility(View.VISIBLE);
                    nameError.setText(R.string.jn);
                    return;
                } else {
                    nameError.setVisibility(View.GONE);
                }
                String cardNumber = cardNumberInput.getText().toString().trim();
                if ("37".equals(getPresenter().getCountryId())) {
                    // 身份证号只能是 15 位或 18 位
                    if (TextUtils.isEmpty(cardNumber) ||
                            cardNumber.length() < 15 || (15 < cardNumber.length() && cardNumber.length() < 18)) {
                        cardNumberError.setVisibility(View.VISIBLE);
                        cardNumberError.setText(R.string.jl);
                        return;
                    }
                    // Only lengths of exactly 15 or 18 reach the IdCardUtils.isValid check. For
                    // example, 16 characters fail the check above, and 19 characters would fail
                    // here.
                    if (cardNumber.length() > 18 || !IdCardUtils.isValid(cardNumber)) {
                        cardNumberError.setVisibility(View.VISIBLE);
                        cardNumberError.setText(R.string.jl);
                        return;
                    }
                } else {
                    // For other countries the number only has to be non-empty and at most 80
                    // characters, the same limit as the card type 2 length filter.
                    if (TextUtils.isEmpty(cardNumber) ||
                            cardNumber.length() > 80) {
                        cardNumberError.setVisibility(View.VISIBLE);
                        cardNumberError.setText(R.string.jo);
                        return;
                    }
                }
                cardNumberError.setVisibility(View.GONE);
                if (sex == -1) {
                    sexError.setVisibility(View.VISIBLE);
                    sexError.setText(R.string.k1);
                    return;
                } else {
                    sexError.setVisibility(View.GONE);
                }
                // The presenter reports a birth date of 0 when none is set.
                if (getPresenter().getBirthDate() == 0) {
                    birthdayError.setVisibility(View.VISIBLE);
                    birthdayError.setText(R.string.jz);
                    return;
                } else {
                    birthdayError.setVisibility(View.GONE);
                }
                String profession = professionInput.getText().toString().trim();
                if (TextUtils.isEmpty(profession)) {
                    professionError.setVisibility(View.VISIBLE);
                    professionError.setText(R.string.jm);
                    return;
                } else {
                    professionError.setVisibility(View.GONE);
                }
                // The address sent is the text currently shown in addressText, read before the
                // addressSelected check. The field of the same name is not used here.
                String address = addressText.getText().toString().trim();
                if (!addressSelected) {
                    addressError.setVisibility(View.VISIBLE);
                    addressError.setText(R.string.k0);
                    return;
                } else {
                    addressError.setVisibility(View.GONE);
                }

                // Every value is sent as a string. Card type, the long birth date and sex are
                // turned into text by concatenation, so sex 2 becomes "2". The session token is
                // sent along with the form values.
                Map<String, String> map = new HashMap<>();
                map.put("token", UserSession.getInstance().getToken());
                map.put("name", name);
                map.put("countriesId", getPresenter().getCountryId());
                map.put("cardType", cardType + "");
                map.put("cardNumber", cardNumber);
                map.put("birthday", getPresenter().getBirthDate() + "");
                map.put("sex", sex + "");
                map.put("address", address);
                map.put("profession", profession);
                getPresenter().submitBaseInfo(map);
                break;
        }
    }

    /**
     * Does nothing unless the result is RESULT_OK with data. Request 1 stores the new country id
     * in the presenter, then derives card type, hint and filters from it in the same way as
     * showBaseInfo. Request 2 marks the address as chosen only when the returned text is
     * non-empty, so an empty result keeps any earlier choice on screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                countryName = data.getStringExtra("country_name");
                getPresenter().setCountryId(data.getStringExtra("country_id"));
                if ("37".equals(getPresenter().getCountryId())) {
                    cardTypeText.setText(R.string.iy);
                    cardNumberInput.setHint(R.string.jl);
                    cardType = 0;
                    cardNumberInput.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(18), cardNumberFilter
                    });
                } else {
                    cardTypeText.setText(R.string.nd);
                    cardNumberInput.setHint(R.string.jo);
                    cardType = 2;
                    cardNumberInput.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(80)
                    });
                }
                countryText.setText(countryName);
            }
            if (requestCode == 2) {
                address = data.getStringExtra("kyc_address");
                if (!TextUtils.isEmpty(address)) {
                    addressSelected = true;
                    addressText.setText(address);
                }
            }
        }
    }

    /**
     * Saves the values set by pickers or held by the presenter. The typed name, card number and
     * profession are not written to the bundle here.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putString("country_id", getPresenter().getCountryId());
            outState.putString("country_name", countryName);
            outState.putInt("sex", sex);
            outState.putLong("birthday", getPresenter().getBirthDate());
            outState.putInt("card_type", cardType);
            outState.putString("address", addressText.getText().toString().trim());
        }
    }

    /**
     * Country id is restored first, because card type, hint and filters are derived from it. Then
     * come sex, the saved card type (which overrides the derived one), the birth date and the
     * address. A saved sex of -1 leaves the sex label unchanged. Only the presenter's birth date
     * is restored here; the birthday label is not set.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            getPresenter().setCountryId(savedInstanceState.getString("country_id"));
            countryName = savedInstanceState.getString("country_name");
            if ("37".equals(getPresenter().getCountryId())) {
                cardTypeText.setText(R.string.iy);
                cardNumberInput.setHint(R.string.jl);
                cardType = 0;
                cardNumberInput.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(18), cardNumberFilter
                });
            } else {
                cardTypeText.setText(R.string.nd);
                cardNumberInput.setHint(R.string.jo);
                cardType = 2;
                cardNumberInput.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(80)
                });
            }
            countryText.setText(countryName);
            sex = savedInstanceState.getInt("sex");
            switch (sex) {
                case 1:
                    sexText.setText(R.string.lh);
                    break;
                case 2:
                    sexText.setText(R.string.a41);
                    break;
            }

            cardType = savedInstanceState.getInt("card_type");
            long birthDay = savedInstanceState.getLong("birthday");
            getPresenter().setBirthDate(birthDay);

            String address = savedInstanceState.getString("address");
            if (!TextUtils.isEmpty(address)) {
                addressSelected = true;
                addressText.setText(address);
            }
        }
    }
}
