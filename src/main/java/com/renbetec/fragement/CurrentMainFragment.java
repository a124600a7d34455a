/*
 * Order page with three radio tabs that swap child fragments in container R.id.zz: current orders
 * (zo), plan orders (zp) and history orders (zq). bindViews wires the tab group during view setup;
 * after that the check listener does all switching, and lifecycle callbacks force the
 * current-orders tab by clearing and rechecking the group. Plan-tab visibility follows the user's
 * trader status and the active symbol, rechecked on resume and on each ExchangeChangedEvent
 * received while started.
 */
package com.renbetec.fragement;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.empty.EmptyFragment;
import com.renbetec.event.ExchangeChangedEvent;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.FragmentUtils;
import com.renbetec.utils.IntValueHolder;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 当前委托
 */
public class CurrentMainFragment extends EmptyFragment {

    private View rootView;
    public RadioGroup tabGroup;
    private RadioButton secondTab;
    private RadioButton thirdTab;
    /**
     * Last tab id acted on, used to skip repeat selections; becomes -1 when the group is cleared.
     */
    private int checkedId;
    private FragmentManager childFragmentManager;

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dk, container, false);
        return rootView;
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        bindViews();
    }

    @Override
    protected void showDefaultTab() {
        super.showDefaultTab();
        // Relies on childFragmentManager set in bindViews, so initFragmentViews must have run
        // first.
        FragmentUtils.showFragment(getActivity(), childFragmentManager, CurrentOrderFragment.class, R.id.zz, CurrentOrderFragment.class.getName());
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // RadioGroup.clearCheck reports -1, which resets checkedId, so a clear before
            // check(zo) lets the first tab show again instead of being skipped. Example: checkedId
            // is zo, clearCheck sets it to -1, and check(zo) then passes this test.
            if (i == checkedId)
                return;
            if (i == R.id.zo) {//当前委托
                FragmentUtils.showFragment(getActivity(), childFragmentManager, CurrentOrderFragment.class, R.id.zz, CurrentOrderFragment.class.getName());
            } else if (i == R.id.zp) {
                // For ltcusd no plan fragment is shown, yet checkedId still records zp.
                if (!"ltcusd".equals(SymbolConfig.getInstance().getSymbol()))
                    FragmentUtils.showFragment(getActivity(), childFragmentManager, PlanOrderFragment.class, R.id.zz, PlanOrderFragment.class.getName());
            } else if (i == R.id.zq) {
                FragmentUtils.showFragment(getActivity(), childFragmentManager, HistoryOrderFragment.class, R.id.zz, HistoryOrderFragment.class.getName());
            }
            checkedId = i;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears the selection; showing rechecks the first tab, which after the clear
        // reloads CurrentOrderFragment.
        if (hidden) {
            tabGroup.clearCheck();
        } else {
            tabGroup.check(R.id.zo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The plan tab is hidden for traders and for btcusd and ethcny; any other case shows it.
        if (UserSession.getInstance().isTrader()) {
            secondTab.setVisibility(View.GONE);
        } else if ("btcusd".equals(SymbolConfig.getInstance().getSymbol())) {
            secondTab.setVisibility(View.GONE);
        } else if ("ethcny".equals(SymbolConfig.getInstance().getSymbol())) {
            secondTab.setVisibility(View.GONE);
        } else secondTab.setVisibility(View.VISIBLE);

        // A holder value of 3 skips the reset to the first tab for this one resume only, because
        // the value is set back to 0 right after.
        if (IntValueHolder.value != 3) {
            tabGroup.clearCheck();
            tabGroup.check(R.id.zo);
        }
        IntValueHolder.value = 0;
    }

    private void bindViews() {
        childFragmentManager = getChildFragmentManager();
        tabGroup = (RadioGroup) rootView.findViewById(R.id.zn);
        secondTab = (RadioButton) rootView.findViewById(R.id.zp);
        thirdTab = (RadioButton) rootView.findViewById(R.id.zq);
        tabGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Subscribe
    @Keep
    public void onEvent(ExchangeChangedEvent event) {
        // Same rules as onResume, but judged against the event's symbol rather than SymbolConfig.
        if ("btcusd".equals(event.getSymbol())) {
            secondTab.setVisibility(View.GONE);
        } else if ("ethcny".equals(event.getSymbol())) {
            secondTab.setVisibility(View.GONE);
        } else if (UserSession.getInstance().isTrader()) {
            secondTab.setVisibility(View.GONE);
        } else {
            secondTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field through reflection; if the
            // field is missing or inaccessible, the fragment crashes with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
