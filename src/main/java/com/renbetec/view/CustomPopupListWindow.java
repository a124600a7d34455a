/*
 * A dropdown popup that lists ExchangeCodes and reports the tapped row to a callback. The
 * constructor builds the popup, list and adapter at once. Callers then pass the data with
 * setListData, push it into the adapter with notifyDataSetChanged, mark the current code with
 * setSymbolCode, and show the popup under an anchor with showListView. A tapped row is marked as
 * selected and handed to the listener, but the popup does not close itself here.
 */
package com.renbetec.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renbetec.R;
import com.renbetec.adapter.ExchangeCodesAdapter;
import com.renbetec.entity.ExchangeCodes;

import java.util.List;

public class CustomPopupListWindow implements View.OnClickListener {
    private Activity mContext;
    private OnPopClickListener mOnPopClickListener;
    private PopupWindow popupWindow;
    private ListView mListView;
    private View mShareView;

    private ExchangeCodesAdapter exchangeCodeAdapter;

    /**
     * The item click indexes into this list, so setListData must be called before any row can be
     * tapped, and the list must match what the adapter was given.
     */
    private List<ExchangeCodes> listData;

    public interface OnPopClickListener {
        void onPopClickListenerAction(ExchangeCodes exchangeCodes);
    }

    public CustomPopupListWindow(Activity activity, OnPopClickListener onPopClickListener) {

        mContext = activity;
        mOnPopClickListener = onPopClickListener;
        createPopupWindow();
    }

    public void createPopupWindow() {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.gp, null);
        popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // Together with outside-touchable, the background drawable lets touches outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        mListView = (ListView) v.findViewById(R.id.zr);

        // Tapping this view dismisses the popup through onClick.
        mShareView = v.findViewById(R.id.acc);
        mShareView.setOnClickListener(this);
        exchangeCodeAdapter = new ExchangeCodesAdapter(mContext);

        mListView.setAdapter(exchangeCodeAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listData directly, so its order must match the rows the
                // adapter shows.
                ExchangeCodes exchangeCode = listData.get(position);
                exchangeCodeAdapter.setSelectedCode(exchangeCode.getCode());
                exchangeCodeAdapter.notifyDataSetChanged();
                mOnPopClickListener.onPopClickListenerAction(exchangeCode);
            }

        });

    }

    /**
     * Only updates the selection in the adapter; the rows redraw on the next notifyDataSetChanged.
     */
    public void setSymbolCode(String code) {
        exchangeCodeAdapter.setSelectedCode(code);
    }

    public void showListView(View view) {
        popupWindow.showAsDropDown(view);
    }

    public void setListData(List<ExchangeCodes> listData) {
        this.listData = listData;
    }

    public void notifyDataSetChanged() {
        // The adapter receives the current listData here, not in setListData, so new data appears
        // only after this call.
        exchangeCodeAdapter.setCodes(listData);
        exchangeCodeAdapter.notifyDataSetChanged();
    }

    public void dismiss() {
        // Any exception from dismissing is printed and swallowed, so callers need not guard the
        // call.
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
