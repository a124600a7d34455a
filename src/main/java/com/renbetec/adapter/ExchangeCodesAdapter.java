/*
 * Lists exchange codes by name and marks the row whose code equals selectedCode by showing a flag
 * icon and putting the name text in selected state. setCodes and setSelectedCode only store values
 * that getView reads later; neither calls notifyDataSetChanged.
 */
package com.renbetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.entity.ExchangeCodes;

import java.util.List;

public class ExchangeCodesAdapter extends BaseAdapter {

    private List<ExchangeCodes> codes;
    private String selectedCode;
    private Context context;

    public ExchangeCodesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return codes != null ? codes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeCodes exchangeCodes = codes.get(position);
        // A fresh row is inflated on every call and convertView is ignored, so no recycled row can
        // carry a hidden divider or a check mark into another position.
        convertView = LayoutInflater.from(context).inflate(R.layout.ev, parent, false);
        TextView tvName = (TextView) convertView.findViewById(R.id.a8e);
        tvName.setText(exchangeCodes.getName());
        View line_v = convertView.findViewById(R.id.a8g);
        // Only the last row hides its divider; with 3 codes that is position 2.
        if (position == codes.size() - 1) {
            line_v.setVisibility(View.GONE);
        }
        ImageView flagImage = (ImageView) convertView.findViewById(R.id.a8f);
        // A null or empty selectedCode marks no row, even when an entry's code is empty.
        if (selectedCode != null && !selectedCode.equals("") && selectedCode.equals(exchangeCodes.getCode())) {
            updateCheckState(true, tvName, flagImage);
        } else {
            updateCheckState(false, tvName, flagImage);

        }
        return convertView;
    }

    public void setCodes(List<ExchangeCodes> codes) {
        this.codes = codes;
    }

    public void setSelectedCode(String code) {
        this.selectedCode = code;
    }

    public void updateCheckState(boolean isChecked, TextView tv, ImageView iv) {
        if (isChecked) {
            iv.setVisibility(View.VISIBLE);
            tv.setSelected(true);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so unchecked rows keep the same
            // layout as the checked one.
            iv.setVisibility(View.INVISIBLE);
            tv.setSelected(false);
        }
    }
}
