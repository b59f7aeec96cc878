/*
 * Preloads the start of a streaming video into a media cache as background work, then saves its
 * poster and metadata for offline use. createRequest stores the cache data source factory, cache
 * and config in companion state and packs the manifest, captions, poster and metadata into the
 * work input. doWork reads that input back, startPreload launches preloadVideo on the IO
 * dispatcher, and doWork blocks until that job ends. preloadVideo downloads through the cache
 * until the byte budget is reached, caches each caption, then writes the poster file and records
 * it through DbAdapter. createRequest must run in the same process first, since preloadVideo
 * returns without doing anything while cacheFactory is null.
 */
package com.ralronia.aegis.player.internal.cache

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaItem.SubtitleConfiguration
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ralronia.aegis.core.download.DownloadUtil
import com.ralronia.aegis.media.Caption
import com.ralronia.aegis.media.PlayerOption
import com.ralronia.aegis.player.cache.Config
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import androidx.media3.exoplayer.offline.DownloadRequest
import com.ralronia.aegis.core.offline.DbAdapter
import java.io.File
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class VideoPreloadWorker(context: Context, workerParameters: WorkerParameters) :
	Worker(context, workerParameters) {
	private val logTag: String = "VideoPreloadWorker"

	/**
	 * Set by startPreload and joined in doWork, so the result is returned only after preloadVideo
	 * finishes; it stays null if the launch throws, and then the join does nothing.
	 */
	private var job: Job? = null

	override fun doWork(): Result {
		return try {
			val manifestUri: String? = inputData.getString(KEY_MANIFEST_URI)
			val captionUrls = inputData.getStringArray(KEY_CAPTION_URLS)
			val captionLabels = inputData.getStringArray(KEY_CAPTION_LABELS)
			val captionLangs = inputData.getStringArray(KEY_CAPTION_LANGS)
			val posterUrl = inputData.getString(KEY_POSTER_URL)
			val metaData = inputData.getString(KEY_META_DATA)
			val metaUrl = inputData.getString(KEY_META_URL)
			val mediaId = inputData.getString(KEY_MEDIA_ID)
			val languageCode = inputData.getString(KEY_LANGUAGE_CODE)
			val audioOnly = inputData.getBoolean(KEY_AUDIO_ONLY,false)

			// Only a missing manifest fails up front; mediaId, metaData and metaUrl are asserted
			// non-null below, and a null one throws into the catch, which also yields failure.
			when(manifestUri) {
				null -> Result.failure()
				else -> {
					val mimeType = mimeTypeFor(manifestUri.toString())
					// Megabytes here; startPreload converts them to bytes.
					val cacheSize = config.cacheSize
					startPreload(
						contentSizeInMb = cacheSize,
						manifestUrl = manifestUri,
						captionUrls = captionUrls,
						captionLabels = captionLabels,
						captionLangs = captionLangs,
						posterUrl = posterUrl,
						mediaId = mediaId!!,
						metaData = metaData!!,
						metaUrl = metaUrl!!,
						languageCode = languageCode,
						mimeType = mimeType,
						isAudioOnly = audioOnly
					)
					runBlocking { job?.join() } // the work ends when the preload has
					Result.success()
				}
			}
		}catch (_: Exception) {
			// Any exception gives failure, never retry.
			Result.failure()
		}
	}

	private suspend fun downloadPoster(
		context: Context,
		posterUrl: String?,
		mediaId: String?
	): Any? {
		val baseDir = DownloadUtil.getOfflineDir(context)
		// The poster file is named after the URL's last path segment, so a URL ending in cover.jpg
		// is saved as posters/cover.jpg under the offline directory.
		val lastPath = Uri.parse(posterUrl).lastPathSegment
		val posterDir = File(baseDir, "posters/$lastPath")
		val posterPath = posterDir.absolutePath
		return withContext(Dispatchers.IO) {
			downloadPosterFile(posterUrl, posterPath, mediaId)
		}
	}

	private fun mimeTypeFor(uri: String): String {
		// The suffix checks ignore case, so "MOVIE.MPD" counts as DASH; a URL with a query string
		// after the extension matches neither check and gets "video/x-unknown".
		val isDash: Boolean = uri.endsWith(".mpd", true)
		val isHls: Boolean = uri.endsWith(".m3u8", true)
		val mimeType = if (isDash) "application/dash+xml"
		else
			if (isHls) "application/x-mpegURL" else "video/x-unknown"
		return mimeType
	}

	private fun attachSubtitles(
		captionUrls: Array<String>?,
		captionLabels: Array<String>?,
		captionLangs: Array<String>?, mediaItem: MediaItem
	): MediaItem {
		return try {
			val subtitleConfigurations = mutableListOf<SubtitleConfiguration>()
			// Captions are matched by index across the three arrays, which createRequest fills in
			// step; if labels or langs were shorter, get throws and the catch returns the item
			// with no subtitles at all.
			captionUrls?.forEachIndexed { index: Int, url: String ->
				SubtitleConfiguration.Builder(Uri.parse(url))
					.setMimeType("text/vtt")
					.setLanguage(captionLangs?.get(index))
					.setLabel(captionLabels?.get(index))
					.build().also { subtitleConfiguration ->
						subtitleConfigurations.add(subtitleConfiguration)
					}
			}
			mediaItem.buildUpon().setSubtitleConfigurations(subtitleConfigurations).build()
		} catch (_: Exception) {
			mediaItem
		}
	}

	private fun startPreload(
		contentSizeInMb: Long,
		mediaId: String,
		metaData: String,
		metaUrl: String,
		languageCode: String?,
		posterUrl: String?,
		manifestUrl: String?,
		captionUrls: Array<String>?,
		captionLabels: Array<String>?,
		captionLangs: Array<String>?,
		isAudioOnly: Boolean,
		mimeType: String?
	) {
		// Passed down as the worker whose fetchPosterAndMeta runs once caching ends.
		val factory = this
		val kb: Long = 1024L
		// For example, a cacheSize of 20 gives 20 * 1024 * 1024 = 20,971,520 bytes.
		val contentSizeInBytes = contentSizeInMb * kb * kb
		try {
			val uri: Uri = Uri.parse(manifestUrl)
			// Launched in GlobalScope, so it is not tied to the worker's lifetime; doWork's join
			// is what keeps the work running until it ends.
			job = GlobalScope.launch(Dispatchers.IO) {
				preloadVideo(uri, mimeType, captionUrls, factory, captionLabels, captionLangs, posterUrl, mediaId,metaUrl,languageCode, metaData, contentSizeInBytes)
			}
		} catch (e: Exception) {
			Log.d(this.logTag, e.toString())
		}
	}

	private fun fetchPosterAndMeta(
		context: Context,
		posterUrl: String?,
		mediaId: String?,
		metaUrl: String?,
		languageCode: String?,
		metaData: String?
	) {
		val factory= this
		// Called from preloadVideo on an IO thread, so that thread blocks until the poster is
		// saved and the database row written.
		runBlocking {
		 fetchPosterAndMetaInBackground(context,factory, posterUrl,mediaId,metaUrl,languageCode, metaData)
		}
	}

	// Caches the first contentSizeInBytes of the media and its captions, then the poster and meta.
	private fun preloadVideo(
		uri: Uri, mimeType: String?, captionUrls: Array<String>?, worker: VideoPreloadWorker,
		captionLabels: Array<String>?, captionLangs: Array<String>?, posterUrl: String?, mediaId: String,
		metaUrl: String, languageCode: String?, metaData: String, contentSizeInBytes: Long
	) {
		// Without a factory nothing is cached and no poster or metadata is saved.
		val factory = cacheFactory ?: return
		val mediaItem = attachSubtitles(captionUrls, captionLabels, captionLangs,
			MediaItem.Builder().setUri(uri).setMimeType(mimeType).build())
		try {
			val request = DownloadRequest.Builder(mediaId, uri).setMimeType(mimeType).build()
			val downloader = DefaultDownloaderFactory(factory, Executors.newSingleThreadExecutor()).createDownloader(request)
			// Progress is checked on each report; with a 20,971,520-byte budget the download is
			// cancelled at the first report at or past that count, and whether download then
			// returns or throws, the captions are cached next.
			downloader.download { _, bytesDownloaded, _ ->
				if (bytesDownloaded >= contentSizeInBytes) downloader.cancel()
			}
		} catch (e: Exception) {
			Log.d(logTag, "preload stopped: $e")
		}
		// Each caption is cached whole and on its own, so one failure does not stop the rest.
		mediaItem.localConfiguration?.subtitleConfigurations?.forEach { subtitle ->
			try {
				CacheWriter(factory.createDataSource(), DataSpec(subtitle.uri), null, null).cache()
			} catch (e: Exception) {
				Log.d(logTag, "caption not cached: $e")
			}
		}
		// Runs even when the media download failed, so poster and metadata are stored regardless.
		worker.fetchPosterAndMeta(applicationContext, posterUrl, mediaId, metaUrl, languageCode, metaData)
	}

	// Saves the poster file, returns its path (null when it could not be fetched).
	private fun downloadPosterFile(posterUrl: String?, posterPath: String, mediaId: String?): String? {
		// createRequest stores "" when there is no poster, which ends here without any network
		// call and gives a null path.
		if (posterUrl.isNullOrEmpty()) return null
		return try {
			val file = File(posterPath)
			file.parentFile?.mkdirs()
			URL(posterUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
			posterPath
		} catch (e: Exception) {
			Log.d(logTag, "poster of $mediaId not fetched: $e")
			null
		}
	}

	private suspend fun fetchPosterAndMetaInBackground(
		context: Context, worker: VideoPreloadWorker, posterUrl: String?, mediaId: String?,
		metaUrl: String?, languageCode: String?, metaData: String?
	) {
		// downloadPoster returns the path or null from downloadPosterFile, hence the cast.
		val posterPath = worker.downloadPoster(context, posterUrl, mediaId) as String?
		DbAdapter.getInstance(context).savePreCachedAlbumArt(mediaId, posterUrl, posterPath, metaUrl, languageCode, metaData)
	}

	companion object {
		private const val KEY_MANIFEST_URI: String = "manifest_uri"
		private const val KEY_CAPTION_URLS: String = "caption_urls"
		private const val KEY_CAPTION_LABELS: String = "caption_labels"
		private const val KEY_CAPTION_LANGS: String = "caption_langs"
		private const val KEY_POSTER_URL: String = "poster_url"
		private const val KEY_META_DATA: String = "meta_data"
		private const val KEY_META_URL: String = "meta_url"
		private const val KEY_MEDIA_ID: String = "media_id"
		private const val KEY_LANGUAGE_CODE: String = "language_code"
		private const val KEY_AUDIO_ONLY: String = "audio_only"

		/**
		 * Process-wide state; each createRequest call replaces it, so all pending workers use the
		 * factory and config from the latest request.
		 */
		private var cacheFactory: CacheDataSource.Factory? = null
		private var cache: SimpleCache? = null
		private var config = Config()

		/**
		 * Exposes the companion to Java callers as a static property.
		 */
		@JvmStatic
		val requestFactory get() = this

		fun createRequest(
			mCacheDataSource: CacheDataSource.Factory,
			cache: SimpleCache,
			mediaId: String,
			manifestUri: Uri,
			metaData: String,
			metaUrl: String,
			languageCode: String,
			playerOption: PlayerOption,
			config: Config,
		): OneTimeWorkRequest {
			// Stored before the request is built so preloadVideo and doWork can read them when the
			// work runs.
			this.cache = cache
			this.cacheFactory = mCacheDataSource
			this.config = config

			val captionUrls: MutableList<String> = ArrayList()
			val captionLabels: MutableList<String> = ArrayList()
			val captionLangs: MutableList<String> = ArrayList()

			if(playerOption.captions!=null){
				for(caption: Caption in playerOption.captions!!){
					// A caption without a URL is skipped as a whole, keeping labels and languages
					// aligned with URLs by index; a missing label or language becomes an empty
					// string.
					captionUrls.add(caption.url ?: continue)
					captionLabels.add(caption.label.orEmpty())
					captionLangs.add(caption.lang.orEmpty())
				}
			}

			// The poster entry is the first poster's URL, or "" when there are none.
			Data.Builder()
				.putString(KEY_MANIFEST_URI, manifestUri.toString())
				.putStringArray(KEY_CAPTION_URLS, captionUrls.toTypedArray())
				.putStringArray(KEY_CAPTION_LABELS, captionLabels.toTypedArray())
				.putStringArray(KEY_CAPTION_LANGS, captionLangs.toTypedArray())
				.putString(KEY_META_DATA,metaData)
				.putString(KEY_META_URL,metaUrl)
				.putString(KEY_MEDIA_ID,mediaId)
				.putString(KEY_LANGUAGE_CODE,languageCode)
				.putBoolean(KEY_AUDIO_ONLY,playerOption.audioOnly)
				.putString(
					KEY_POSTER_URL,
					if (playerOption.posters.isNullOrEmpty()) "" else playerOption.posters!![0].url
				)
				.build()
				.also { data ->
					return OneTimeWorkRequest.Builder(VideoPreloadWorker::class.java).apply { setInputData(data) }
						.build()
				}
		}
	}
}
