/*
 * Minimal store that takes items in and looks one up by channel string.
 */
package com.renbetec.websocket.bean;

public interface KeyValueStore<T> {
    void put(T t);
    T get(String channel);
}
