/*
 * Reads the bundled location.json asset on a background thread, parses it into a province list,
 * and shows an address picker preselected with the values passed to execute. onPreExecute opens a
 * progress dialog and doInBackground loads and parses the asset. onPostExecute then closes the
 * dialog and either shows the picker or reports an empty list. The hide flags and callback are
 * read only when the picker is built.
 */
package com.renbetec.kyc.address;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.renbetec.R;
import com.renbetec.kyc.bean.Province;
import com.renbetec.kyc.bean.ProvinceList;
import com.renbetec.utils.UiUtils;
import com.renbetec.view.wheelpicker.AddressPicker;

import java.util.ArrayList;

public class ProvinceLoadTask extends AsyncTask<String, Object, Object>{
    private Activity activity;
    /**
     * These stay empty strings for any level not passed to execute, so that level is preselected
     * with an empty value.
     */
    private String province = "";
    private String city = "";
    private String county = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    /**
     * Required: it serves as the pick listener and is also called on an empty list, where a null
     * value would throw.
     */
    private EmptyListCallback callback;
    private ProgressDialog loadingDialog;

    @Override
    protected Object doInBackground(String[] params) {
        return loadProvinces(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showPicker((ArrayList<Province>)result);
    }

    public ProvinceLoadTask(Activity activity){
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince){
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty){
        this.hideCounty = hideCounty;
    }

    public void setCallback(EmptyListCallback callback){
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and cancelable. It is kept in a field so showPicker can
        // dismiss it.
        loadingDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.fe), true, true);
    }

    protected ArrayList<Province> loadProvinces(String... params) {
        if(params != null){
            // Params fill province, city and county in that order. Any other count, such as 0 or
            // 4, leaves all three empty.
            switch(params.length){
                case 1:
                    province = params[0];
                    break;
                case 2:
                    province = params[0];
                    city = params[1];
                    break;
                case 3:
                    province = params[0];
                    city = params[1];
                    county = params[2];
                    break;
            }
        }
        ArrayList<Province> data = new ArrayList<>();
        // A read or parse failure is only logged, and the list stays empty, so showPicker reports
        // onEmptyList.
        try {
            String json = UiUtils.readStream(activity.getAssets().open(
                    "location.json"));
            data.addAll(JSON.parseObject(json, ProvinceList.class).getList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    protected void showPicker(ArrayList<Province> data) {
        loadingDialog.dismiss();
        if(data.size() > 0) {
            AddressPicker picker = new AddressPicker(activity, data);
            picker.setHideProvince(hideProvince);
            picker.setHideCounty(hideCounty);
            // Column weights sum to 1: two columns at one third and two thirds without counties,
            // otherwise three columns at 2/8, 3/8 and 3/8.
            if (hideCounty) {
                picker.setColumnWeight(1.0 / 3.0, 2.0 / 3.0);
            } else {
                picker.setColumnWeight(2.0 / 8.0, 3.0 / 8.0, 3.0 / 8.0);
            }
            picker.setSelectedItem(province, city, county);
            picker.setOnAddressPickListener(callback);
            picker.show();
        }else{
            callback.onEmptyList();
        }

    }

    /**
     * Picks arrive through the picker's listener, and onEmptyList is called instead when the asset
     * yields no provinces.
     */
    public interface EmptyListCallback extends AddressPicker.OnAddressPickListener{
        void onEmptyList();
    }


}
