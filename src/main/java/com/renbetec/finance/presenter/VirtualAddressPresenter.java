/*
 * Backs the saved withdrawal address list screen, in browse or select mode depending on an intent
 * flag. On attach it shows the in-memory cached list if it is non-empty, and otherwise fetches
 * from the server. Deletes and reloads go through the same bindAddresses chain, which decorates
 * each address and replaces the contents of the adapter's backing list. The adapter wraps the
 * addresses field itself, so updates clear and refill that list rather than replacing it, and then
 * notify the adapter.
 */
package com.renbetec.finance.presenter;

import android.content.Intent;

import com.renbetec.R;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.finance.api.FinanceApi;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.deposit.VirtualAddressCache;
import com.renbetec.finance.adapter.VirtualAddressHandler.OnDeleteClickListener;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.BaseSubscriber;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class VirtualAddressPresenter extends ActivityPresenter<VirtualAddressPresenter
        .VirtualAddressView> {
    /**
     * Read from the intent's select_address extra on attach and copied onto every decorated
     * address; it stays false when the extra or intent is missing.
     */
    private boolean selectMode;
    private ArrayList<VirtualAddressInfo> cachedAddresses;
    /**
     * Backing list handed to the adapter in attach; it must be changed in place and not
     * reassigned, or the adapter would keep showing the old instance.
     */
    private ArrayList<VirtualAddressInfo> addresses = new ArrayList<>();
    private RecyclerItemAdapter<VirtualAddressInfo> adapter;
    /**
     * One listener shared by every decorated address; it routes delete clicks back to
     * deleteAddress.
     */
    private OnDeleteClickListener deleteListener = AddressDeleteListener.create(this);

    @Override public void attach(BaseCoreActivity activity, VirtualAddressView view) {
        super.attach(activity, view);
        Intent intent = getActivity().getIntent();
        // Cache snapshot taken before the first load; observeAddresses emits it ahead of the
        // network fetch.
        cachedAddresses = VirtualAddressCache.getInstance().getCachedAddresses();
        if (intent != null) {
            selectMode = intent.getBooleanExtra("select_address", false);
        }
        if (selectMode) {
            getView().showTitle(getString(R.string.ps));
        } else {
            getView().showTitle(getString(R.string.li));
        }

        // Created before the first load starts, so the load's result has an adapter to notify.
        adapter = new RecyclerItemAdapter<>(addresses);
        getView().showAdapter(adapter);
        bindAddresses(observeAddresses());
    }

    /**
     * concat subscribes to the network fetch only after the cached list has been emitted and
     * rejected, because takeFirst unsubscribes as soon as a non-empty list passes. With a null or
     * empty cache, the fetched list is used. If the fetch is also empty, nothing passes and toList
     * in bindAddresses yields an empty list.
     */
    private Observable<ArrayList<VirtualAddressInfo>> observeAddresses() {
        return Observable.concat(Observable.just(cachedAddresses),
                VirtualAddressCache.getInstance()
                        .fetchAddresses())
                .takeFirst(NonEmptyAddressFilter.getInstance());
    }

    /**
     * Sends the delete request by id with an empty parameter set, flatMaps the status response
     * into a list stream, and renders the result through the same pipeline as the initial load.
     */
    void deleteAddress(VirtualAddressInfo vInfo) {
        Observable<ArrayList<VirtualAddressInfo>> deleteObs = ApiClient.getService(FinanceApi.class)
                .deleteWithdrawAddress(String.valueOf(vInfo.getId()), ParamsBuilder
                        .create()
                        .build())
                .flatMap(StatusResponseMapper.getInstance());
        bindAddresses(deleteObs);
    }

    // Reloads the address list once a delete request has succeeded; a refusal ends in its error
    static Observable fetchAfterDelete(StringStatusResponse response) {
        if (!response.isSuccess()) {
            return Observable.error(new APIStatusErrorException(response.getErrCode(), response.getErrMsg()));
        }
        return VirtualAddressCache.getInstance().fetchAddresses();
    }

    /**
     * Flattens each emitted list into single addresses, decorates each one, and gathers them again
     * with toList. Since toList emits only on completion, the source must complete before anything
     * is shown. The final list arrives through LoadingSubscriber and AddressListAction on the
     * lifecycle-bound chain.
     */
    private void bindAddresses(Observable<ArrayList<VirtualAddressInfo>> deleteObs) {
        deleteObs.flatMap(AddressListToObservable.getInstance())
                .map(AddressDetailMapper.create(this))
                .toList()
                .compose(RxUtils.<List<VirtualAddressInfo>>bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.<List<VirtualAddressInfo>>create(getView(),
                        AddressListAction.create(this)));
    }

    /**
     * Mutates the given object: it prepends "0x" where the address has none, attaches the shared
     * delete listener and sets the current select flag. A cached object decorated again keeps one prefix.
     */
    VirtualAddressInfo decorateForSelect(VirtualAddressInfo virtualAddressInfo) {
        if (!virtualAddressInfo.getAddress().startsWith("0x"))
            virtualAddressInfo.setAddress("0x" + virtualAddressInfo.getAddress());
        virtualAddressInfo.setOnDeleteClickListener(deleteListener);
        virtualAddressInfo.setIsSelect(selectMode);
        return virtualAddressInfo;
    }

    /**
     * Replaces the contents in place because the adapter holds this exact list instance; the clear
     * and refill must finish before notifyDataSetChanged.
     */
    void updateAddresses(List<VirtualAddressInfo> newList) {
        addresses.clear();
        addresses.addAll(newList);
        adapter.notifyDataSetChanged();
    }

    public void loadAddresses() {
        bindAddresses(VirtualAddressCache.getInstance().fetchAddresses());
    }

    /**
     * Rebuilds the list from the cache alone with no network call, and a null cache leaves the
     * screen unchanged. Unlike bindAddresses, this subscription is not lifecycle-bound and runs
     * synchronously on the calling thread.
     */
    public void loadCachedAddresses() {
        ArrayList<VirtualAddressInfo> cachedAddresses =
                VirtualAddressCache.getInstance().getCachedAddresses();
        if (cachedAddresses != null) {
            Observable.from(cachedAddresses).map(AddressSaveMapper.create(this))
                    .toList().subscribe(new BaseSubscriber<List<VirtualAddressInfo>>() {
                @Override public void onNext(List<VirtualAddressInfo> vInfos) {
                    super.onNext(vInfos);
                    addresses.clear();
                    addresses.addAll(vInfos);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    VirtualAddressInfo decorateAddress(VirtualAddressInfo virtualAddressInfo) {
        return decorateForSelect(virtualAddressInfo);
    }

    /**
     * View contract; as a LifecycleHost it is what RxUtils binds the list requests to.
     */
    public interface VirtualAddressView extends LifecycleHost {
        void showTitle(String title);

        void showAdapter(RecyclerItemAdapter adapter);
    }
}
