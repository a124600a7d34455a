package com.renbetec.kyc.bean;

/**
 * A named region of the address picker.
 */
public class Area {
    public String name;

    public String getName() {
        return name;
    }
}
