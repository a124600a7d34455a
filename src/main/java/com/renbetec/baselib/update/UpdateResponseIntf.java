/*
 * Update description, Serializable so it can be passed as an intent extra to the update dialog.
 */
package com.renbetec.baselib.update;

import java.io.Serializable;

public interface UpdateResponseIntf extends Serializable {
    boolean isHasUpdate();

    String getFileSize();

    String getUpdateLog();

    String getVersion();

    String getFileMd5();

    String getFileUrl();
}
