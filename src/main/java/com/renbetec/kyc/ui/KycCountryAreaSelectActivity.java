/*
 * Backs the country or area list screen for KYC: it inflates layout b0, caches ListView k2 and
 * exposes it to KycCountryPresenter through getListView. Nothing in this class fills the list or
 * handles taps, and initData is empty.
 */
package com.renbetec.kyc.ui;

import android.widget.ListView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.kyc.presenter.KycCountryPresenter;

public class KycCountryAreaSelectActivity extends BaseActivity
    implements KycCountryPresenter.CountryListView {
  private ListView countryList;

  @Override
  protected IView createView() {
    return getPresenterView();
  }

  @Override
  protected BasePresenter providePresenter() {
    return createPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.b0;
  }

  @Override
  protected void initViews() {
    // getListView returns null until this has run.
    countryList = (ListView) mViewHelper.getView(R.id.k2);
  }

  @Override
  protected void initData() {
  }

  protected KycCountryPresenter createPresenter() {
    return new KycCountryPresenter();
  }

  protected KycCountryPresenter.CountryListView getPresenterView() {
    return this;
  }

  @Override
  public ListView getListView() {
    return countryList;
  }
}
