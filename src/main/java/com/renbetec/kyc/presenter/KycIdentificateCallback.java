/*
 * Adapts AccessCallback for KycIdentificatePresenter: an accepted access is forwarded to the
 * presenter's onTokenFailure; instances come only from the static create factory.
 */
package com.renbetec.kyc.presenter;

import com.renbetec.lifecycle.AccessCallback;

final class KycIdentificateCallback implements AccessCallback {
    private final KycIdentificatePresenter presenter;

    private KycIdentificateCallback(KycIdentificatePresenter presenter) {
        this.presenter = presenter;
    }

    public static AccessCallback create(KycIdentificatePresenter presenter){
        return new KycIdentificateCallback(presenter);
    }

    @Override
    public void onAccepted() {
        presenter.onTokenFailure();
    }
}
