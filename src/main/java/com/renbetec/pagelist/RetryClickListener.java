/*
 * Click listener that forwards clicks on the loading layout's retry button to its controller's
 * onRetryClick.
 */
package com.renbetec.pagelist;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final PageListController controller;

    private RetryClickListener(PageListController controller) {
        this.controller = controller;
    }
    public static View.OnClickListener create(PageListController controller) {
        return new RetryClickListener(controller);
    }

    @Override
    public void onClick(android.view.View view) {
        controller.onRetryClick(view);
    }
}
