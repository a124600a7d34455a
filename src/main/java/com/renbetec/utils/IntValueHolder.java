/*
 * Holds one mutable int, starting at 0, shared process-wide through an unsynchronized static
 * field.
 */
package com.renbetec.utils;

public class IntValueHolder {

	public static int value = 0;
}
