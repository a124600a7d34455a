/*
 * Marks a serializable network response whose isSuccess reports whether the call succeeded.
 */
package com.renbetec.network.response;

import java.io.Serializable;

public interface IResponse extends Serializable {
    boolean isSuccess();
}
