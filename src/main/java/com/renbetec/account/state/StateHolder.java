/*
 * Holds one enabled flag; the no-argument constructor leaves it false.
 */
package com.renbetec.account.state;

public class StateHolder {
    private boolean enabled;

    public StateHolder() {

    }

    public StateHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
