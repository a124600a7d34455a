/*
 * An immutable holder for one boolean enabled flag, set once through the constructor.
 */
package com.renbetec.index.model;

public class IndexFlag {

    private boolean enabled;

    public IndexFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
