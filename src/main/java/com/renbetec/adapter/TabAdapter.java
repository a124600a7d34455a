/*
 * Shows a row of text tabs from a string list, styling the tab at selectedPosition as highlighted
 * and the others with one of two unselected looks chosen by FeatureFlags.flagOne. Row views are
 * recycled through a ViewHolder kept in the view tag, and setSelectedPosition stores the new index
 * then notifies so every visible tab rebinds.
 */
package com.renbetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.activity.FeatureFlags;

import java.util.List;

public class TabAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * Starts at 0, so the first tab is highlighted until changed; -1 makes bindItem set only the
     * text and leave colors and background as they were.
     */
    private int selectedPosition = 0;

    public TabAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Every view inflated below gets its ViewHolder as tag, so a recycled convertView can be
        // cast back safely.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.el, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        bindItem(position, viewHolder);
        return convertView;
    }

    /**
     * Sets both color and background on every branch, so a recycled view never keeps a stale
     * highlight while selectedPosition is not -1.
     */
    private void bindItem(int position, ViewHolder viewHolder) {
        viewHolder.textView.setText(items.get(position));
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.g0));
                viewHolder.textView.setBackgroundResource(R.drawable.db);
            } else {
                // Unselected tabs use the alternate colors when FeatureFlags.flagOne (night mode) is on.
                if (FeatureFlags.flagOne) {
                    viewHolder.textView.setTextColor(context.getResources().getColor(R.color.e0));
                    viewHolder.textView.setBackgroundResource(R.drawable.dd);
                } else {
                    viewHolder.textView.setTextColor(context.getResources().getColor(R.color.ee));
                    viewHolder.textView.setBackgroundResource(R.drawable.dc);
                }
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Notifying makes each visible tab go through getView again, which clears the old
        // highlight and draws the new one.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textView;

        ViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.a7i);
        }
    }

}
