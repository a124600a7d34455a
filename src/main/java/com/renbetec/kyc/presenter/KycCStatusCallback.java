/*
 * Adapts AccessCallback for KycCStatusPresenter: when access is accepted, it tells the presenter
 * to finish its activity; instances come only from create.
 */
package com.renbetec.kyc.presenter;

import com.renbetec.lifecycle.AccessCallback;

final class KycCStatusCallback implements AccessCallback {
    private final KycCStatusPresenter presenter;

    private KycCStatusCallback(KycCStatusPresenter presenter) {
        this.presenter = presenter;
    }

    public static AccessCallback create(KycCStatusPresenter presenter){
        return new KycCStatusCallback(presenter);
    }

    @Override
    public void onAccepted() {
        presenter.finishActivity();
    }
}
