package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.common.internal.Supplier;

import f.c.c.b.f_2;
import f.c.j.c.D;
import f.c.j.e.m_2;

import java.io.File;

public class ImageConfig {


      public static final String IMAGE_CACHE_NAME = "image_cache";
    public static final String SMALL_IMAGE_CACHE_NAME = "image_small_cache";
    public static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;
    public static final int SMALL_DISK_CACHE_SIZE = 5 * 1024 * 1024;

    public m_2 pipeline;

    public m_2 getImagePipeline(Context context) {
        if (this.pipeline != null) return pipeline;

        File cacheDir = context.getApplicationContext().getCacheDir();

        f_2 diskCacheConfig = f_2.a(context)
                .a(IMAGE_CACHE_NAME)
                .a(cacheDir)
                .a();
        f_2 smallDiskCacheConfig = f_2.a(context)
                .a(cacheDir)
                .a(SMALL_IMAGE_CACHE_NAME)
                .a((long) DISK_CACHE_SIZE)
                .b((long) SMALL_DISK_CACHE_SIZE)
                .a();
        // 调整配置
        m_2 pipeline = m_2.b(context)
                .a(Bitmap.Config.RGB_565)
                .a(true)
                .a(new JpegConfig(this))
                .a(new MemoryCacheSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
                .a(diskCacheConfig)
                .b(smallDiskCacheConfig)
                .b(true)
                .a();
        this.pipeline = pipeline;
        return this.pipeline;
    }

    public class MemoryCacheSupplier implements Supplier<D> {
        public final ActivityManager activityManager;

        public MemoryCacheSupplier(ActivityManager activityManager) {
            this.activityManager = activityManager;
        }

        private int getMemoryCacheSize() {
            int memClass = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
            int smallCacheSize = 4 * 1048576;
            int mediumCacheSize = 6 * 1048576;
            int maxMemoryCacheSize = memClass / 4;
            if (memClass < 32 * 1048576) {
                return smallCacheSize;
            } else if (memClass < 64 * 1048576) {
                return mediumCacheSize;
            } else {
                return maxMemoryCacheSize;
            }
        }

        @Override
        public D get() {
            int maxMemoryCacheSize = getMemoryCacheSize();
            if (Build.VERSION.SDK_INT >= 21) {
                return new D(maxMemoryCacheSize, 56, maxMemoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
            } else {
                return new D(maxMemoryCacheSize, 256, maxMemoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
        }
    }
}
