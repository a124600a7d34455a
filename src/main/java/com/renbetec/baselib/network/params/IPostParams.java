/*
 * Adds to IParams a map of files to upload, keyed by name.
 */
package com.renbetec.baselib.network.params;

import java.io.File;
import java.util.Map;

public interface IPostParams extends IParams {

    public Map<String, File> files();
}
