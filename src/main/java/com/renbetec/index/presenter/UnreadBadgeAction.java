/*
 * An RxJava Action1 bound to one IndexPresenter; each emitted value is cast to Integer and passed
 * to that presenter's updateUnreadBadge.
 */
package com.renbetec.index.presenter;

import rx.functions.Action1;

final class UnreadBadgeAction implements Action1 {

    private final IndexPresenter presenter;

    private UnreadBadgeAction(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(IndexPresenter presenter) {
        return new UnreadBadgeAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.updateUnreadBadge((Integer) o);
    }
}
