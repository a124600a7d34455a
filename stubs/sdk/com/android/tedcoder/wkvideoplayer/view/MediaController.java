// Stand-in for the wkvideoplayer library's MediaController: only its page types (expanded or shrunk).
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {
    public enum PageType {
        EXPAND, SHRINK
    }
}
