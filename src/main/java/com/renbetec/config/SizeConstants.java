package com.renbetec.config;

/** Screen size thresholds (px) and time spans. */
public final class SizeConstants {
    public static final int SMALL_SCREEN_HEIGHT = 480;
    public static final int WIDE_SCREEN_WIDTH = 720;
    public static final int POPUP_OFFSET_Y = 30;
    public static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    private SizeConstants() {
    }
}
