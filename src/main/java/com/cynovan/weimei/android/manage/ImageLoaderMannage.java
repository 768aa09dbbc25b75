/*
 * Holds one process-wide Universal Image Loader setup and returns the library's shared ImageLoader
 * once it has been configured. getInstance creates the holder lazily with a double-checked lock.
 * initImageLoader builds the disk cache, memory cache, thread pool and downloader settings, then
 * initializes the loader. Call initImageLoader with a Context before getmImageLoader, or
 * getmImageLoader returns null.
 */
package com.cynovan.weimei.android.manage;

import android.content.Context;

import com.cynovan.weimei.android.constants.AppConstants;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoaderMannage {

    /**
     * Volatile, so another thread that skips the lock still sees a fully built instance.
     */
    private static volatile ImageLoaderMannage mImageLoaderMannage = null;
    private ImageLoader mImageLoader;

    public static ImageLoaderMannage getInstance() {
        if (mImageLoaderMannage == null) {
            synchronized (UserInfoMannage.class) {
                if (mImageLoaderMannage == null) {
                    mImageLoaderMannage = new ImageLoaderMannage();
                }
            }
        }
        return mImageLoaderMannage;
    }

    private ImageLoaderMannage() {
    }

    /**
     * Later calls return the loader built the first time, so their Context and settings are
     * ignored.
     */
    public ImageLoader initImageLoader(Context mContext) {
        if (mImageLoader != null)
            return mImageLoader;
        // The disk cache folder is named by AppConstants.CACHE_DIR inside the app's own storage
        // area.
        File cacheDir = StorageUtils.getOwnCacheDirectory(mContext, AppConstants.CACHE_DIR);
        // Kept to 50 MB and 100 files; if it can't open, the builder makes its own with those limits.
        DiskCache discCache = null;
        try {
            discCache = new LruDiscCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
        }
        // Decoded images are capped at 480x800. Five threads share a LIFO queue, so the newest
        // request loads first. The memory cache holds 2 MB (2 * 1024 * 1024 = 2,097,152 bytes) and
        // drops the entries used least often.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext)
                .memoryCacheExtraOptions(480, 800)
                .discCacheExtraOptions(480, 800, null)
                .threadPoolSize(5)
                .threadPriority(5)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100) //缓存的文件数量
                .discCache(discCache)//自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000)); // connectTimeout (5 s), readTimeout (30 s)超时时间

        ImageLoaderConfiguration config = builder.build();

        // The library keeps its own singleton, and init applies this configuration to it.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config);
        return mImageLoader;
    }

    /**
     * Null until initImageLoader has run.
     */
    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }
}
