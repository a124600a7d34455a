/*
 * Exposes one price sample as a long time and a double value.
 */
package com.renbetec.homemarket.bean;

public interface PricePoint {

    long getTime();

    double getValue();
}
