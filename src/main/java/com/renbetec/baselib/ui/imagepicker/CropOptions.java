/*
 * Holds the extras for the crop intent, which ImagePicker.buildCropIntent reads field by field.
 * The defaults are a 1:1 aspect ratio, 100×100 output, JPEG output format, scaling enabled and no
 * bitmap returned in the result.
 */
package com.renbetec.baselib.ui.imagepicker;

import android.graphics.Bitmap;

public class CropOptions {

    public static final String defaultOutputFormat =
            Bitmap.CompressFormat.JPEG.toString();

    public String mimeType = "image/*";
    public String outputFormat = defaultOutputFormat;
    public String cropExtra = "true";

    public boolean scaleCrop = true;
    public boolean returnData = false;
    public boolean noFaceDetection = true;
    public boolean scaleUpIfNeeded = true;

    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 100;
    public int outputY = 100;
}
