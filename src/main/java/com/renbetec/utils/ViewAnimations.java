/*
 * Fades a view from opaque to transparent at a linear rate over
 * ExchangeCodesRepository.refreshIntervalMs milliseconds, or stops whatever animation it is
 * running.
 */
package com.renbetec.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;

public class ViewAnimations {
    public static void fadeOut(View view) {
        // Clearing first makes a repeat call restart the fade from fully opaque.
        view.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(ExchangeCodesRepository.refreshIntervalMs);
        view.startAnimation(animation);
    }

    public static void cancelAnimation(View view) {
        view.clearAnimation();
    }
}
