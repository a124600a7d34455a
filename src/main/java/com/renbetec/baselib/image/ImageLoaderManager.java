/*
 * Wraps the Universal Image Loader library so callers can show a URL in an ImageView with one
 * call. Every displayImage overload ends in the full one, which first configures the shared
 * ImageLoader and then starts the load with display options taken from optionsCache. Both the
 * loader configuration and the per-display options are tuned to a device tier from getMemoryLevel:
 * 1 (low), 2 (normal) or 3 (high). The tier is recomputed from current free memory on each call,
 * so options cached under one tier are not reused once the tier changes.
 */
package com.renbetec.baselib.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.widget.ImageView;

import com.renbetec.baselib.core.CApplication;
import com.renbetec.baselib.task.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderManager {

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so exactly one
     * manager is created and only then.
     */
    private static class InstanceHolder {
        private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    }

    /**
     * DisplayImageOptions keyed by defaultIcon * 10 + memory tier, so each icon gets one options
     * object per tier; for example, no icon (-1) at tier 2 is stored under -8.
     */
    private SparseArray<DisplayImageOptions> optionsCache;

    public static ImageLoaderManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ImageLoaderManager() {
        optionsCache = new SparseArray<>();
    }

    /**
     * Configures the global ImageLoader only while it is not yet initialized, so calls from
     * displayImage after the first do nothing. Thread pool size, priority and cache sizes follow
     * the tier read here on that first call, and a later tier change does not reconfigure the
     * loader.
     */
    private void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration.Builder builder =
                    new ImageLoaderConfiguration.Builder(CApplication.getInstance())
                            .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                            .tasksProcessingOrder(QueueProcessingType.FIFO);
            // Tier 1 sets no memory cache size and caps images saved to disk at 480x320. Tier 3
            // derives a memory cache size from an eighth of the max heap (a 256 MB heap gives 32
            // MB) and also sets a 20 percent size on the same builder.
            switch (getMemoryLevel()) {
                case 1:/*低端机*/
                    builder.threadPriority(Thread.MIN_PRIORITY)
                            .threadPoolSize(2)
                            .diskCacheSize(30 * 1024 * 1024)
                            .diskCacheFileCount(100)
                            .diskCacheExtraOptions(480, 320, null);
                    break;
                case 2:/*普通机器*/
                    builder.threadPriority(Thread.NORM_PRIORITY - 2)
                            .threadPoolSize(2)
                            .memoryCacheSize(2 * 1024 * 1024)
                            .diskCacheSize(30 * 1024 * 1024)
                            .diskCacheFileCount(100);
                    break;
                case 3:/*高端机*/
                    builder.threadPriority(Thread.NORM_PRIORITY)
                            .threadPoolSize(3)
                            .memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))
                            .memoryCacheSizePercentage(20)
                            .diskCacheSize(50 * 1024 * 1024)
                            .diskCacheFileCount(150);
                    break;

            }
            ImageLoader.getInstance().init(builder.build());
            ImageLoader.getInstance().handleSlowNetwork(true);
        }
    }

    /**
     * Shows the image with no placeholder: -1 means createOptionsBuilder sets no loading, failure
     * or empty-URI drawable.
     */
    public void displayImage(ImageView imageView, String imageUrl) {
        displayImage(imageView, imageUrl, -1, getDisplayOptions(-1) , null);
    }

    public void displayImage(ImageView imageView, String imageUrl, @DrawableRes int defaultIcon) {
        displayImage(imageView, imageUrl, defaultIcon, getDisplayOptions(defaultIcon), null);
    }

    /**
     * A null imageView returns without loading anything. A null options falls back to the cached
     * options for defaultIcon and the current tier, and a null listener selects the library call
     * without a listener.
     */
    public void displayImage(ImageView imageView, String imageUrl, @DrawableRes int defaultIcon,
                              DisplayImageOptions options, ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }

        initImageLoader();

        if (options == null) {
           options = getDisplayOptions(defaultIcon);
        }

        // false tells the wrapper not to use the view's actual measured size when working out the
        // target size.
        ImageViewAware aware = new ImageViewAware(imageView, false);
        if (listener == null) {
            ImageLoader.getInstance().displayImage(imageUrl, aware, options);
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, aware, options, listener);
        }
    }

    /**
     * Looks up the cache under the current tier and, on a miss, builds and stores new options; for
     * example, icon id 5 at tier 3 uses key 53.
     */
    private DisplayImageOptions getDisplayOptions(@DrawableRes int defaultIcon) {
        int level = getMemoryLevel();
        DisplayImageOptions options = optionsCache.get(defaultIcon * 10 + level);
        if (options == null) {
            options = createOptionsBuilder(defaultIcon).build();
            optionsCache.put(level + defaultIcon * 10, options);
        }
        return options;
    }

    @NonNull
    private DisplayImageOptions.Builder createOptionsBuilder(@DrawableRes int defaultIcon) {
        // Every tier resets the view before loading and caches on disk. Only tiers 2 and 3 cache
        // in memory, and only tier 3 decodes to ARGB_8888; the others use the 2-byte RGB_565.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true);
        // -1 marks no placeholder; any other value is used for the loading, failure and empty-URI
        // states alike.
        if (defaultIcon != -1) {
            builder.showImageOnLoading(defaultIcon);
            builder.showImageOnFail(defaultIcon);
            builder.showImageForEmptyUri(defaultIcon);
        }
        switch (getMemoryLevel()) {
            case 1:
                builder.imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565);
                break;
            case 2:
                builder.cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.RGB_565);
                break;
            case 3:
                builder.cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.ARGB_8888);
                break;
        }
        return builder;
    }

    /**
     * 返回当前手机的内存等级
     * @return 返回手机等级，数字越大等级越高
     */
    public  int getMemoryLevel() {
        // memClass is the per-app heap limit in MB from ActivityManager; availableMb is free
        // system memory converted from bytes to MB.
        Context context = CApplication.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) ;
        int memClass = am.getMemoryClass();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        long availableMb = (long) (memoryInfo.availMem / 1024.0f / 1024.0f);

        // Defaults to tier 2. Tier 1 needs a heap/free ratio above 0.5, under 512 MB free and a
        // heap limit under 96 MB; tier 3 needs the opposite on all three. For example, a 64 MB
        // heap with 100 MB free gives 0.64, so tier 1; a 256 MB heap with 2048 MB free gives
        // 0.125, so tier 3; a heap of exactly 96 MB always stays tier 2.
        int memoryLevel = 2;
        if (memClass * 1.0f / availableMb > 0.5f && availableMb < 512 && memClass < 96){
            memoryLevel = 1;
            Logger.warn("low memory!");
        } else if(!(memClass * 1.0f / availableMb > 0.5f) && availableMb > 512 && memClass > 96){
            memoryLevel = 3;
        }
        return memoryLevel;
    }
}
