/*
 * A shared, stateless RxJava Action1 that casts each emitted value to Integer and passes it to
 * IndexPresenter.markReadIfUnread.
 */
package com.renbetec.index.presenter;

import rx.functions.Action1;

final class CountAction implements Action1 {

    private CountAction() {
    }

    private static final CountAction instance = new CountAction();

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        IndexPresenter.markReadIfUnread((Integer) o);
    }
}
