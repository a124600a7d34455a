/*
 * Top-level trading screen: a three-tab bar, a price title, a symbol picker popup and a link to
 * the market chart, with a TradePresenter choosing the current child fragment. Tab picks and popup
 * picks go to the presenter, which calls back through the PresenterView methods to set the title,
 * reselect tabs and record the displayed fragment. Key events pass down to that child, the app
 * bar's offset is cached for callers, and a global layout listener on the activity's root view
 * detects the soft keyboard and reports changes to a KeyboardListener.
 */
package com.renbetec.trade.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.trade.presenter.TradePresenter;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.RxUtils;
import com.renbetec.view.CustomPopupListWindow;

import java.util.List;

import rx.Observable;

public class TradeFragment extends LifecycleFragment implements AppBarLayout.OnOffsetChangedListener, TradePresenter.PresenterView, KeyEventHandler, CustomPopupListWindow.OnPopClickListener {
   private TextView priceView;
   private ImageView arrowView;
   private TabLayout tabLayout;
   private LinearLayout marketLayout;
   private RelativeLayout anchorLayout;
   private AppBarLayout appBarLayout;
   /**
    * Last offset from the AppBarLayout, in pixels: 0 when fully expanded and negative as it
    * collapses.
    */
   private int verticalOffset;
   private CustomPopupListWindow symbolPopup;
   /**
    * Child fragment last reported through displayFragment; while it is null, key events go
    * unhandled.
    */
   private Fragment currentFragment;
   private ImageView symbolSwitchIcon;
   private TradeFragment.KeyboardListener keyboardListener;
   /**
    * Previous keyboard state, kept so the listener hears only changes, not every layout pass.
    */
   private boolean keyboardShown = false;
   /**
    * First child of the activity's content view, set by registerLayoutListener; the layout
    * listener sits on its tree, so onDestroyView must detach it.
    */
   private View rootView = null;
   /**
    * Kept in a field so the same instance can be removed later; a new lambda would not match the
    * registered one.
    */
   private ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
      this.checkKeyboardVisibility();
   };

   @Override
   protected FragmentPresenter createPresenter() {
      return this.newTradePresenter();
   }

   @Override
   protected IView createView() {
      return this.getViewCallback();
   }

   /**
    * Protected hooks that createView and createPresenter go through, letting a subclass supply its
    * own view callback or presenter.
    */
   protected TradePresenter.PresenterView getViewCallback() {
      return this;
   }

   protected TradePresenter newTradePresenter() {
      return new TradePresenter();
   }

   @Override
   protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.dw, container, false);
   }

   @Override
   protected void initContentViews() {
      super.initContentViews();
      // Tabs are added in this order, so positions 0, 1 and 2 are the ones onTabSelected and
      // selectTab use below.
      this.tabLayout = (TabLayout)this.mViewHelper.findView(R.id.a2b);
      this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.sm));
      this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.rs));
      this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.v6));
      this.priceView = (TextView)this.mViewHelper.findView(R.id.jc);
      this.arrowView = (ImageView)this.mViewHelper.findView(R.id.iq);
      this.marketLayout = (LinearLayout)this.mViewHelper.findView(R.id.jb);
      this.symbolSwitchIcon = (ImageView)this.mViewHelper.findView(R.id.ir);
      this.anchorLayout = (RelativeLayout)this.mViewHelper.findView(R.id.in);
      this.appBarLayout = (AppBarLayout)this.mViewHelper.findView(R.id.kf);
      // First color is the unselected text, second the selected; tab 0's selected color is set
      // here to match the starting tab.
      this.tabLayout.setTabTextColors(ContextCompat.getColor(this.getContext(), R.color.bu), ContextCompat.getColor(this.getContext(), R.color.b));
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The first tab added is already selected, so select() raises no onTabSelected; the
      // presenter is therefore told about tab 0 directly.
      this.tabLayout.getTabAt(0).select();
      ((TradePresenter)this.getPresenter()).selectTab(0);
   }

   @Override
   public void onDestroyView() {
      // The listener lives on the activity's view tree, which outlives this fragment's views; left
      // in place, layout passes would keep calling checkKeyboardVisibility after the views are
      // gone.
      if (this.rootView != null) {
         this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
         this.rootView = null;
      }

      super.onDestroyView();
   }

   @Override
   protected void initData() {
      this.appBarLayout.addOnOffsetChangedListener(this);
      this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabReselected(TabLayout.Tab tab) {
         }

         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            // Unselected text stays color bu for every tab; only the selected color follows the
            // position, and every position past 1 shares f_.
            if (tab.getPosition() == 0) {
               TradeFragment.this.tabLayout.setTabTextColors(ContextCompat.getColor(TradeFragment.this.getContext(), R.color.bu), ContextCompat.getColor(TradeFragment.this.getContext(), R.color.b));
            } else if (tab.getPosition() == 1) {
               TradeFragment.this.tabLayout.setTabTextColors(ContextCompat.getColor(TradeFragment.this.getContext(), R.color.bu), ContextCompat.getColor(TradeFragment.this.getContext(), R.color.a));
            } else {
               TradeFragment.this.tabLayout.setTabTextColors(ContextCompat.getColor(TradeFragment.this.getContext(), R.color.bu), ContextCompat.getColor(TradeFragment.this.getContext(), R.color.f_));
            }

            ((TradePresenter)TradeFragment.this.getPresenter()).selectTab(tab.getPosition());
         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab) {
         }
      });
      // Tapping the market bar loads the symbols and opens the picker popup; the switch icon opens
      // the market chart screen.
      this.marketLayout.setOnClickListener((v) -> {
         this.onRefreshClick(v);
      });
      this.symbolSwitchIcon.setOnClickListener((v) -> {
         this.onMarketClick(v);
      });
      // If the content view has no child yet, rootView stays null and no keyboard detection is set
      // up.
      this.registerLayoutListener();
   }

   /**
    * Loads the symbol list and shows it in the picker popup; nothing else is refreshed here.
    */
   void onRefreshClick(View view) {
      this.loadSymbols();
   }

   /**
    * Needs a current exchange code from SymbolConfig; with none, only a toast shows and neither
    * the chart screen nor the tracking event starts.
    */
   void onMarketClick(View view) {
      Intent intent = new Intent(this.getActivity(), MarketInfoActivity.class);
      ExchangeCodes exchangeCodes = SymbolConfig.getInstance().getExchangeCodes();
      if (exchangeCodes == null) {
         CommonUtils.showToastResource(this.getActivity(), R.string.mh);
      } else {
         intent.putExtra("symbolId", exchangeCodes.getCode());
         intent.putExtra("market_title", exchangeCodes.getName());
         intent.putExtra("url", exchangeCodes.getSlowQuodation());
         intent.putExtra("fasturl", exchangeCodes.getFastQuotation());
         intent.putExtra("fromTrade", true);
         this.startActivity(intent);
         StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_KLINE_CLICK, StatisticsConstants.typeKey, StatisticsConstants.tradePage);
      }

   }

   public void setKeyboardListener(TradeFragment.KeyboardListener listener) {
      this.keyboardListener = listener;
   }

   /**
    * The first child of android.R.id.content is the root of the activity's own layout.
    */
   private void registerLayoutListener() {
      ViewGroup contentView = (ViewGroup)this.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
      if (contentView != null && contentView.getChildCount() > 0) {
         this.rootView = contentView.getChildAt(0);
      }

      if (this.rootView != null) {
         // Removing before adding keeps repeated calls from registering the same listener twice.
         this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
         this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
      }

   }

   /**
    * Keypad height is the root height minus the visible frame height: with a 2000 px root and an
    * 1100 px frame, 900 exceeds 400 and the keyboard counts as shown, while a 1900 px frame gives
    * 100 and counts as hidden. Only a change of state is reported.
    */
   void checkKeyboardVisibility() {
      Rect r = new Rect();
      this.rootView.getWindowVisibleDisplayFrame(r);
      int screenHeight = this.rootView.getRootView().getHeight();
      int keypadHeight = screenHeight - (r.bottom - r.top);
      boolean preShown = this.keyboardShown;
      // The keyboard counts as shown when it covers more than a fifth of the screen
      this.keyboardShown = keypadHeight > screenHeight / 5;
      if (preShown != this.keyboardShown && this.keyboardListener != null) {
         this.keyboardListener.onKeyboardToggle(this.keyboardShown);
      }

   }

   /**
    * Flattens each sorted code list into single codes, keeps every code for non-traders but only
    * codes in getNegativeCodes for traders, and regathers them with toList, which emits only once
    * its source completes. The list is composed with RxUtils.bindToLifecycleIo for this view and
    * handed to showSymbolPopup.
    */
   protected void loadSymbols() {
      ExchangeCodesRepository.getInstance().observeSortedCodes().flatMap((respData) -> {
         return Observable.from((List)respData);
      }).filter((exchangeCodes) -> {
         return !UserSession.getInstance().isTrader() || ExchangeCodesRepository.getInstance().getNegativeCodes().contains(((ExchangeCodes)exchangeCodes).getCode());
      }).toList().compose(RxUtils.bindToLifecycleIo(this.getViewCallback())).subscribe(CallbackSubscriber.create((data) -> {
         this.showSymbolPopup((List)data);
      }));
   }

   /**
    * A null or empty list only shows a toast. The popup is built once and reused; each showing
    * marks the current code (the full exchange code for traders, the plain symbol otherwise) and
    * then replaces its data.
    */
   void showSymbolPopup(List list) {
      if (list != null && !list.isEmpty()) {
         if (this.symbolPopup == null) {
            this.symbolPopup = new CustomPopupListWindow(this.getActivity(), this);
         }

         this.symbolPopup.showListView(this.anchorLayout);
         if (UserSession.getInstance().isTrader()) {
            this.symbolPopup.setSymbolCode(SymbolConfig.getInstance().getExchangeCodesFull().getCode());
         } else {
            this.symbolPopup.setSymbolCode(SymbolConfig.getInstance().getSymbol());
         }

         this.symbolPopup.setListData(list);
         this.symbolPopup.notifyDataSetChanged();
      } else {
         CommonUtils.showToastResource(this.getActivity(), R.string.mh);
      }

   }

   /**
    * Returns false when no child is current or it does not handle keys; otherwise returns the
    * child's own answer.
    */
   @Override
   public boolean onKeyEvent(int keyCode, KeyEvent event) {
      return this.currentFragment == null || !(this.currentFragment instanceof KeyEventHandler) ? false : ((KeyEventHandler)this.currentFragment).onKeyEvent(keyCode, event);
   }

   @Override
   public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
      this.verticalOffset = i;
   }

   @Override
   public void setTitle(String title) {
      this.priceView.setText(title);
   }

   @Override
   public void resetTabs() {
      // Jumps back to tab 0 unless the current child is the spot fragment.
      if (!(this.currentFragment instanceof TradeSpotFragment)) {
         this.tabLayout.getTabAt(0).select();
      }

   }

   @Override
   public void displayFragment(Fragment fragment) {
      // Only records the fragment for key forwarding and getCurrentFragment; no fragment
      // transaction happens here.
      this.currentFragment = fragment;
   }

   @Override
   public Fragment getCurrentFragment() {
      return this.currentFragment;
   }

   @Override
   public void setTabIndex(int i) {
      this.tabLayout.getTabAt(i).select();
   }

   @Override
   public void onPopClickListenerAction(ExchangeCodes exchangeCodes) {
      // The popup is dismissed and the arrow drawable reset only when the popup exists, but the
      // presenter switches to the picked codes in every case.
      if (this.symbolPopup != null) {
         this.symbolPopup.dismiss();
         this.arrowView.setBackgroundResource(R.drawable.tf);
      }

      ((TradePresenter)this.getPresenter()).switchExchangeCodes(exchangeCodes);
   }

   public AppBarLayout getAppBarLayout() {
      return this.appBarLayout;
   }

   /**
    * Cached by onOffsetChanged; 0 until the app bar first reports.
    */
   public int getVerticalOffset() {
      return this.verticalOffset;
   }

   /**
    * Receives true when the keyboard appears and false when it hides, once per change.
    */
   public interface KeyboardListener {
      void onKeyboardToggle(boolean shown);
   }
}
