/*
 * Sorts IndexItem objects by ascending getPosition through one shared instance; both arguments are
 * cast to IndexItem, so other element types throw ClassCastException.
 */
package com.renbetec.index.presenter;

import com.renbetec.index.model.IndexItem;

import java.util.Comparator;

final class CoinComparator implements Comparator {

    private CoinComparator() {
    }

    private static final CoinComparator instance = new CoinComparator();

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((IndexItem) o1).getPosition() - ((IndexItem) o2).getPosition();
    }
}
