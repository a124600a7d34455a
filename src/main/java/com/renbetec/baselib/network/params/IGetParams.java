/*
 * Marker interface setting GET parameters apart from other IParams.
 */
package com.renbetec.baselib.network.params;

public interface IGetParams extends IParams {
}
