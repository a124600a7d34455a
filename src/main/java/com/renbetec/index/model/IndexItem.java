/*
 * A named value range (minimum, maximum and step) with a mutable list position. getViewHandlerName
 * returns MarketItemAdapter's class name, which ties each item to that adapter wherever view
 * handlers are looked up by name.
 */
package com.renbetec.index.model;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.index.adapter.MarketItemAdapter;

public class IndexItem implements ViewHandlerNameProvider {

    private String name;

    private float minValue;
    private float maxValue;
    private float step;

    /**
     * The constructor does not set this field, so it stays 0 until setPosition is called.
     */
    private int position;

    public IndexItem(String name, float minValue, float maxValue, float step) {
        this.name = name;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }

    public String getName() {
        return name;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getStep() {
        return step;
    }

    @Override
    public String getViewHandlerName() {
        return MarketItemAdapter.class.getName();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
