/*
 * Contract that presenters use to show a titled message, hide loading and ask whether the view is
 * still active.
 */
package com.renbetec.baselib.mvp;

public interface IView {
    void showMessage(String title, String message);

    void hideLoading();

    boolean isActive();
}
