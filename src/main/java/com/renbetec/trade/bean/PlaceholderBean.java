/*
 * Empty class with no fields or methods; an instance carries nothing but its type.
 */
package com.renbetec.trade.bean;

public class PlaceholderBean {
}
