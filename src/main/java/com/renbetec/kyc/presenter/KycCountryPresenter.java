/*
 * Loads the list of KYC countries and shows it in the view's ListView. attach wraps the countries
 * list in an adapter, installs it, shows the loading message and starts the request. The response
 * callback then appends into that same list, notifies the adapter, and calls hideLoading from
 * onComplete.
 */
package com.renbetec.kyc.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.config.ApiUrls;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.viewhandler.list.ItemListAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.entity.Country;
import com.renbetec.kyc.bean.KycCountryResponse;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

public class KycCountryPresenter extends ActivityPresenter<KycCountryPresenter.CountryListView> {
    public interface CountryListView extends LifecycleHost {
        ListView getListView();
    }

    /**
     * The adapter wraps this same list, so changes reach the screen only after
     * notifyDataSetChanged.
     */
    private List<Country> countries = new ArrayList<>();
    private ItemListAdapter<Country> adapter;

    @Override
    public void attach(BaseCoreActivity activity, CountryListView view) {
        super.attach(activity, view);
        // The adapter is created here and must exist before loadCountries runs, because the
        // success callback notifies it.
        adapter = new ItemListAdapter<>(countries);
        getView().getListView().setAdapter(adapter);
        getView().showMessage("", "");
        loadCountries();
    }

    public void loadCountries() {
        // When offline, only a toast is shown and no request is made.
        if (!NetworkStatus.isNetworkConnected(getActivity())) {
            CommonUtils.showToastResource(getActivity(), R.string.vl);
        } else {
            GetParams params = ParamsFactory.getParams()
                    .setUrl(ApiUrls.KYC_COUNTRIES)
                    .addParam("token", UserSession.getInstance().getToken())
                    .addParam("authTypeId", "0")
                    .build();

            NetworkClient.getInstance().request(params, KycCountryResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback<KycCountryResponse>() {
                @Override
                public void onSuccess(@NonNull KycCountryResponse response) {
                    super.onSuccess(response);
                    // Appends rather than replaces, so each successful call adds its countries
                    // after those already listed.
                    countries.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(@Nullable KycCountryResponse response) {
                    super.onFailure(response);
                    // Failures and errors show the same message resource.
                    CommonUtils.showToastResource(getActivity(), R.string.tz);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    CommonUtils.showToastResource(getActivity(), R.string.tz);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    getView().hideLoading();
                }
            }));
        }
    }
}
