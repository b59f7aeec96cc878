/*
 * An image view that loads album art from a downloaded file, a content Uri or a URL and sizes
 * itself to the image's aspect ratio. load cancels any earlier job and launches a coroutine that
 * looks up a local path through DbAdapter; decodeBitmap then reads only the image bounds, stores
 * the ratio, notifies the listener and requests layout on the main thread, and decodes a
 * downsampled bitmap from a second stream. onMeasure reads the shared aspectRatio to shrink one
 * side, so the view resizes once the bounds pass finishes.
 */
package com.ralronia.aegis.core.overlay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ralronia.aegis.core.offline.DbAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

internal class AlbumArtView(context: Context) : AppCompatImageView(context) {

    companion object

    interface AspectRatioListener {
        fun onAspectRatioCalculated(aspectRatio: Float)
    }
    private var aspectRatioListener: AspectRatioListener? = null

    private var source: String? = null
    private var uri: Uri? = null
    /**
     * This is width divided by height; it starts at 1.0, so the view is square until an image's
     * bounds are decoded.
     */
    private var aspectRatio = 1.0f
    private var loadJob: Job? = null

    fun setAspectRatioListener(onAspectRatioCalculated: AspectRatioListener) {
        aspectRatioListener = onAspectRatioCalculated
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        val widthFloat = width.toFloat()
        val heightFloat = height.toFloat()
        // The view fits the largest box of this ratio inside the given size: at 400x300 with ratio
        // 1.0, 400/300 > 1, so the width becomes 300; with ratio 2.0 the else branch sets the
        // height to 200.
        if (widthFloat / heightFloat > aspectRatio) {
            width = (heightFloat * aspectRatio).toInt()
        } else {
            height =(widthFloat / aspectRatio).toInt()
        }
        setMeasuredDimension(width, height)
    }

    fun load(source: String?, uri: Uri?, width: Int, height: Int) {
        // Repeated calls with the same source and Uri do nothing, so a running or finished load is
        // not restarted.
        if (source != this.source || uri != this.uri) {
            this.source = source
            this.uri = uri

            // Cancellation is cooperative, so the old job stops at its next suspension point, such
            // as withContext.
            loadJob?.cancel()
            // GlobalScope.launch runs on Dispatchers.Default, which keeps the database lookup off
            // the main thread.
            loadJob = GlobalScope.launch {
                val offlineSource = DbAdapter.getInstance(context).getAlbumArtFilePath(source)
                // prefer the downloaded image when available
                val finalUri = if (!offlineSource.isNullOrEmpty()) Uri.fromFile(File(offlineSource)) else uri
                // Do the network fetching and image decoding on a background thread. Then
                // post it to the UI thread to the image view.
                val b = decodeBitmap(context, source, finalUri, width, height)
                withContext(Dispatchers.Main) {
                    setImageBitmap(b)
                }
            }
        }
    }

    /**
     * Returns null on any IOException; a non-null uri always takes precedence over source.
     */
    private suspend fun decodeBitmap(context: Context, source: String?, uri: Uri?,
            width: Int, height: Int): Bitmap? {
        return withContext(Dispatchers.IO) {
            val stream: InputStream?
            try {
                // When uri is null, source is fetched over HTTP with a two-second connect timeout.
                stream = if (uri != null)
                    context.contentResolver.openInputStream(uri)
                else {
                    val albumArtUrl = URL(source)
                    val conn = albumArtUrl.openConnection() as HttpURLConnection
                    conn.doInput = true
                    conn.connectTimeout = 2000
                    conn.connect()
                    conn.inputStream
                }
                // Decode bounds of the resource
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // With inJustDecodeBounds set, no pixels are allocated and only outWidth and
                // outHeight are filled, but the stream is consumed, which is why a second stream
                // is opened below.
                BitmapFactory.decodeStream(stream, null, options)

                // Calculate aspect ratio
                aspectRatio = options.outWidth.toFloat() / options.outHeight.toFloat()
                // The listener and requestLayout run on the main thread so that the next onMeasure
                // uses the new ratio.
                withContext(Dispatchers.Main) {
                    aspectRatioListener?.onAspectRatioCalculated(aspectRatio)
                    requestLayout()
                }

                // Load the image after aspect ratio is received
                options.inSampleSize = computeSampleSize(options, width, height)
                options.inJustDecodeBounds = false
                stream?.close()

                // The source choice is repeated here; for URLs, openStream is used without the
                // timeout set above.
                val newStream: InputStream? = if (uri != null)
                    context.contentResolver.openInputStream(uri)
                else {
                    val albumArtUrl2 = URL(source)
                    albumArtUrl2.openStream()
                }
                // decodeStream returns null for data it cannot decode, and setImageBitmap(null)
                // then clears the image.
                val result: Bitmap? = BitmapFactory.decodeStream(newStream, null, options)
                newStream?.close()
                result
            } catch (e: IOException) {
                Log.e("AlbumArtView", Log.getStackTraceString(e))
                null
            }
        }
    }

    /**
     * Doubles the sample size while half of each side divided by it still reaches the request. For
     * a 4000x3000 image and a 500x500 request, the halves are 2000x1500, the size goes 1→2→4, and
     * at 4 the height check fails (375 < 500), so it returns 4 and decodes to about 1000x750.
     */
    private fun computeSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Images already within the requested size keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
