/*
 * Keeps a process-wide, lazily created singleton holding the last withdrawal address list fetched
 * for the "eth" currency. fetchAddresses fills the cache only when its Observable is subscribed
 * and succeeds; getCachedAddresses returns null before that or after clearCache.
 */
package com.renbetec.finance.deposit;

import com.renbetec.finance.api.FinanceApi;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.network.rx.ApiClient;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class VirtualAddressCache {
  private ArrayList<VirtualAddressInfo> addresses;

  /**
   * The holder class is loaded on the first getInstance call, so creation is lazy and happens once
   * under the JVM's class-initialization rules.
   */
  private static class Holder {
    private static VirtualAddressCache INSTANCE = new VirtualAddressCache();
  }

  public static VirtualAddressCache getInstance() {
    return Holder.INSTANCE;
  }

  public Observable<ArrayList<VirtualAddressInfo>> fetchAddresses() {
    return ApiClient.getService(FinanceApi.class).getWithdrawAddresses("eth")
        .compose(ApiClient.stringStatusTransformer())
        .map(new Func1<ArrayList<VirtualAddressInfo>, ArrayList<VirtualAddressInfo>>() {
          @Override
          public ArrayList<VirtualAddressInfo> call(ArrayList<VirtualAddressInfo> list) {
            // Each successful emission overwrites the cache with the same list object that is
            // handed downstream.
            addresses = list;
            return list;
          }
        });
  }

  public ArrayList<VirtualAddressInfo> getCachedAddresses() {
    return addresses;
  }

  public void clearCache() {
    addresses = null;
  }
}
