/*
 * Binds a FooterItem row so that a tap on the row or on either of two inner views starts the login
 * flow from the hosting activity.
 */
package com.renbetec.trade.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.list.ListItemHandler;
import com.renbetec.baselib.viewhandler.list.ListItemViewHolder;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.trade.bean.FooterItem;

public class LoginPromptBinder implements View.OnClickListener, ListItemHandler<FooterItem> {

    @Override
    public int getLayoutId() {
        return R.layout.et;
    }

    @Override
    public void bindView(ListItemViewHolder holder, int position, FooterItem item, ViewGroup parent) {
        // One listener instance serves all three views, and the binder keeps no per-row state.
        holder.getItemView().setOnClickListener(this);
        holder.getViewHelper().findView(R.id.a8_).setOnClickListener(this);
        holder.getViewHelper().findView(R.id.a8a).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Support-library widgets can hand out a TintContextWrapper instead of the activity;
        // unwrapping it first keeps the Activity check below from failing.
        if (context instanceof TintContextWrapper) {
            context = ((TintContextWrapper) context).getBaseContext();
        }
        // Taps whose context is still not an Activity are ignored.
        if (context instanceof Activity) {
            LoginNavigator.loginOrRedirect((Activity) context, null);
        }
    }
}
