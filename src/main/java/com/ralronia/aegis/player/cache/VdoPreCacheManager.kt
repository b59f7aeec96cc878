/*
 * Pre-caches videos by fetching each video's metadata, picking a manifest from it and handing the
 * download to a background WorkManager job. A cacheVideo call builds the metadata URL and
 * MetaFetcher returns the metadata asynchronously. The callback then passes it to enqueuePreload,
 * which parses it and enqueues one unique preload request per manifest URI. getInstance gives one
 * process-wide instance, and the Config passed on that first call is used for every later request.
 */
package com.ralronia.aegis.player.cache

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.ralronia.aegis.core.download.DownloadUtil
import com.ralronia.aegis.core.language.ManifestWriter
import com.ralronia.aegis.core.meta.MetaFetcher
import com.ralronia.aegis.core.meta.MetaParser
import com.ralronia.aegis.core.offline.DbAdapter
import com.ralronia.aegis.media.PlayerOption
import com.ralronia.aegis.player.VdoInitParams
import com.ralronia.aegis.player.internal.cache.VideoPreloadWorker

class VdoPreCacheManager private constructor(context: Context) {

    private val appContext: Context = context.applicationContext

    /**
     * Both are created on first use inside enqueuePreload, so building the manager does not open
     * the cache.
     */
    private val cacheFactory: CacheDataSource.Factory by lazy { DownloadUtil.createCacheDataSourceFactory(appContext) }
    private val simpleCache: SimpleCache by lazy { DownloadUtil.getCache(appContext) }

    fun cacheVideo(mediaId: String) = cacheVideo(mediaId, null, null)

    fun cacheVideo(mediaId: String, customPlayerId: String?) = cacheVideo(mediaId, customPlayerId, null)
    /**
     * Returns at once; caching happens later, and only if the metadata fetch succeeds.
     */
    fun cacheVideo(mediaId: String, customPlayerId: String?, languageCode: String?) {
        requestMeta(mediaId, customPlayerId, languageCode)
    }

    /**
     * Removes the cached media data and the album art stored for pre-cached items.
     */
    fun clearCache(){
        DownloadUtil.deleteCache(appContext)
        DbAdapter.getInstance(appContext).clearPreCachedAlbumArt()
    }

    private fun requestMeta(mediaId: String, customPlayerId: String?, languageCode: String?) {
        val baseMetaUrl = "https://dev.example/api/meta/$mediaId"
        // A null or empty customPlayerId keeps the base URL; "p1" appends "/player/p1".
        val metaUrl = customPlayerId?.takeIf { it.isNotEmpty() }?.let { "$baseMetaUrl/player/$it" } ?: baseMetaUrl


        val fetcher = MetaFetcher(appContext)
        val vdoParams = VdoInitParams.Builder()
            .setVideoId(mediaId)
            .setPlayerLanguage(languageCode)
            .build()

        fetcher.fetch(metaUrl, vdoParams.languageCode, vdoParams, object : MetaFetcher.Callback {
            override fun onMetaReceived(token: Any, statusCode: Int, meta: String, mediaLoadDuration: Long, metaUrl: String, languageCode: String) {
                // Only the path of the returned URL is kept, such as "/api/meta/abc" for media
                // "abc", and it is passed on as the metadata URL.
                val oLink: String = Uri.parse(metaUrl).path!!

                enqueuePreload(mediaId, meta, oLink, languageCode)
            }

            override fun onMetaNotReceived(token: Any, statusCode: Int, response: String?, error: Throwable?, metaUrl: String, languageCode: String) {
            }

            override fun onMetaUrlFailed(token: Any?, statusCode: Int, metaUrl: String?, isCronet: Boolean) {
            }
        })
    }

    private fun enqueuePreload(mediaId: String, metaData: String, metaUrl: String, languageCode: String) {
        val metaParser = MetaParser(metaData)
        val techList = metaParser.tech
        // With no tech entries no manifest can be chosen, so nothing is queued.
        if (techList.isNullOrEmpty()) {
            return
        }
        val manifestFilePrefix: String = techList[0]
        val manifestUrl = metaParser.getManifest(manifestFilePrefix) ?: return
        val manifestUri =
            if (manifestUrl.isNotEmpty()) Uri.parse(manifestUrl) else null
        val playerOptions = metaParser.getPlayerOption(mediaId, null)
        // The manifest written locally by ManifestWriter is preferred. If that returns null or
        // throws, the remote manifest URI is used, and if neither exists the method returns.
        val uri = try {
            ManifestWriter.createManifest(appContext, mediaId, metaData, null) ?: manifestUri
        } catch (e: Exception) {
            manifestUri
        } ?: return

        val request = VideoPreloadWorker.requestFactory.createRequest(
            cacheFactory,
            simpleCache,
            mediaId,
            uri,
            metaData,
            metaUrl,
            languageCode,
            playerOptions!!,
            config
        )

        // The URI string is the work name, and KEEP drops a new request while work under that name
        // is still pending or running.
        WorkManager.getInstance(appContext)
            .enqueueUniqueWork(uri.toString(), ExistingWorkPolicy.KEEP, request)
    }

    companion object {
        @Volatile
        private var instance: VdoPreCacheManager? = null

        /**
         * Set only when the instance is first created; a Config passed to later getInstance calls
         * is ignored.
         */
        private var config: Config = Config()

        @JvmStatic
        fun getInstance(context: Context, config: Config): VdoPreCacheManager {
            // The volatile read skips the lock once the instance is set, and the second check
            // inside the lock stops two threads from building separate instances.
            return instance ?: synchronized(this) {
                instance ?: VdoPreCacheManager(context.applicationContext).also {
                    instance = it
                    Companion.config = config
                }
            }
        }

        @JvmStatic
        fun getInstance(context: Context): VdoPreCacheManager {
            return getInstance(context.applicationContext, Config())
        }
    }
}
