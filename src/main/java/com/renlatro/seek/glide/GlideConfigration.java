/*
 * Configures Glide when it builds its instance: an LRU disk cache named glide_diskcache of
 * diskSize bytes, and the ARGB_8888 decode format. The cache goes under external storage when it
 * is mounted, or else under the app's cache directory.
 */
package com.renlatro.seek.glide;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.renlatro.seek.base.BaseApplication;

/**
 * 文件名：GlideConfigration<P>
 * 功能描述：自定义Glide 配置类<P>
 */
public class GlideConfigration implements GlideModule {

    /**
     * 100 * 1024 * 1024 = 104857600 bytes.
     */
    private int diskSize = 100 * 1024 * 1024;
    private int memorySize = (int) (Runtime.getRuntime().maxMemory()) / 8;
    /**
     * Read when the object is constructed, through BaseApplication, so the application instance
     * must already exist.
     */
    int memClass = ((ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The memory class is capped at 32 MB. For example, 256 becomes 32, giving cacheSize =
        // 1024 * 1024 * 32 / 16 = 2097152 bytes.
        memClass = (memClass <= 32) ? memClass : 32;
        // Use 1/16th of the available memory for this memory cache.
        int cacheSize = 1024 * 1024 * memClass / 16;

        //磁盘缓存的最大容积
        builder.setDiskCache(new DiskLruCacheFactory(getStorageDirectory() + "/glide_diskcache", diskSize));

        //缓存图片的展示规格
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

    }

    private String getStorageDirectory() {

        // Only the MEDIA_MOUNTED state selects external storage. Every other state falls back to
        // the internal cache directory.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().getPath() : BaseApplication
                .getInstance().getCacheDir().getPath();

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

}
