/*
 * Wraps one int index, fixed in the constructor and exposed read-only.
 */
package com.renbetec.trade.bean;

public class IndexHolder {

    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
