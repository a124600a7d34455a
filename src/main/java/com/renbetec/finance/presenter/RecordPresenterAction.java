/*
 * Raw-typed action that passes each emitted value unchanged to the refresh method of
 * ETHFinanceRecordPresenter, holding a reference to that presenter.
 */
package com.renbetec.finance.presenter;

import rx.functions.Action1;

final class RecordPresenterAction implements Action1 {
    private final ETHFinanceRecordPresenter presenter;

    public static Action1 create(ETHFinanceRecordPresenter presenter) {
        return new RecordPresenterAction(presenter);
    }

    private RecordPresenterAction(ETHFinanceRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void call(Object o) {
        presenter.refresh(o);
    }
}
