package com.renbetec.base;

public interface LazyView extends BaseView {
    void onLazyRefresh();

    void showLoading();

    void showEmpty();
}
