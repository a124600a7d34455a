/*
 * Shows a filterable list of fund transfer records driven by FundTransferRecordsPresenter, which
 * holds the record list, the time range and the type filter. initViews sets up the top bar, the
 * divided vertical list, the two filter buttons and the pull container. initData then attaches
 * handlers that open the popups and ask the presenter for records on load-more, retry, a new range
 * or a new filter. The activity implements the presenter's view callbacks and reads presenter
 * state through casts of getPresenter(). The screen forces day mode while it is open and restores
 * the app-wide mode on destroy.
 */
package com.renbetec.account.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.entity.FundTransferRecords;
import com.renbetec.account.entity.FundTransferRecordsResponse;
import com.renbetec.account.presenter.FundTransferRecordsPresenter;
import com.renbetec.account.ui.DateRangePickerPopup;
import com.renbetec.account.ui.SelectionPopup;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NightModeManager;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.TopBar;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

/**
 * 资金互转记录
 */
public class FundTransferRecordsActivity extends BaseActivity
    implements FundTransferRecordsPresenter.FundTransferRecordsView,
    DateRangePickerPopup.DateRangeListener, SelectionPopup.OnSelectedListener {

  private TopBar                       topBar;
  private TextView                     typeButton;
  private TextView                     timeButton;
  private PtrClassicFrameLayout        refreshLayout;
  private LoadingLayout                loadingLayout;
  private RecyclerView                 recyclerView;
  private LinearLayoutManager          layoutManager;
  /**
   * Both popups are created on first click and then reused, so each listener is attached only
   * once.
   */
  private SelectionPopup               typeDialog;
  private DateRangePickerPopup         timeDialog;

  @Override
  protected IView createView() {
    // Returns this through getView(), so the activity is both the view and the popups' listener.
    return getView();
  }

  @Override
  protected ActivityPresenter createPresenter() {
    return createRecordsPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.as;
  }

  /**
   * The casts of getPresenter() throughout this class depend on this hook returning a
   * FundTransferRecordsPresenter.
   */
  protected FundTransferRecordsPresenter createRecordsPresenter() {
    return new FundTransferRecordsPresenter();
  }

  protected FundTransferRecordsPresenter.FundTransferRecordsView getView() {
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so day mode is in effect before the base class runs its setup.
    this.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initViews() {
    topBar = (TopBar) viewFinder.findView(R.id.j1);
    topBar.getTitleView().setTextColor(ContextCompat.getColor(this, R.color.e2));
    recyclerView = (RecyclerView) viewFinder.findView(R.id.j5);
    layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    // The divider is 0.5 dp thick, converted to pixels for the current screen density.
    recyclerView.addItemDecoration(new VerticalDividerItemDecoration(
        ContextCompat.getDrawable(this, R.drawable.dl), DisplayUtils.dpToPx(0.5f),
        false));
    typeButton = (TextView) viewFinder.findView(R.id.j3);
    timeButton = (TextView) viewFinder.findView(R.id.j2);

    refreshLayout = (PtrClassicFrameLayout) viewFinder.findView(R.id.j4);
    loadingLayout = (LoadingLayout) viewFinder.findView(R.id.ff);

    // Pull feel: resistance 1.7, and the header must be dragged 1.2 times its height to trigger.
    // The close animations take 200 ms and 1000 ms. The action fires on release, not during the
    // drag, and horizontal drags never start a pull.
    refreshLayout.setResistance(1.7f);
    refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
    refreshLayout.setDurationToClose(200);
    refreshLayout.setDurationToCloseHeader(1000);
    refreshLayout.setPullToRefresh(false);
    refreshLayout.setKeepHeaderWhenRefresh(true);
    refreshLayout.disableWhenHorizontalMove(true);
  }

  @Override
  protected void onDestroy() {
    // Puts the delegate back on the night mode that NightModeManager reports, undoing the day mode
    // forced in onCreate.
    this.getDelegate()
        .setLocalNightMode(
            NightModeManager.getInstance().isNightMode() ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    super.onDestroy();
  }

  @Override
  protected void initData() {
    typeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (typeDialog == null) {
          typeDialog = new SelectionPopup(FundTransferRecordsActivity.this);
          typeDialog.setOnSelectedListener(FundTransferRecordsActivity.this);
        }
        typeDialog.showAtBottom(FundTransferRecordsActivity.this);
      }
    });

    timeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (timeDialog == null) {
          timeDialog = new DateRangePickerPopup(FundTransferRecordsActivity.this);
          timeDialog.setRangeListener(FundTransferRecordsActivity.this);
        }
        // The reused popup is reloaded with the presenter's current range on every open, so it
        // shows the last range the user applied.
        timeDialog.setRange(
            ((FundTransferRecordsPresenter) getPresenter()).getBeginTime(),
            ((FundTransferRecordsPresenter) getPresenter()).getEndTime());
        timeDialog.show(FundTransferRecordsActivity.this);
      }
    });

    // Only load-more is active: checkCanDoRefresh always returns false, so a pull-down refresh
    // never starts and onRefreshBegin stays empty.
    refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
      @Override
      public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
        ((FundTransferRecordsPresenter) getPresenter()).loadRecords(2, false);
      }

      @Override
      public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        // The list is passed instead of the given content view, so the load-more check follows the
        // RecyclerView's own scroll position.
        return super.checkCanDoLoadMore(frame, recyclerView, header);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
      }
    });

    // The loading state is shown before the request so the error view is replaced at once. Retry
    // and load-more pass false to loadRecords, while a new range or filter passes true.
    loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadingLayout.showLoading();
        ((FundTransferRecordsPresenter) getPresenter()).loadRecords(2, false);
      }
    });
  }

  /**
   * Closes the pull indicator if it is still active, then picks empty or content from the
   * presenter's record count; for example, 0 records shows the empty view.
   */
  @Override
  public void finishLoading() {
    if (refreshLayout.isRefreshing()) {
      refreshLayout.refreshComplete();
    }

    int count = ((FundTransferRecordsPresenter) getPresenter()).getRecords().size();
    if (count == 0) {
      loadingLayout.showEmpty();
    } else {
      loadingLayout.showContent();
    }
  }

  /**
   * With no records the error state is shown, and its retry is handled in initData. Otherwise the
   * list stays visible and a toast reports the problem. The toast uses the response message, or a
   * string resource when the response is null or its message is empty.
   */
  @Override
  public void showResponse(FundTransferRecordsResponse response) {
    if (refreshLayout.isRefreshing()) {
      refreshLayout.refreshComplete();
    }

    if (((FundTransferRecordsPresenter) getPresenter()).getRecords().size() <= 0) {
      loadingLayout.showError();
    } else {
      loadingLayout.showContent();
      if (response != null && !TextUtils.isEmpty(response.getMessage())) {
        CommonUtils.showToast(this, response.getMessage());
      } else {
        CommonUtils.showToastResource(this, R.string.q0);
      }
    }
  }

  @Override
  public void setAdapter(RecyclerItemAdapter<FundTransferRecords> adapter) {
    recyclerView.setAdapter(adapter);
  }

  @Override
  public TextView getTimeView() {
    return timeButton;
  }

  /**
   * begin and end arrive in seconds and are multiplied by 1000 before formatting; for example,
   * 86400 becomes 86400000 ms. The range is stored in the presenter before loadRecords so the
   * request uses it.
   */
  @Override
  public void onRangeChanged(long begin, long end) {
    timeButton.setText(
        CommonUtils.formatDotDate(begin * 1000) + "—" + CommonUtils.formatDotDate(end * 1000));
    ((FundTransferRecordsPresenter) getPresenter()).setTimeRange(begin, end);
    ((FundTransferRecordsPresenter) getPresenter()).loadRecords(2, true);
  }

  /**
   * The filter is stored before the reload for the same reason as the time range above.
   */
  @Override
  public void onSelected(int index, int value) {
    ((FundTransferRecordsPresenter) getPresenter()).setFilter(index, value);
    ((FundTransferRecordsPresenter) getPresenter()).loadRecords(2, true);
  }

  @Override
  public LoadingLayout getLoadingLayout() {
    return loadingLayout;
  }
}
