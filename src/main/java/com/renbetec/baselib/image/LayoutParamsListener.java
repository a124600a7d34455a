/*
 * Loading listener that reapplies a stored LayoutParams to a stored ImageView when a load starts,
 * completes or is cancelled, so the view keeps those params through the load. The caller sets both
 * package-private fields before use, and a failed load changes nothing here.
 */
package com.renbetec.baselib.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class LayoutParamsListener extends SimpleImageLoadingListener {

    /**
     * When null, every callback leaves the view untouched.
     */
    ViewGroup.LayoutParams layoutParams;

    /**
     * Receives the reapplied params; the view argument passed to each callback is ignored.
     */
    ImageView imageView;

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (layoutParams != null) {
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (layoutParams != null) {
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (layoutParams != null) {
            imageView.setLayoutParams(layoutParams);
        }
    }
}
