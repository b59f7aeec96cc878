/*
 * Builds and holds, as lazily created process-wide singletons, the Media3 pieces used for offline
 * playback and downloads. These are a database provider, several SimpleCache instances under one
 * offline root folder, an HTTP data source factory, and a DownloadManager with its
 * DownloadTracker. Each getter creates its object on the first call and returns the same one
 * afterwards, and synchronized static methods guard the shared fields. createDataSourceFactory
 * chains the caches so that reads try an optional secondary folder, then the exoplayer download
 * cache, then the LRU cache, then the network. The remaining helpers parse the JSON in a
 * DownloadRequest's data to find its storage folder and caption files.
 */
package com.ralronia.aegis.core.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadRequest;

import com.google.common.base.Charsets;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.ui.SchemeRoutingDataSource;
import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.offline.exoplayer.VdoDownloadNotificationHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DownloadUtil {

    /**
     * Tag for logging.
     */
    private static final String TAG = "DownloadUtil";
    /**
     * Sent on HTTP requests made through getHttpDataSourceFactory, and it embeds the device's
     * Android release string.
     */
    private static final String userAgent = "VdoPlayer/1.4.1 (Linux; Android " + Build.VERSION.RELEASE + ") AndroidXMedia3/1.4.1";

    /**
     * Lazily set singletons: each is created once by its synchronized getter and then kept for the
     * life of the process, so later calls get the same instance.
     */
    private static SchemeRoutingDataSource.Factory httpDataSourceFactory;
    private static DownloadManager downloadManager;
    private static DownloadTracker downloadManagerHelper;
    private static File offlineDir;
    private static DatabaseProvider databaseProvider;
    private static VdoDownloadNotificationHelper notificationHelper;

    private static SimpleCache cache; // to store offline download content
    private static SimpleCache exoplayerCache; // for exoplayer downloads
    private static SimpleCache secondaryCache; // secondary downloads
    /**
     * Finds a download folder other than the default exoplayer one and stores the answer in shared
     * preferences, so the download index is scanned only once. After that the stored value,
     * including the "none" marker, is non-blank and is returned directly.
     */
    private static String getSecondaryDownloadPath(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("vdo_download", Context.MODE_PRIVATE);

        String secondaryDownloadPath = sharedPreferences.getString("secondaryDownloadPath", "");
        if (!secondaryDownloadPath.trim().isEmpty()) {
            return secondaryDownloadPath;
        }

        // Reading the download index also initializes the shared DownloadManager and its tracker
        // if they don't exist yet.
        DownloadManager downloadManager = DownloadUtil.getDownloadManager(context);
        String exoplayerPath = DownloadUtil.getOfflineDir(context).getAbsolutePath() + File.separator + "exoplayer";
        String path = null;
        try (DownloadCursor downloads = downloadManager.getDownloadIndex().getDownloads()) {
            int count =0;
            // count grows only for downloads stored in the exoplayer folder, so the scan gives up
            // after six such entries. Entries whose data isn't JSON or lacks localStorageFolder
            // throw JSONException and are skipped without counting.
            while (downloads.moveToNext() && count <=5) {
                Download download = downloads.getDownload();
                try {
                    JSONObject jsonObject = new JSONObject(new String(download.request.data, Charsets.UTF_8));
                    String localStorageFolder = jsonObject.getString("localStorageFolder");
                    if (!localStorageFolder.equals(exoplayerPath)) {
                        path = localStorageFolder;
                        break;// Path found
                    }
                    count++;
                } catch (JSONException ignored) {
                }
            }
        } catch (IOException ignored) {
        }

        // "none" records that no secondary folder was found. createDataSourceFactory tests for it,
        // and storing it stops later rescans.
        if (path == null || path.isEmpty()) {
            path = "none";
        }
        sharedPreferences.edit().putString("secondaryDownloadPath", path).apply();

        return path;
    }

    /**
     * Turns extension renderers off, so only the platform's built-in decoders are used, and forces
     * asynchronous MediaCodec buffer queueing on.
     */
    public static RenderersFactory createRenderersFactory(final Context context) {
        return new DefaultRenderersFactory(context.getApplicationContext())
                .forceEnableMediaCodecAsynchronousQueueing()
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    public synchronized static DataSource.Factory createDataSourceFactory(Context context) {

        // The caches and database provider built below are kept in static fields, so they are
        // created from the application context rather than the caller's.
        context = context.getApplicationContext();
        // Opens the secondary cache only when a real folder is known; an empty value or the "none"
        // marker leaves secondaryCache null.
        String secondaryDownloadPath = getSecondaryDownloadPath(context);
        if ((!secondaryDownloadPath.isEmpty()) && !secondaryDownloadPath.contains("none")) {
            createSecondaryCache(context, secondaryDownloadPath);
        }

        SimpleCache exoCache = getExoplayerCache(context);
        SimpleCache downCache = getCache(context);

        // Read-only layer: a null write sink factory means upstream data is not stored, and
        // FLAG_IGNORE_CACHE_ON_ERROR makes a failing cache read fall through to the upstream
        // source.
        CacheDataSource.Factory vdoDownloadFactory = new CacheDataSource.Factory()
                .setCache(downCache)
                .setCacheWriteDataSinkFactory(null)
                .setUpstreamDataSourceFactory(new SchemeRoutingDataSource.Factory())
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        // Wraps the LRU layer, so a read checks the exoplayer cache first, then the LRU cache,
        // then SchemeRoutingDataSource.
        CacheDataSource.Factory exoplayerDownloadFactory = new CacheDataSource.Factory()
                .setCache(exoCache)
                .setCacheWriteDataSinkFactory(null)
                .setUpstreamDataSourceFactory(vdoDownloadFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        // secondaryCache is static, so once any call has opened it, every later factory adds it as
        // the outermost layer.
        if (secondaryCache != null) {
            return new CacheDataSource.Factory()
                    .setCache(secondaryCache)
                    .setCacheWriteDataSinkFactory(null)
                    .setUpstreamDataSourceFactory(exoplayerDownloadFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }

        return exoplayerDownloadFactory;
    }

    /**
     * One StandaloneDatabaseProvider backs the cache indexes and the download index, so all caches
     * and managers share one database.
     */
    private synchronized static DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * The exoplayer subfolder of the offline root holds the shared DownloadManager's output and is
     * never evicted.
     */
    private synchronized static SimpleCache getExoplayerCache(Context context) {
        if (exoplayerCache == null) {
            File cacheDir = new File(getOfflineDir(context), "exoplayer");
            exoplayerCache = createNoOpCache(context, cacheDir);
        }
        return exoplayerCache;
    }

    /**
     * Returns the root directory in which the downloads are stored
     */
    public synchronized static File getOfflineDir(Context context) {
        // Prefers app-specific external storage and falls back to internal files storage when
        // getExternalFilesDir returns null. The chosen folder then stays fixed for the process.
        if (offlineDir == null) {
            File externalDir = context.getExternalFilesDir(null);
            String externalStoragePath = (externalDir != null) ?
                    externalDir.getPath() : context.getFilesDir().getPath();
            offlineDir = new File(externalStoragePath + File.separator + "offlineVdos");
        }
        return offlineDir;
    }

    /**
     * Returns a {@link DownloadManager}.
     */
    public synchronized static DownloadManager getDownloadManager(Context context) {
        initDownloadManager(context);
        return downloadManager;
    }

    /**
     * Returns a {@link VdoDownloadNotificationHelper}.
     */
    public synchronized static VdoDownloadNotificationHelper getNotificationHelper(Context context) {
        // Reads downloadManagerHelper, which initDownloadManager sets, so getDownloadManager or
        // getDownloadManagerHelper must have run first. The tracker's service class is built by
        // reflection through a (Context, String) constructor with the "download_channel" id, and
        // it must extend VdoDownloadNotificationHelper for the cast to succeed.
        if (notificationHelper == null) {
            Class<?> serviceClass = downloadManagerHelper.getServiceClass();
            if (serviceClass != null) {
                try {
                    Constructor<?> constructor = serviceClass.getConstructor(Context.class, String.class);
                    notificationHelper = (VdoDownloadNotificationHelper)
                            constructor.newInstance(context, "download_channel");
                }
                catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
                    VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
                }
            }

            // Falls back to the base helper when there is no service class or reflection threw, so
            // the method returns a non-null helper.
            if (notificationHelper == null) {
                notificationHelper = new VdoDownloadNotificationHelper(context, "download_channel");
            }
        }
        return notificationHelper;
    }

    private synchronized static void initDownloadManager(Context context) {
        // The manager writes into the non-evicting exoplayer cache and gives its downloaders a
        // fixed pool of six threads. The tracker is built in the same step, so both fields are set
        // together.
        if (downloadManager == null) {
            downloadManager = new DownloadManager(
                    context, getDatabaseProvider(context), getExoplayerCache(context),
                    getHttpDataSourceFactory(),
                    Executors.newFixedThreadPool(/* nThreads= */ 6));
            downloadManagerHelper =
                    new DownloadTracker(context, getHttpDataSourceFactory(), downloadManager);
        }
    }

    /**
     * Returns a {@link DownloadTracker}.
     */
    public synchronized static DownloadTracker getDownloadManagerHelper(Context context) {
        initDownloadManager(context);
        return downloadManagerHelper;
    }

    /**
     * Unlike createDataSourceFactory, this factory writes what it fetches into the LRU cache,
     * through a sink with a 20 * 1024 = 20480-byte buffer.
     */
    public synchronized static CacheDataSource.Factory createCacheDataSourceFactory(Context context) {
        SimpleCache cache = getCache(context.getApplicationContext());
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setCacheWriteDataSinkFactory(new CacheDataSink.Factory().setCache(cache).setBufferSize(20 * 1024))
                .setUpstreamDataSourceFactory(new SchemeRoutingDataSource.Factory())
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    // Returns the LRU cache for downloaded content
    public synchronized static SimpleCache getCache(Context context) {
        // The cache subfolder is the only one with eviction, see createLruCache.
        if (cache == null) {
            File cacheDir = new File(getOfflineDir(context), "cache");
            cache = createLruCache(context, cacheDir);
        }
        return cache;
    }

    public synchronized static SchemeRoutingDataSource.Factory getHttpDataSourceFactory() {

        // On the first call it also installs a process-wide default CookieHandler that accepts
        // cookies only from the server that set them. Connections that use the default handler
        // then carry those cookies across requests.
        if (httpDataSourceFactory == null) {
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            CookieHandler.setDefault(cookieManager);

            httpDataSourceFactory = new SchemeRoutingDataSource.Factory().setUserAgent2(userAgent);
        }
        return httpDataSourceFactory;
    }

    /**
     * Opens the secondary folder once; later calls return the existing cache even if a different
     * path is passed.
     */
    private synchronized static SimpleCache createSecondaryCache(Context context, String path) {
        if (secondaryCache == null) secondaryCache = createNoOpCache(context, new File(path));
        return secondaryCache;
    }

    // Create cache with LRU eviction policy
    private static SimpleCache createLruCache(Context context, File cacheDir) {
        // Evicts least recently used content once the total passes 200 * 1024 * 1024 = 209,715,200
        // bytes (200 MiB).
        return new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(200 * 1024 * 1024), getDatabaseProvider(context));
    }


    /**
     * Builds a new DownloadManager with its own six-thread pool for the folder named by
     * localStorageFolder in the request's JSON data. Unparseable data or a missing key falls back
     * to the exoplayer folder.
     */
    public synchronized static DownloadManager createDownloadManager(Context context, DownloadRequest downloadRequest) {
        File localStorageFolder;
        try {
            JSONObject downloadRequestData = new JSONObject(new String(downloadRequest.data, Charsets.UTF_8));
            localStorageFolder = new File(downloadRequestData.getString("localStorageFolder"));
        } catch (JSONException e) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
            localStorageFolder = new File(getOfflineDir(context), "exoplayer");
        }

        // Comparing absolute paths lets the default folder reuse the existing exoplayer cache,
        // since SimpleCache allows only one instance per folder; any other folder gets a new
        // non-evicting cache.
        SimpleCache cache = localStorageFolder.getAbsolutePath().equals(
                new File(getOfflineDir(context), "exoplayer").getAbsolutePath())
                ? getExoplayerCache(context) : createNoOpCache(context, localStorageFolder);
        return new DownloadManager(
                context, getDatabaseProvider(context), cache, getHttpDataSourceFactory(),
                Executors.newFixedThreadPool(/* nThreads= */ 6));
    }

    // Create cache without eviction
    private static SimpleCache createNoOpCache(Context context, File cacheDir) {
        return new SimpleCache(cacheDir, new NoOpCacheEvictor(), getDatabaseProvider(context));
    }

    /**
     * Reads the captions array from the request's JSON data into (caption_path, Caption) pairs, in
     * array order. Any JSONException ends parsing, so the result holds the pairs read before the
     * bad entry, or is empty when the data isn't JSON or has no captions key.
     */
    public static List<Pair<String, Caption>> getCaptionPairs(DownloadRequest downloadRequest) {
        List<Pair<String, Caption>> captions = new ArrayList<>();

        try {
            JSONObject downloadRequestData = new JSONObject(new String(downloadRequest.data, Charsets.UTF_8));
            JSONArray captionsArray = downloadRequestData.getJSONArray("captions");

            for (int i = 0; i < captionsArray.length(); i++) {

                JSONObject captionObject = captionsArray.getJSONObject(i);
                String captionPath = captionObject.getString("caption_path");

                JSONObject captionInfoJson = captionObject.getJSONObject("caption_info");
                Caption captionInfo = Caption.Companion.fromJSON(captionInfoJson);

                captions.add(new Pair<>(captionPath, captionInfo));
            }

        } catch (JSONException e) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
        }

        return captions;
    }

    /**
     * Parses the same way as getCaptionPairs but keeps only each caption_path and builds no
     * Caption objects. Errors likewise return the paths read so far.
     */
    public static List<String> getCaptionPaths(DownloadRequest downloadRequest) {
        List<String> captionPaths = new ArrayList<>();

        try {
            JSONObject downloadRequestData = new JSONObject(new String(downloadRequest.data, Charsets.UTF_8));
            JSONArray captionsArray = downloadRequestData.getJSONArray("captions");

            for (int i = 0; i < captionsArray.length(); i++) {

                JSONObject captionObject = captionsArray.getJSONObject(i);
                String captionPath = captionObject.getString("caption_path");

                captionPaths.add(captionPath);
            }

        } catch (JSONException e) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
        }

        return captionPaths;
    }

    /**
     * Deletes all the files in cache.
     */
    public static synchronized void deleteCache(Context context) {
        // through the open cache: deleting its folder under it left it listing the gone files
        for (String key : getCache(context).getKeys()) cache.removeResource(key);
    }
}
