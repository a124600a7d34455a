/*
 * EventBus payload whose step index KycIdentificatePresenter.jumpToStep passes to showStep.
 */
package com.renbetec.kyc.bean;

public class KycStepItem {
    private int step;

    public KycStepItem(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
