// Stand-in for the wkvideoplayer library's DLNAContainer, the list of found cast devices (plain: none are searched for).
package com.android.tedcoder.wkvideoplayer.dlna.engine;

public class DLNAContainer {
    private static final DLNAContainer INSTANCE = new DLNAContainer();

    public static DLNAContainer getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
