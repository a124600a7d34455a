/*
 * Provides one shared instance that gets an image from the camera or the gallery, can send it to
 * the system crop activity, and reports a file Uri to a PickCallback. The caller sets a callback,
 * starts openCamera or pickFromGallery from a Fragment, and must forward activity results to
 * onActivityResult. All intermediate files live in a "crop" folder under the external cache dir:
 * camera_cache_file.jpg for capture, pic_cache_file.jpg as the crop input or gallery copy, and
 * crop_cache_file.jpg as the crop output.
 */
package com.renbetec.baselib.ui.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.renbetec.baselib.task.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker {

    /**
     * These request codes tell onActivityResult which of the three flows produced the result.
     */
    private static final int REQ_PHOTOS = 126;
    private static final int REQ_CROP = 127;
    private static final int REQ_CAMERA = 128;

    /**
     * The nested holder creates the instance on the first getInstance call; JVM class
     * initialization makes this happen only once.
     */
    private static class InstanceHolder {
        private static ImagePicker instance = new ImagePicker();
    }

    public static ImagePicker getInstance() {
        return InstanceHolder.instance;
    }

    private PickCallback callback;
    /**
     * Set by getCameraOutputUri when the camera starts and read when the camera result arrives.
     */
    private File cacheFile;
    private CropOptions cropOptions;

    private boolean cropEnabled = true;

    public ImagePicker setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        return this;
    }

    private ImagePicker() {
        this.cropOptions = new CropOptions();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // The callback is taken and cleared before anything else, so each registered callback
        // receives at most one result. If none is registered, the result is ignored.
        PickCallback callback = this.callback;
        this.callback = null;
        if (callback == null) {
            return;
        }
        // A cancel from any of the three requests is reported as onCancel.
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        switch (requestCode) {
            case REQ_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    if (cropEnabled) {
                        // The capture is renamed to pic_cache_file.jpg, which buildCropIntent
                        // passes as the crop input. The boolean result of the rename is not
                        // checked.
                        cacheFile.renameTo(getPicFile(activity));
                        startCrop(activity);
                    } else {
                        callback.onSuccess(Uri.fromFile(cacheFile));
                    }
                    cacheFile = null;
                } else {
                    callback.onError("");
                }
                break;
            case REQ_PHOTOS:
                if (data == null) {
                    callback.onError("");
                    return;
                }
                // copyToFile deletes its output on failure, so the existence check that follows
                // catches a failed copy.
                copyToFile(activity, data.getData(), getPicFile(activity));
                if (!getPicFile(activity).exists()) {
                    callback.onError("");
                    return;
                }
                if (cropEnabled) {
                    startCrop(activity);
                } else {
                    callback.onSuccess(Uri.fromFile(getPicFile(activity)));
                }
                break;
            case REQ_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug("Photo cropped!");
                    // The Uri points at crop_cache_file.jpg, the same file that was passed to the
                    // crop activity as EXTRA_OUTPUT.
                    callback.onSuccess(Uri.fromFile(getCropFile(activity, true)));
                }
                break;
        }
    }

    public void openCamera(Fragment fm) {

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                    MediaStore.EXTRA_OUTPUT, getCameraOutputUri(fm.getActivity()));
            fm.startActivityForResult(intent, REQ_CAMERA);

        } catch (Exception e) {
            Logger.error("capture image exception - " + e.getMessage());
        }
    }

    private Uri getCameraOutputUri(Context context) {
        Uri cameraOutputUri;
        File cameraDir = new File(context.getExternalCacheDir(), "crop");
        if (!cameraDir.exists()) {
            cameraDir.mkdir();
        }
        cacheFile = new File(cameraDir.getPath(), "camera_cache_file.jpg");
        // On Android N and later, a FileProvider Uri with the authority "<package>.fileprovider"
        // is used. getUriForFile throws if that provider does not cover the path, and openCamera
        // catches and logs the exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraOutputUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", cacheFile);
        } else {
            cameraOutputUri = Uri.fromFile(cacheFile);
        }
        return cameraOutputUri;
    }

    public void pickFromGallery(Fragment fm) {
        try {
            // If no app handles ACTION_PICK for external images, the exception is logged and no
            // result ever arrives.
            fm.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PHOTOS);
        } catch (Exception exception) {
            Logger.error("no action:" + Intent.ACTION_PICK, exception);
        }
    }

    public ImagePicker setCallback(PickCallback callback) {
        this.callback = callback;
        return this;
    }


    private void startCrop(Activity activity) {
        try {
            // The previous crop output is deleted so that an old file cannot be mistaken for the
            // new result.
            File pf = getCropFile(activity, true);
            if (pf.exists())
                pf.delete();
            activity.startActivityForResult(buildCropIntent(activity), REQ_CROP);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * With isCrop true, this returns crop_cache_file.jpg under the external cache dir. With false,
     * it returns pic_cache_file.jpg under the internal cache dir. The directory is created if it
     * is missing.
     */
    private File getCropFile(Context context, boolean isCrop) {
        File cropDir;
        if (isCrop) {
            cropDir = new File(context.getExternalCacheDir(), "crop");
        } else {
            cropDir = new File(context.getCacheDir(), "crop");
        }

        if (!cropDir.exists()) {
            cropDir.mkdir();
        }
        return new File(cropDir.getPath(), isCrop ? "crop_cache_file.jpg" : "pic_cache_file.jpg");
    }

    private File getPicFile(Context context) {
        File cropDir = new File(context.getExternalCacheDir(), "crop");
        if (!cropDir.exists()) {
            cropDir.mkdir();
        }
        return new File(cropDir.getPath(), "pic_cache_file.jpg");
    }

    private void copyToFile(Activity activity, Uri inUri, File outFile) {

        InputStream in = null;
        FileOutputStream out = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            in = activity.getContentResolver().openInputStream(inUri);
            out = new FileOutputStream(outFile);

            // Copies in 1024-byte chunks until read returns -1. A failure midway is logged and
            // removes the partial file.
            byte[] bytes = new byte[1024];
            int count = -1;
            while ((count = in.read(bytes)) != -1) {
                out.write(bytes, 0, count);
            }
        } catch (Exception e) {
            Logger.error(e);
            outFile.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }

    private Intent buildCropIntent(Activity activity) {
        Intent crop = new Intent("com.android.camera.action.CROP").putExtra("crop",
                cropOptions.cropExtra).putExtra("scale", cropOptions.scaleCrop).putExtra(
                "aspectX", cropOptions.aspectX).putExtra("aspectY", cropOptions.aspectY).putExtra(
                "outputX", cropOptions.outputX).putExtra("outputY", cropOptions.outputY).putExtra(
                "return-data", cropOptions.returnData).putExtra("outputFormat",
                cropOptions.outputFormat).putExtra("noFaceDetection", cropOptions.noFaceDetection)
                .putExtra("scaleUpIfNeeded", cropOptions.scaleUpIfNeeded).putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropFile(activity, true)));

        // From API 24 on, the input image is shared through FileProvider with read permission
        // granted. The EXTRA_OUTPUT target remains a plain file Uri on every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri photoURI = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", getPicFile(activity));
            crop.setDataAndType(photoURI, cropOptions.mimeType).addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            crop.setDataAndType(Uri.fromFile(getPicFile(activity)), cropOptions.mimeType);
        }

        return crop;
    }

    /**
     * Deletes the direct children of the crop folder and then the folder itself. It returns true
     * only if the folder was deleted; a missing folder logs a warning and returns false.
     */
    public boolean clearCache(Context context) {
        File cropFile = getCropFile(context, true);
        File cropDir = cropFile.getParentFile();
        boolean result = false;
        if (cropDir.exists()) {
            File[] files = cropDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            result = cropDir.delete();
            if (result) {
                Logger.debug("Cached crop file cleared.");
            } else {
                Logger.error("Failed to clear cached crop file.");
            }
        } else {
            Logger.warn("Trying to clear cached crop file but it does not exist.");
        }
        return result;
    }

    /**
     * The folder is created if needed, so the returned path exists unless mkdir failed.
     */
    public String getCropDirPath(Context context) {
        File cropDir = new File(context.getExternalCacheDir(), "crop");
        if (!cropDir.exists()) {
            cropDir.mkdir();
        }
        return cropDir.getAbsolutePath();
    }
}
