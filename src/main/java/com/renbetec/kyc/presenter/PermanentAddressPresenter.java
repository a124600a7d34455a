/*
 * Controls the permanent-address form. An intent extra decides whether the region picker is shown,
 * and the submit button is enabled only when the trimmed detail text is non-empty and a region
 * counts as ready. When the picker is hidden the region is treated as ready from the start, so
 * only the detail text matters.
 */
package com.renbetec.kyc.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.kyc.address.ProvinceLoadTask;
import com.renbetec.kyc.bean.City;
import com.renbetec.kyc.bean.County;
import com.renbetec.kyc.bean.Province;
import com.renbetec.utils.CommonUtils;

public class PermanentAddressPresenter extends ActivityPresenter<PermanentAddressPresenter.PermanentAddressView> {
    /**
     * Becomes true once a region is selected or when the picker is hidden; it is never reset to
     * false here.
     */
    private boolean addressReady = false;
    private boolean pickerShown = true;

    @Override
    public void attach(BaseCoreActivity activity, PermanentAddressView view) {
        super.attach(activity, view);
        Intent intent = activity.getIntent();
        if (intent != null) {
            // A missing extra keeps the default of true, showing the picker.
            pickerShown = intent.getBooleanExtra("address_picker_show", true);
        }
        if (!pickerShown) {
            getView().setAddressPickerVisible(pickerShown);
            addressReady = true;
        }
    }

    public boolean isAddressPickerShown() {
        return pickerShown;
    }

    /**
     * The picker callback below only fills the text view, so addressReady turns true only through
     * this method or a hidden picker.
     */
    public void onAddressSelected() {
        addressReady = true;
        updateSubmitState();
    }

    public void updateSubmitState() {
        // Text is trimmed, so input of only spaces counts as empty and keeps the button disabled.
        if (!TextUtils.isEmpty(getView().getDetailEditText().getText().toString().trim()) && addressReady) {
            getView().getSubmitButton().setEnabled(true);
        } else {
            getView().getSubmitButton().setEnabled(false);
        }
    }

    public void showAddressPicker() {
        // A new task is created on each call, with province and county both left visible.
        ProvinceLoadTask addressTask = new ProvinceLoadTask(getActivity());
        addressTask.setHideProvince(false);
        addressTask.setHideCounty(false);
        addressTask.setCallback(new ProvinceLoadTask.EmptyListCallback() {

            @Override
            public void onEmptyList() {
                CommonUtils.showToastResource(getActivity(), R.string.j6);
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Names are joined with no separator: province plus city, or province alone when
                // the city is also null.
                if (county == null) {
                    getView().getAddressView().setText(province.getName() + (city == null ? "" : city.getName()));
                } else {
                    getView().getAddressView().setText(province.getName() + city.getName() + county.getName());
                }
            }
        });
        addressTask.execute("北京市", "北京市", "东城区");
    }


    public interface PermanentAddressView extends LifecycleHost {

        EditText getDetailEditText();

        void setAddressPickerVisible(boolean addressPickerShown);

        TextView getAddressView();

        Button getSubmitButton();
    }
}
