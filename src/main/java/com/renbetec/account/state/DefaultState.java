/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.renbetec.account.state;

public class DefaultState {
}
