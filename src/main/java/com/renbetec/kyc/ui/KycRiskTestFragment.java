/*
 * Hosts a vertical recycler list whose adapter the presenter supplies through setAdapter, and
 * records the list's scroll state from a scroll listener so isScrolling on the view contract can
 * report whether the list is moving.
 */
package com.renbetec.kyc.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.kyc.presenter.KycRiskTestPresenter;

public class KycRiskTestFragment extends LifecycleFragment implements KycRiskTestPresenter.KycRiskTestView {

	RecyclerView recyclerView;
	/**
	 * Last state reported by the scroll listener; it starts idle, so isScrolling is false before
	 * any scroll.
	 */
	private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

	@Override
	protected FragmentPresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected IView createView() {
		return getViewContract();
	}

	protected KycRiskTestPresenter.KycRiskTestView getViewContract() {
		return this;
	}

	protected KycRiskTestPresenter newPresenter() {
		return new KycRiskTestPresenter();
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root element's layout attributes are not applied.
		return inflater.inflate(R.layout.ds, null);
	}

	@Override
	protected void initFragmentViews() {
		super.initFragmentViews();
		recyclerView = (RecyclerView) viewFinder.findView(R.id.a22);
		// Orientation 1 is vertical, and the layout is not reversed.
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
	}

	@Override
	protected void initData() {
		super.initData();
		// Only onScrollStateChanged keeps state; onScrolled just calls super.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				scrollState = newState;
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/**
	 * Looks the list up again by its id instead of reading recyclerView; both give the same view
	 * once initFragmentViews has run.
	 */
	@Override
	public void setAdapter(RecyclerItemAdapter adapter) {
		((RecyclerView) viewFinder.findView(R.id.a22)).setAdapter(adapter);
	}

	@Override
	public boolean isScrolling() {
		// True while the list is dragging or settling, and false once it is idle.
		return scrollState == RecyclerView.SCROLL_STATE_IDLE ? false : true;
	}
}
