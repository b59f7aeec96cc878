package com.ralronia.aegis.core.cache;

import android.content.Context;

import androidx.media3.datasource.DataSource;

import com.ralronia.aegis.core.download.DownloadUtil;

import java.io.File;

/**
 * Data sources that read through the SDK's LRU media cache
 * ({@link DownloadUtil#createCacheDataSourceFactory(Context)}).
 */
public final class CacheFactory {
    private CacheFactory() {
    }

    /** The cache lives under the SDK's offline folder, so {@code cacheDir} is not used. */
    public static DataSource.Factory createDataSourceFactory(Context context, File cacheDir) {
        return DownloadUtil.createCacheDataSourceFactory(context);
    }
}
