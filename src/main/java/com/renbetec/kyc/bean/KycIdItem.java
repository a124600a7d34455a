/*
 * Immutable holder of one integer index, set only through the constructor.
 */
package com.renbetec.kyc.bean;

public class KycIdItem {
    private int index;

    public KycIdItem(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
