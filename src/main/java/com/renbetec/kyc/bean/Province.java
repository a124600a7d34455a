/*
 * An Area that also holds its child cities in the node list.
 */
package com.renbetec.kyc.bean;

import java.util.List;

public class Province extends Area {
    private List<City> node;

    public List<City> getNode() {
        return node;
    }

    public void setNode(List<City> node) {
        this.node = node;
    }
}
