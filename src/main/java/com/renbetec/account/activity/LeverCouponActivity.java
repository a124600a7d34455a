/*
 * Shows lever coupons in three tabs, each backed by its own fragment in a ViewPager. initViews
 * builds three tabs, three fragments and three titles in matching order and links the tabs to the
 * pager. VerifyPresenter is the presenter, with this activity as its view.
 */
package com.renbetec.account.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renbetec.R;
import com.renbetec.account.fragment.LeverCouponFragment;
import com.renbetec.account.fragment.LeverCouponFragment2;
import com.renbetec.account.fragment.LeverCouponTypedFragment;
import com.renbetec.account.presenter.VerifyPresenter;
import com.renbetec.base.BaseActivity;
import com.renbetec.base.BaseView;
import com.renbetec.base.Presenter;
import com.renbetec.adapter.TitleFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 杠杆红包页面
 */
public class LeverCouponActivity extends BaseActivity implements VerifyPresenter.VerifyView {

  private TabLayout tabLayout;
  private ViewPager viewPager;

  @Override
  protected Presenter createPresenter() {
    return createVerifyPresenter();
  }

  @Override
  public BaseView createView() {
    return getVerifyView();
  }

  public VerifyPresenter.VerifyView getVerifyView() {
    return this;
  }

  protected VerifyPresenter createVerifyPresenter() {
    return new VerifyPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.b3;
  }

  @Override
  protected void initViews() {
    super.initViews();
    initTitleBar(R.string.ko, false, true);
    initRightButton(R.string.ih, true);

    tabLayout = (TabLayout) findViewById(R.id.kg);
    tabLayout.addTab(tabLayout.newTab().setText(R.string.cr));
    tabLayout.addTab(tabLayout.newTab().setText(R.string.be));
    tabLayout.addTab(tabLayout.newTab().setText(R.string.n_));

    // fragmentList and strings are index-aligned: the title at position i labels the fragment at
    // position i. setupWithViewPager builds the tabs from the adapter's titles, so both lists must
    // keep the same order.
    viewPager = (ViewPager) findViewById(R.id.kh);
    List<Fragment> fragmentList = new ArrayList<>();

    List<String> strings = new ArrayList<String>();

    fragmentList.add(LeverCouponFragment2.newInstance());
    fragmentList.add(LeverCouponFragment.newInstance());
    fragmentList.add(LeverCouponTypedFragment.newInstance());

    strings.add(getString(R.string.cr));
    strings.add(getString(R.string.be));
    strings.add(getString(R.string.n_));

    TitleFragmentAdapter adapter =
        new TitleFragmentAdapter(getSupportFragmentManager(), fragmentList, strings);
    viewPager.setAdapter(adapter);
    // With only three pages, a limit of 3 keeps every fragment alive, so switching tabs never
    // rebuilds a page.
    viewPager.setOffscreenPageLimit(3);
    tabLayout.setupWithViewPager(viewPager);
  }
}
