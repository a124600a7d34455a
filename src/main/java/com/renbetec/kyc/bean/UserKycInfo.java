/*
 * Serializable snapshot of a user's verification state, kept as raw integers: level, status, step
 * and card type. KycCStatusPresenter branches first on authLevel and then, for some levels, on
 * authStatus and authStep to choose which screen to show.
 */
package com.renbetec.kyc.bean;

import java.io.Serializable;

public class UserKycInfo implements Serializable {
    private static final long serialVersionUID = 661902802700165777L;
    private int authLevel;
    private int authStatus;
    private int authStep;
    private int cardType;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getAuthStep() {
        return authStep;
    }

    public void setAuthStep(int authStep) {
        this.authStep = authStep;
    }
}
