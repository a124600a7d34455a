package com.renbetec.kyc.bean;

import java.io.Serializable;

/**
 * A named region of the address picker.
 */
public class Area implements Serializable {
    private static final long serialVersionUID = 7839102457210873365L;
    public String name;

    public String getName() {
        return name;
    }
}
