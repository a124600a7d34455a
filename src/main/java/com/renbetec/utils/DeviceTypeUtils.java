package com.renbetec.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Three ways of telling a tablet from a phone: the model name, the screen's physical size, and the
 * screen-size class of the configuration.
 */
public class DeviceTypeUtils {

    public static boolean isTabletModel() {
        String model = (Build.MODEL + " " + Build.PRODUCT).toLowerCase(Locale.US);
        return model.contains("tablet") || model.contains("pad");
    }

    /** Seven inches or more across the diagonal. */
    public static boolean isTabletDensity() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        double x = dm.widthPixels / dm.xdpi, y = dm.heightPixels / dm.ydpi;
        return Math.sqrt(x * x + y * y) >= 7.0;
    }

    public static boolean isLargeScreen() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
