/*
 * Reads the screen size in pixels from the application's default display and converts dp to pixels
 * using the resource density.
 */
package com.renbetec.baselib.task;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renbetec.baselib.core.CApplication;

public class DisplayUtils {
    private static String empty = "";

    /**
     * Fills a fresh DisplayMetrics from the default display on each call rather than caching the
     * value.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) CApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) CApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * convert dp to px
     *
     * @param dp dp
     * @return px
     */
    public static int dpToPx(float dp) {
        DisplayMetrics metrics = CApplication.getInstance().getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5 px, and 50 dp at density 3 gives 150 px.
        return (int) (dp * metrics.density + 0.5f);
    }
}
