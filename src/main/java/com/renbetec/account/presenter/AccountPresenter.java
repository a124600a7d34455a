/*
 * Drives the account screen. When the screen becomes visible and the access check passes, it fills
 * a menu list and an ad list that RecyclerItemAdapters share by reference. It then starts loads
 * for balances, the user's first message, the unread count and activity ads. Several Rx actions
 * and mappers receive this presenter through their create methods, and the package-private methods
 * here take loaded values and write them to the AccountView. Loan figures parsed from the user
 * asset are kept in fields and decide whether the menu gets a loan entry, so the menu is rebuilt
 * whenever a net asset arrives. The presenter is on the EventBus from attachView until
 * onDestroyView and shows the error state on token errors.
 */
package com.renbetec.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.account.activity.FundTransferRecordsActivity;
import com.renbetec.account.entity.ActInfoResponse;
import com.renbetec.account.entity.ActionInfo;
import com.renbetec.account.entity.BalanceDataEx;
import com.renbetec.account.entity.MenuItem;
import com.renbetec.account.entity.UserMessage;
import com.renbetec.account.entity.UserMessageResponse;
import com.renbetec.account.helper.UserMessageCache;
import com.renbetec.account.helper.UserSession;
import com.renbetec.account.ui.AssetDetailsActivity;
import com.renbetec.account.ui.UserChargeActivity;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.HomeActivityEntity;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.index.presenter.IndexPresenter;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.bean.TargetAct;
import com.renbetec.login.bean.User;
import com.renbetec.login.bean.WebTarget;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.login.unread.UnReadManager;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountPresenter extends TrackedPresenter<AccountPresenter.AccountView> {
   /**
    * Reference to the KYC menu entry from the last non-trader build, kept so refreshAssetItems can
    * take that exact object out of the list.
    */
   private MenuItem kycItem;
   private RecyclerItemAdapter assetAdapter;
   private RecyclerItemAdapter adListAdapter;
   /**
    * Loan amounts from the last parsed UserAsset; null until parsed or after clearLoanCache, and
    * any non-null nonzero one adds the loan entry to the menu.
    */
   private BigDecimal loanDisplay;
   private BigDecimal loanBtc;
   private BigDecimal loanLtc;
   /**
    * Titles and icons for the full menu, read by position in step with the ids 0 to 6 given to
    * each MenuItem, so the two arrays must keep the same length and order.
    */
   private int[] titleRes = new int[]{R.string.s1, R.string.c4, R.string.oo, R.string.ov, R.string.uy, R.string.m5, R.string.a30};
   private int[] iconRes = new int[]{R.drawable.a2s, R.drawable.a2t, R.drawable.a3s, R.drawable.a3t, R.drawable.a3d, R.drawable.a3n, R.drawable.a36};
   /**
    * Three-entry title and icon set used for trader accounts.
    */
   private int[] titleResSimple = new int[]{R.string.s1, R.string.a30, R.string.hz};
   private int[] iconResSimple = new int[]{R.drawable.a2s, R.drawable.a36, R.drawable.a39};
   /**
    * Backing lists handed to the adapters in attachView; they are changed in place and never
    * replaced, so the adapters keep seeing them.
    */
   private List<MenuItem> assetItems = new ArrayList<>();
   private List<HomeActivityEntity> adList = new ArrayList<>();

   @Override
   public void attachView(BaseCoreActivity activity, AccountPresenter.AccountView view) {
      super.attachView(activity, view);
      // Adapters are created after super.attachView so getView is available, and each wraps the
      // list field itself.
      this.assetAdapter = new RecyclerItemAdapter(this.assetItems);
      this.getView().setAssetAdapter(this.assetAdapter);
      this.adListAdapter = new RecyclerItemAdapter(this.adList);
      this.getView().setAdListAdapter(this.adListAdapter);
      // Paired with the unregister in onDestroyView; onTokenError only receives events in between.
      EventBus.getDefault().register(this);
   }

   @Override
   public void onDestroyView() {
      EventBus.getDefault().unregister(this);
      super.onDestroyView();
   }

   @Override
   public void onDelayedVisible(boolean visible) {
      super.onDelayedVisible(visible);
      if(visible) {
         // A logged-out user first gets the placeholder state, and the access check below still
         // decides whether content and loads follow.
         if(!UserSession.getInstance().isLoggedIn()) {
            this.showLoadingState();
         }

         // Everything below runs only when the tracker grants access for this activity; otherwise
         // the screen keeps whatever state it had.
         if(AppLifecycleTracker.getInstance().checkAccess(this.getActivity(), AccountConfirmMapper.getInstance())) {
            this.getView().showContent();
            this.getView().showUser(UserSession.getInstance().getUser());
            this.refreshAssetItems();
            // Traders load only the btccny figure; other accounts load both ethcny and btccny,
            // each into its own balance slot through the ethCny flag.
            if(UserSession.getInstance().isTrader()) {
               this.loadAssets("btccny");
            } else {
               this.loadAssets("ethcny");
               this.loadAssets("btccny");
            }

            this.loadUserMessages();
            // The unread count stream is bound to the view's lifecycle on IO, and its result goes
            // to an action built around this presenter.
            UnReadManager.getInstance().getUnreadCount().compose(RxUtils.bindToLifecycleIo(this.getView())).subscribe(CallbackSubscriber.create(AccountIdAction.create(this)));
            this.loadActivityAds();
         }
      }

   }

   /**
    * Shows the balance area only for a positive count; for example 0 hides it and 2 shows it.
    */
   void updateAssetVisibility(Integer count) {
      this.getView().setBalanceVisible(count.intValue() > 0);
   }

   /**
    * Logged-out placeholder: error view, a rebuilt menu, the R.string.vn text in the net-asset
    * slot, then the empty ad state.
    */
   private void showLoadingState() {
      this.getView().showError();
      this.refreshAssetItems();
      this.getView().showNetAsset(this.getString(R.string.vn));
      this.getView().showEmpty();
   }

   private void loadActivityAds() {
      // GET request for activity ads with a fixed type of 6 and client identification fields; the
      // language comes from the current locale.
      GetParams.GetParamsBuilder builder = ParamsFactory.getParams().setUrl(ApiUrls.activityInfo).addParam("type", "6").addParam("userAgent", "M:sampleapp:phone:android").addParam("channel_name", "sample").addParam("version", Integer.valueOf(207)).addParam("deviceId", DeviceInfo.getUniqueId()).addParam("lang", CommonUtils.currentLocaleTag());
      // uId is sent only when the session has a non-empty uid, so logged-out requests omit it.
      if(!TextUtils.isEmpty(UserSession.getInstance().getUid())) {
         builder.addParam("uId", UserSession.getInstance().getUid());
      }

      NetworkClient.getInstance().request(builder.build(), ActInfoResponse.class, LifecycleResponseCallback.create(this.getView(), new ResponseCallback<ActInfoResponse>() {
         @Override
         public void onSuccess(@NonNull ActInfoResponse response) {
            super.onSuccess(response);
            // A logout during the request still yields the empty state, whatever the server
            // returned.
            if(!UserSession.getInstance().isLoggedIn()) {
               AccountPresenter.this.getView().showEmpty();
            } else {
               List<ActionInfo> adItems = response.getAdList();
               if(adItems == null) {
                  AccountPresenter.this.getView().showEmpty();
               } else {
                  // Walking from the end lets remove(index) drop entries without shifting the ones
                  // not yet visited; entries whose getIsShow() is non-zero are removed, so only
                  // those with 0 remain.
                  int index = adItems.size() - 1;

                  // keep only the ads marked as shown
                  while(index >= 0) {
                     ActionInfo info = adItems.get(index);
                     if(info.getIsShow() != 0) {
                        adItems.remove(index);
                     }

                     --index;
                  }

                  if(adItems.isEmpty()) {
                     AccountPresenter.this.getView().showEmpty();
                  } else {
                     AccountPresenter.this.getView().showAdList();
                     // The shared list is refilled in place so the adapter, which holds this same
                     // list, shows the new content after notifyDataSetChanged.
                     AccountPresenter.this.adList.clear();
                     AccountPresenter.this.adList.addAll(adItems);
                     // pad short lists with a placeholder entry
                     if(AccountPresenter.this.adList.size() < 3) {
                        // At most one placeholder is added: 1 filtered ad becomes 2 entries and 2
                        // become 3, while 3 or more stay unpadded.
                        ActionInfo placeholder = new ActionInfo();
                        placeholder.setAdName(AccountPresenter.this.getString(R.string.tm));
                        placeholder.setImg("");
                        AccountPresenter.this.adList.add(placeholder);
                     }

                     AccountPresenter.this.adListAdapter.notifyDataSetChanged();
                     AccountView accountView = AccountPresenter.this.getView();
                     boolean listVisible;
                     // Padding never goes past three entries, so the flag is true only when at
                     // least four ads survive the filter; for example 3 ads give 3 entries and a
                     // false flag.
                     if(AccountPresenter.this.adList.size() > 3) {
                        listVisible = true;
                     } else {
                        listVisible = false;
                     }

                     accountView.setAdListVisible(listVisible);
                  }
               }

            }
         }
      }));
   }

   /**
    * Picks the data source by symbol: ethcny reads the balance summary, and anything else reads
    * the cny user asset, mapped to a net-asset string before delivery. The ethCny flag is passed
    * into the success and error actions so the right slot is updated.
    */
   public void loadAssets(String symbol) {
      boolean ethCny = MarketSymbols.isEthCny(symbol);
      if(ethCny) {
         AccountAssetManager.getInstance().getBalanceSummary(false).compose(RxUtils.bindToLifecycleIo(this.getView())).subscribe(BalanceUpdateAction.create(this, ethCny), BalanceErrorAction.create(this, ethCny));
      } else {
         AccountAssetManager.getInstance().getUserAsset(false, "cny").map(AssetMapper.create(this)).compose(RxUtils.bindToLifecycleIo(this.getView())).subscribe(AccountStringAction.create(this, ethCny), AccountErrorAction.create(this, ethCny));
      }

   }

   /**
    * The net asset is passed through NumberUtils.formatNumberString with 2 before it is shown.
    */
   void onBalanceLoaded(boolean ethCny, BalanceDataEx balance) {
      this.getView().showBalance(ethCny, NumberUtils.formatNumberString(balance.getNetAsset(), 2));
   }

   /**
    * A failed load only asks the view to update visibility for that slot; the error itself is not
    * shown.
    */
   void onBalanceError(boolean ethCny, Throwable error) {
      this.getView().updateVisibility(ethCny);
   }

   /**
    * Stores the three loan amounts as a side effect and returns the net asset string unchanged;
    * the BigDecimal(String) constructor throws on null or non-numeric text, and then no net asset
    * is returned.
    */
   String parseUserAsset(UserAsset asset) {
      this.loanDisplay = new BigDecimal(asset.getLoan_display());
      this.loanBtc = new BigDecimal(asset.getLoan_btc_display());
      this.loanLtc = new BigDecimal(asset.getLoan_ltc_display());
      return asset.getNet_asset();
   }

   /**
    * Rebuilding the menu after each net asset lets the loan entry appear or vanish according to
    * the loan values just parsed.
    */
   void onNetAssetLoaded(boolean ethCny, String netAsset) {
      this.getView().showBalance(ethCny, netAsset);
      this.refreshAssetItems();
   }

   /**
    * Same handling as onBalanceError, for the cny user-asset path.
    */
   void onNetAssetError(boolean ethCny, Throwable error) {
      this.getView().updateVisibility(ethCny);
   }

   /**
    * Fetches messages through the cache with this presenter as the first argument; the net-asset
    * text slot is reused for the message line.
    */
   private void loadUserMessages() {
      UserMessageCache.getInstance().fetchMessages(this, LifecycleResponseCallback.create(this.getView(), new ResponseCallback<UserMessageResponse>() {
         @Override
         public void onStart() {
            super.onStart();
            // The placeholder is shown when the request starts and stays if no usable message
            // arrives.
            AccountPresenter.this.getView().showNetAsset(AccountPresenter.this.getString(R.string.vn));
         }

         @Override
         public void onSuccess(@NonNull UserMessageResponse response) {
            super.onSuccess(response);
            // Only the first message is used, and only when its content is non-null; an empty or
            // missing list keeps the placeholder.
            if(response.getList() != null && response.getList().size() > 0) {
               UserMessage message = response.getList().get(0);
               if(message.getContent() != null) {
                  AccountPresenter.this.getView().showNetAsset(message.getContent().toString());
               }
            }

         }
      }));
   }

   /**
    * Rebuilds assetItems from scratch on every call, so repeated refreshes never duplicate
    * entries; callers must notify the adapter afterwards.
    */
   private void buildAssetItems() {
      this.assetItems.clear();
      // Trader menu: overview, robot chat and transfer records, with ids 0 to 2 taken from the
      // simple arrays.
      if(UserSession.getInstance().isTrader()) {
         List<MenuItem> items = this.assetItems;
         byte noBadge = 0;
         MenuItem item = new MenuItem(0, this.titleResSimple[0], this.iconResSimple[0], noBadge, AssetOverviewClickListener.create(this));
         items.add(item);
         items = this.assetItems;
         item = new MenuItem(1, this.titleResSimple[1], this.iconResSimple[1], 0, RobotChatClickListener.create(this));
         items.add(item);
         items = this.assetItems;
         item = new MenuItem(2, this.titleResSimple[2], this.iconResSimple[2], 0, FundTransferRecordsClickListener.create(this));
         items.add(item);
      } else {
         List<MenuItem> items = this.assetItems;
         byte noBadge = 0;
         // Full menu: the ids follow the array positions, so leaving out the loan entry leaves a
         // gap between ids 3 and 5.
         MenuItem item = new MenuItem(0, this.titleRes[0], this.iconRes[0], noBadge, AssetDetailsClickListener.create(this));
         items.add(item);
         items = this.assetItems;
         // This is the only entry whose fourth argument is non-zero (R.drawable.r_); the rest pass
         // 0.
         item = new MenuItem(1, this.titleRes[1], this.iconRes[1], R.drawable.r_, AssetTransferClickListener.create(this));
         items.add(item);
         // Kept in kycItem as well as in the list so refreshAssetItems can remove this exact
         // object.
         this.kycItem = new MenuItem(2, this.titleRes[2], this.iconRes[2], 0, RealNameClickListener.create(this));
         items = this.assetItems;
         item = this.kycItem;
         items.add(item);
         items = this.assetItems;
         item = new MenuItem(3, this.titleRes[3], this.iconRes[3], 0, ChargeClickListener.create(this));
         items.add(item);
         // the loan entry is only shown while a loan is outstanding
         if(this.loanDisplay != null && this.loanDisplay.compareTo(BigDecimal.ZERO) != 0 || this.loanBtc != null && this.loanBtc.compareTo(BigDecimal.ZERO) != 0 || this.loanLtc != null && this.loanLtc.compareTo(BigDecimal.ZERO) != 0) {
            items = this.assetItems;
            item = new MenuItem(4, this.titleRes[4], this.iconRes[4], 0, SpotHelpClickListener.create(this));
            items.add(item);
         }

         items = this.assetItems;
         item = new MenuItem(5, this.titleRes[5], this.iconRes[5], 0, WebHelpClickListener.create(this));
         items.add(item);
         items = this.assetItems;
         item = new MenuItem(6, this.titleRes[6], this.iconRes[6], 0, CustomerServiceClickListener.create(this));
         items.add(item);
      }
   }

   /**
    * Opens AssetDetailsActivity behind a login check with assets_type 0, which
    * AssetDetailsPresenter reads as its starting tab, btccny.
    */
   void onClickAssetOverview(View view) {
      Bundle bundle = new Bundle();
      bundle.putInt("assets_type", 0);
      LoginNavigator.loginOrRedirect(this.getActivity(), new TargetAct(AssetDetailsActivity.class, bundle));
   }

   void onClickRobotChat(View view) {
      UdeskSDKManager.getInstance().showRobotOrConversation(this.getActivity());
   }

   void onClickFundTransferRecords(View view) {
      Intent intent = new Intent(this.getActivity(), FundTransferRecordsActivity.class);
      this.getActivity().startActivity(intent);
   }

   /**
    * Same target as onClickAssetOverview: the asset details screen on tab 0.
    */
   void onClickAssetDetails(View view) {
      Bundle bundle = new Bundle();
      bundle.putInt("assets_type", 0);
      LoginNavigator.loginOrRedirect(this.getActivity(), new TargetAct(AssetDetailsActivity.class, bundle));
   }

   void onClickAssetTransfer(View view) {
      AccountAssetTransferActivity.launch(this.getActivity());
   }

   /**
    * Goes through the login check first; RealNameTarget then starts the KYC flow.
    */
   void onClickRealName(View view) {
      LoginNavigator.loginOrRedirect(this.getActivity(), new AccountPresenter.RealNameTarget());
   }

   void onClickCharge(View view) {
      // Uses the ChargeCoinTarget from IndexPresenter, not the nested one declared below.
      LoginNavigator.loginOrRedirect(this.getActivity(), new IndexPresenter.ChargeCoinTarget());
   }

   void onClickSpotHelp(View view) {
      // The literal is non-empty, so the url is always ApiUrls.spotHelp with cny_cny appended.
      String baseUrl = ApiUrls.spotHelp;
      String url = baseUrl;
      if(!TextUtils.isEmpty("cny_cny")) {
         url = baseUrl + "cny_cny";
      }

      LoginNavigator.loginOrRedirect(this.getActivity(), new WebTarget((String)null, url, this.getActivity().getString(R.string.ih), true));
      // Click tracking fires right after navigation is requested, whether or not login is needed.
      StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_TRADE_SPOTPRY_CLICK, StatisticsConstants.typeKey, StatisticsConstants.tradePage);
   }

   void onClickWebHelp(View view) {
      LoginNavigator.loginOrRedirect(this.getActivity(), new WebTarget(this.getActivity().getResources().getString(R.string.m5), ApiUrls.webHelp, this.getActivity().getResources().getString(R.string.ih), false));
   }

   /**
    * Opens the same Udesk robot or conversation screen as the trader menu's robot chat entry.
    */
   void onClickCustomerService(View view) {
      UdeskSDKManager.getInstance().showRobotOrConversation(this.getActivity());
   }

   /**
    * Both branches rebuild and notify; when KYC is no longer needed the KYC entry is removed
    * before notifying, so the full menu shrinks by one.
    */
   public void refreshAssetItems() {
      if(KycStatusManager.getInstance().needsKyc()) {
         this.buildAssetItems();
         this.assetAdapter.notifyDataSetChanged();
      } else {
         this.buildAssetItems();
         this.assetItems.remove(this.kycItem);
         this.assetAdapter.notifyDataSetChanged();
      }

   }

   /**
    * Clearing the loan values hides the loan entry on the next rebuild until parseUserAsset runs
    * again.
    */
   public void clearLoanCache() {
      this.loanBtc = this.loanDisplay = this.loanLtc = null;
   }

   /**
    * Starts an unread-count fetch and opens the loan help page behind the login check; neither
    * waits for the other.
    */
   public void openHelpPage() {
      UnReadManager.getInstance().getUnreadCount().compose(RxUtils.bindToLifecycleIo(this.getView())).subscribe(CallbackSubscriber.create(AccountChargeAction.getInstance()));
      LoginNavigator.loginOrRedirect(this.getActivity(), new WebTarget(this.getString(R.string.a2x), ApiUrls.loanHelp, this.getString(R.string.ih), true));
   }

   // Access callback for a locked app with nobody logged in: the logged-out state is already shown.
   static void confirmCharge() {
   }

   // clears the unread state once there is something unread
   static void onUnreadCountLoaded(Integer count) {
      if(count.intValue() > 0) {
         UnReadManager.getInstance().markAllRead();
      }
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   @Keep
   public void onTokenError(ErrorEvent event) {
      // Token errors arrive on the main thread, and the error state is shown only while a view is
      // attached and active.
      if(this.getView() != null && this.getView().isActive()) {
         this.getView().showError();
      }

   }

   /**
    * Serializable login target whose show hands the charge runnable to
    * KycStatusManager.runIfVerified.
    */
   public static class ChargeCoinTarget implements LoginTarget, Serializable {
      private static final long serialVersionUID = -1700028662690281469L;

      @Override
      public void show(Activity activity) {
         KycStatusManager.getInstance().runIfVerified(activity, AccountChargeRunnable.create(activity));
      }

      /**
       * Opens the charge screen and records the home deposit click event.
       */
      static void openUserCharge(Activity activity) {
         activity.startActivity(new Intent(activity, UserChargeActivity.class));
         StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_HOME_DEPOSITCOIN_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
      }
   }

   public static class RealNameTarget implements LoginTarget, Serializable {
      private static final long serialVersionUID = -3066976846002978980L;

      @Override
      public void show(Activity activity) {
         KycStatusManager.getInstance().startKycFlow(activity);
      }
   }

   /**
    * Screen contract the presenter writes to; the ethCny flag in showBalance and updateVisibility
    * selects which balance slot is affected.
    */
   public interface AccountView extends LifecycleHost {
      void setAssetAdapter(RecyclerItemAdapter adapter);

      void showUser(User user);

      void showNetAsset(String text);

      void updateVisibility(boolean ethCny);

      void showBalance(boolean ethCny, String netAsset);

      void setAdListAdapter(RecyclerItemAdapter adapter);

      void setAdListVisible(boolean visible);

      void setBalanceVisible(boolean visible);

      void showContent();

      void showError();

      void showEmpty();

      void showAdList();
   }
}
