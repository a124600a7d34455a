/*
 * Empty listener interface; UpdateInstaller keeps a static field of this type.
 */
package com.renbetec.baselib.update;

public interface UpdateListener {
}
