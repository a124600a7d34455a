package com.renbetec.kyc.bean;

import java.util.List;

public class City extends Area {
    /**
     * Counties under this city, held in the field named node.
     */
    public List<County> node;

    public List<County> getNode() {
        return node;
    }
}
