/*
 * Backs the asset details screen. The tab index comes from the assets_type intent extra, and each
 * tab selection loads either a balance summary or a cny or usd user asset for its trading pair.
 * Loaded user assets store three loan amounts that loadBlustInfo reads to decide whether a blust
 * request is needed, so onLoanLoaded must run before it. Blust results are kept per market and
 * exposed through getters. The screen finishes when the user is found logged out on resume or when
 * a token error arrives on the EventBus, which it joins in attachView and leaves in onDestroy.
 */
package com.renbetec.account.presenter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.renbetec.R;
import com.renbetec.account.entity.BalanceDataEx;
import com.renbetec.account.entity.BlustInfo;
import com.renbetec.account.entity.BlustInfoResponse;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.RxUtils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssetDetailsPresenter extends ActivityPresenter<AssetDetailsPresenter.AssetDetailsView> {
   private BigDecimal loanDisplay;
   private BigDecimal loanBtc;
   private BigDecimal loanLtc;
   /**
    * Loaded from string arrays in attachView; titles is indexed by selectedIndex, so every
    * reachable tab index needs an entry.
    */
   private String[] symbolNames;
   private String[] titles;
   /**
    * Last blust responses for each market, null until a request for that market succeeds.
    */
   private BlustInfo usdBlustInfo;
   private BlustInfo cnyBlustInfo;
   private int selectedIndex;

   @Override
   public void attachView(BaseCoreActivity activity, AssetDetailsPresenter.AssetDetailsView view) {
      super.attachView(activity, view);
      EventBus.getDefault().register(this);
      // Without an intent or the extra, the index stays 0, the btccny tab.
      if(this.getActivity().getIntent() != null) {
         this.selectedIndex = this.getActivity().getIntent().getIntExtra("assets_type", 0);
      }

      this.symbolNames = this.getResources().getStringArray(R.array.b);
      this.titles = this.getResources().getStringArray(R.array.a);
      this.getView().showTitle(this.titles[this.selectedIndex]);
      this.getView().showSelectedIndex(this.selectedIndex);
      this.getView().showTabIndex(this.selectedIndex);
      // setSelectedIndex repeats the three view updates and also starts the first balance load.
      this.setSelectedIndex(this.selectedIndex);
   }

   @Override
   public void onResume() {
      super.onResume();
      // The screen finishes on every resume that finds no logged-in session.
      if(!UserSession.getInstance().isLoggedIn()) {
         this.getActivity().finish();
      }

   }

   public void loadTradingPair(int index) {
      String symbol = "btccny";
      // Maps the tab index to a symbol: 0 is btccny, 1 is ethcny, 2 is btcusd, and any other index
      // falls back to btccny.
      switch(index) {
      case 0:
         symbol = "btccny";
         break;
      case 1:
         symbol = "ethcny";
         break;
      case 2:
         symbol = "btcusd";
         break;
      default:
         break;
      }

      this.loadBalanceForSymbol(symbol);
   }

   public void loadBalanceForSymbol(String symbol) {
      // ethcny reads the balance summary; other symbols read the user asset in cny for cny pairs
      // and in usd otherwise, so btcusd asks for usd.
      if(MarketSymbols.isEthCny(symbol)) {
         AccountAssetManager.getInstance().getBalanceSummary(true).compose(RxUtils.bindToLifecycleIo(this.getView())).subscribe(CallbackSubscriber.create(BalanceDataAction.create(this)));
      } else {
         String currency;
         if(MarketSymbols.isCnyPair(symbol)) {
            currency = "cny";
         } else {
            currency = "usd";
         }

         AccountAssetManager.getInstance().getUserAsset(true, currency).compose(RxUtils.bindToLifecycleIo(this.getView())).subscribe(CallbackSubscriber.create(UserAssetAction.create(this)));
      }

   }

   void showBalance(BalanceDataEx balance) {
      this.getView().showBalanceData(balance);
   }

   /**
    * Must run before loadBlustInfo, whose zero checks dereference these three fields; the
    * BigDecimal constructor throws on null or non-numeric strings.
    */
   void onLoanLoaded(UserAsset asset) {
      this.loanDisplay = new BigDecimal(asset.getLoan_display());
      this.loanBtc = new BigDecimal(asset.getLoan_btc_display());
      this.loanLtc = new BigDecimal(asset.getLoan_ltc_display());
      this.getView().showLoanInfo(asset);
   }

   public void loadBlustInfo(final boolean usdMarket) {
      // When all three loans are zero there is nothing to fetch, and the view gets null for either
      // market without a request.
      if(this.loanDisplay.compareTo(BigDecimal.ZERO) == 0 && this.loanBtc.compareTo(BigDecimal.ZERO) == 0 && this.loanLtc.compareTo(BigDecimal.ZERO) == 0) {
         if(usdMarket) {
            this.getView().showBlustInfo((BlustInfo)null);
         } else {
            this.getView().showBlustInfo((BlustInfo)null);
         }
      } else if(!NetworkStatus.isNetworkConnected(this.getActivity())) {
         CommonUtils.showToastResource(this.getActivity(), R.string.vl);
      } else {
         PostParams.PostParamsBuilder builder = ParamsFactory.postParams();
         builder.setUrl(ApiUrls.blustInfo).addParam("token", UserSession.getInstance().getToken()).addParam("uid", UserSession.getInstance().getUserId()).addParam("userAgent", "M:sampleapp:phone:android").addParam("version", Integer.valueOf(207)).addParam("deviceId", DeviceInfo.getUniqueId()).addParam("lang", CommonUtils.getLocaleTag(this.getActivity()));
         // The usd market is flagged explicitly, and cny requests send no market parameter.
         if(usdMarket) {
            builder.addParam("market", "usd");
         }

         PostParams params = builder.build();
         NetworkClient.getInstance().request(params, BlustInfoResponse.class, new ResponseCallback<BlustInfoResponse>() {
            @Override
            public void onSuccess(@NonNull BlustInfoResponse response) {
               super.onSuccess(response);
               // The captured usdMarket value picks which cache field receives the response data.
               if(usdMarket) {
                  AssetDetailsPresenter.this.usdBlustInfo = response.getData();
                  AssetDetailsPresenter.this.getView().showBlustInfo(AssetDetailsPresenter.this.usdBlustInfo);
               } else {
                  AssetDetailsPresenter.this.cnyBlustInfo = response.getData();
                  AssetDetailsPresenter.this.getView().showBlustInfo(AssetDetailsPresenter.this.cnyBlustInfo);
               }

            }
         });
      }
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * The field is set first because the title and tab calls read it back.
    */
   public void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
      this.loadTradingPair(selectedIndex);
      this.getView().showTitle(this.titles[this.selectedIndex]);
      this.getView().showSelectedIndex(this.selectedIndex);
      this.getView().showTabIndex(this.selectedIndex);
   }

   public String[] getSymbolNames() {
      return this.symbolNames;
   }

   public BlustInfo getCnyBlustInfo() {
      return this.cnyBlustInfo;
   }

   public BlustInfo getUsdBlustInfo() {
      return this.usdBlustInfo;
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   @Keep
   public void onTokenError(ErrorEvent event) {
      // Any token error closes the screen rather than refreshing it.
      this.getActivity().finish();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
   }

   public interface AssetDetailsView extends LifecycleHost {
      void showBalanceData(BalanceDataEx balance);

      void showBlustInfo(BlustInfo info);

      void showTitle(String title);

      void showLoanInfo(UserAsset asset);

      void showSelectedIndex(int index);

      void showTabIndex(int index);
   }
}
