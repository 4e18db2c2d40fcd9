/*
 * Builds the Fresco image pipeline configuration used at startup. It sets up two disk caches under
 * the app cache directory, RGB_565 bitmaps with downsampling, progressive JPEG decoding through
 * JpegConfig, and a bitmap memory cache sized from the device memory class by MemoryCacheSupplier.
 * The result is kept in the pipeline field, so repeated calls on one instance return the same
 * object.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.common.internal.Supplier;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class ImageConfig {


      public static final String IMAGE_CACHE_NAME = "image_cache";
    public static final String SMALL_IMAGE_CACHE_NAME = "image_small_cache";
    /**
     * Sizes are in bytes, 10 MiB and 5 MiB. Only the small-image cache uses them; the main cache
     * keeps the builder defaults.
     */
    public static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;
    public static final int SMALL_DISK_CACHE_SIZE = 5 * 1024 * 1024;

    public ImagePipelineConfig pipeline;

    public ImagePipelineConfig getImagePipeline(Context context) {
        if (this.pipeline != null) return pipeline;

        File cacheDir = context.getApplicationContext().getCacheDir();

        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryName(IMAGE_CACHE_NAME)
                .setBaseDirectoryPath(cacheDir)
                .build();
        // The small-image cache uses the 10 MiB figure as its normal limit and drops to 5 MiB when
        // disk space is low.
        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName(SMALL_IMAGE_CACHE_NAME)
                .setMaxCacheSize((long) DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace((long) SMALL_DISK_CACHE_SIZE)
                .build();
        // 调整配置
        ImagePipelineConfig pipeline = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setProgressiveJpegConfig(new JpegConfig(this))
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
                .setMainDiskCacheConfig(diskCacheConfig)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .setResizeAndRotateEnabledForNetwork(true)
                .build();
        this.pipeline = pipeline;
        return this.pipeline;
    }

    /**
     * Supplies the bitmap memory cache limits; each get call recomputes them from the current
     * memory class.
     */
    public class MemoryCacheSupplier implements Supplier<MemoryCacheParams> {
        public final ActivityManager activityManager;

        public MemoryCacheSupplier(ActivityManager activityManager) {
            this.activityManager = activityManager;
        }

        private int getMemoryCacheSize() {
            int memClass = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
            int smallCacheSize = 4 * 1048576;
            int mediumCacheSize = 6 * 1048576;
            int maxMemoryCacheSize = memClass / 4;
            // The size comes in three tiers: under 32 MiB gives 4 MiB, under 64 MiB gives 6 MiB,
            // and anything larger gives a quarter of the class. For example, a 48 MB class yields
            // 6 MiB, and a 256 MB class yields 64 MiB.
            if (memClass < 32 * 1048576) {
                return smallCacheSize;
            } else if (memClass < 64 * 1048576) {
                return mediumCacheSize;
            } else {
                return maxMemoryCacheSize;
            }
        }

        @Override
        public MemoryCacheParams get() {
            int maxMemoryCacheSize = getMemoryCacheSize();
            // Only the maximum entry count differs between the branches: 56 entries on API 21 and
            // later, 256 before.
            if (Build.VERSION.SDK_INT >= 21) {
                return new MemoryCacheParams(maxMemoryCacheSize, 56, maxMemoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
            } else {
                return new MemoryCacheParams(maxMemoryCacheSize, 256, maxMemoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
        }
    }
}
