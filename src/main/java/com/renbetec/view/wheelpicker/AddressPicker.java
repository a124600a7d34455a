package com.renbetec.view.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.renbetec.kyc.bean.Area;
import com.renbetec.kyc.bean.City;
import com.renbetec.kyc.bean.County;
import com.renbetec.kyc.bean.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog with wheels for province, city and county. Choosing a province refills the city wheel,
 * a city the county wheel; OK hands the three (city null when absent, county null when hidden or
 * absent) to the listener.
 */
public class AddressPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private double[] weights = {1, 1, 1};
    private String province = "", city = "", county = "";
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Width shares of the shown wheels, left to right. */
    public void setColumnWeight(double... weights) {
        this.weights = weights;
    }

    public void setSelectedItem(String province, String city, String county) {
        this.province = province;
        this.city = city;
        this.county = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        provinceWheel = new NumberPicker(activity);
        cityWheel = new NumberPicker(activity);
        countyWheel = new NumberPicker(activity);
        List<NumberPicker> shown = new ArrayList<>();
        if (!hideProvince) shown.add(provinceWheel);
        shown.add(cityWheel);
        if (!hideCounty) shown.add(countyWheel);
        for (int i = 0; i < shown.size(); i++) {
            float weight = (float) (i < weights.length ? weights[i] : 1);
            row.addView(shown.get(i), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        }
        fill(provinceWheel, provinces, province);
        provinceWheel.setOnValueChangedListener((p, o, n) -> fillCities(""));
        cityWheel.setOnValueChangedListener((p, o, n) -> fillCounties(""));
        fillCities(city);
        fillCounties(county);
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    Province p = provinces.get(provinceWheel.getValue());
                    List<City> cityList = cities();
                    City c = cityList.isEmpty() ? null : cityList.get(cityWheel.getValue());
                    List<County> counties = counties();
                    if (listener != null) listener.onAddressPicked(p, c,
                            hideCounty || counties.isEmpty() ? null : counties.get(countyWheel.getValue()));
                })
                .show();
    }

    private List<City> cities() {
        List<City> list = provinces.get(provinceWheel.getValue()).getNode();
        return list != null ? list : Collections.<City>emptyList();
    }

    private List<County> counties() {
        List<City> cityList = cities();
        List<County> list = cityList.isEmpty() ? null : cityList.get(cityWheel.getValue()).getNode();
        return list != null ? list : Collections.<County>emptyList();
    }

    private void fillCities(String selected) {
        fill(cityWheel, cities(), selected);
        fillCounties("");
    }

    private void fillCounties(String selected) {
        fill(countyWheel, counties(), selected);
    }

    /** Puts the names on the wheel and selects the one equal to selected (else the first). */
    private static void fill(NumberPicker wheel, List<? extends Area> areas, String selected) {
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        int index = 0;
        for (int i = 0; i < areas.size(); i++) {
            names[i] = areas.get(i).getName();
            if (names[i] != null && names[i].equals(selected)) index = i;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(index);
        wheel.setWrapSelectorWheel(false);
    }
}
