/*
 * Renders one country row in a list, showing its code and either its Chinese or English name
 * depending on the device locale. Tapping a row returns the chosen name and id to the caller as an
 * activity result and closes the picker. The item view's context must be an Activity, because the
 * click handler casts it.
 */
package com.renbetec.kyc.viewhandler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.list.ListItemHandler;
import com.renbetec.baselib.viewhandler.list.ListItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.entity.Country;
import com.renbetec.utils.CommonUtils;

public class CountryItemBinder implements ListItemHandler<Country> {

    @Override
    public int getLayoutId() {
        return R.layout.cm;
    }

    @Override
    public void bindView(final ListItemViewHolder holder, int position, final Country country, ViewGroup parent) {
        ViewFinder viewFinder = holder.getViewHelper();
        TextView countryName = (TextView) viewFinder.findView(R.id.xe);
        TextView countryCode = (TextView) viewFinder.findView(R.id.xf);
        countryName.setText(CommonUtils.isChineseLocale(holder.getItemView().getContext()) ? country.getCountriesZ() : country.getCountriesE());
        countryCode.setText(country.getCode());
        // A new listener replaces the old one on each bind, so recycled rows report their current
        // country.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The locale is checked again at click time, so the returned name follows the
                // locale at the moment of the tap.
                String countryNameStr = CommonUtils.isChineseLocale(holder.getItemView().getContext()) ? country.getCountriesZ() : country.getCountriesE();
                int countryId = country.getId();
                Intent intent = new Intent();
                intent.putExtra("country_name", countryNameStr);
                // The id is sent as a String extra, so 12 becomes "12", and receivers must read it
                // with getStringExtra.
                intent.putExtra("country_id", "" + countryId);
                Activity activity = (Activity) holder.getItemView().getContext();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }
}
