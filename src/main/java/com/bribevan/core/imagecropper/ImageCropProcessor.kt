package com.bribevan.core.imagecropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.net.Uri
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

private const val CROP_CACHE_DIR = "image_cropper"

/** Default ceiling on the longest side of a crop output. */
const val MAX_OUTPUT_PX = 2048
private const val OUTPUT_JPEG_QUALITY = 90

/** Decodes, transforms, and writes crop results. All work runs on [dispatcher]. */
internal class ImageCropProcessor(
    context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private val appContext = context.applicationContext

    /** Decoded-and-downsampled bitmap plus the source's true pixel dimensions. */
    suspend fun loadPreview(source: Uri, maxPixels: Int): PreviewImage = withContext(dispatcher) {
        // Filled in by the header callback, which runs before decodeBitmap returns.
        var originalSize = IntSize.Zero
        val bitmap = decode(source) { decoder, info ->
            originalSize = IntSize(info.size.width, info.size.height)
            // Only ever downscale; never upscale a source that's already smaller.
            val scale = min(1f, maxPixels / max(originalSize.width, originalSize.height).toFloat())
            // Example: a 4000x3000 source with maxPixels 1000 gets scale 0.25 and decodes at
            // 1000x750.
            decoder.setTargetSize(
                max(1, (originalSize.width * scale).roundToInt()),
                max(1, (originalSize.height * scale).roundToInt()),
            )
        }
        PreviewImage(bitmap.asImageBitmap(), originalSize)
    }

    /**
     * Decodes only [region] of [source] in one decoder pass, scaled so that the
     * region's longest side fits within [maxOutputPx], and writes the result to
     * a JPEG in the cache directory. The crop rectangle is rounded against the
     * scaled dimensions and clamped to stay inside the decoded image.
     */
    suspend fun crop(source: Uri, region: IntRect, maxOutputPx: Int = MAX_OUTPUT_PX): Uri = withContext(dispatcher) {
        val regionMaxSide = max(region.width, region.height)
        // Example: a 4096x1024 region with the default 2048 gives 0.5. A zero-size region divides
        // to infinity, so scale stays 1.
        val scale = min(1f, maxOutputPx / regionMaxSide.toFloat())
        val bitmap = decode(source) { decoder, info ->
            val scaledWidth = max(1, (info.size.width * scale).roundToInt())
            val scaledHeight = max(1, (info.size.height * scale).roundToInt())
            decoder.setTargetSize(scaledWidth, scaledHeight)
            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE)
            // Left and top are fixed first so right and bottom can be held at least one pixel past
            // them, giving a non-empty rect inside the decoded bounds.
            val cropLeft = (region.left * scale).roundToInt().coerceIn(0, scaledWidth - 1)
            val cropTop = (region.top * scale).roundToInt().coerceIn(0, scaledHeight - 1)
            val cropRight = (region.right * scale).roundToInt().coerceIn(cropLeft + 1, scaledWidth)
            val cropBottom = (region.bottom * scale).roundToInt().coerceIn(cropTop + 1, scaledHeight)
            decoder.setCrop(Rect(cropLeft, cropTop, cropRight, cropBottom))
        }
        write(bitmap)
    }

    /**
     * Deletes previous crop outputs last modified more than [olderThanMillis]
     * ago.
     */
    suspend fun clearStaleCrops(olderThanMillis: Long) {
        withContext(dispatcher) {
            val deadline = System.currentTimeMillis() - olderThanMillis
            // A missing directory makes listFiles return null, so nothing is deleted.
            File(appContext.cacheDir, CROP_CACHE_DIR)
                .listFiles()
                ?.filter { it.lastModified() < deadline }
                ?.forEach(File::delete)
        }
    }

    private fun decode(source: Uri, configure: (ImageDecoder, ImageDecoder.ImageInfo) -> Unit): Bitmap =
        try {
            val src = ImageDecoder.createSource(appContext.contentResolver, source)
            ImageDecoder.decodeBitmap(src) { decoder, info, _ -> configure(decoder, info) }
        } catch (e: IOException) {
            throw CropProcessingException("Could not decode image", e)
        } catch (e: SecurityException) {
            throw CropProcessingException("No access to image", e)
        }

    private fun write(bitmap: Bitmap): Uri = try {
        val outputDir = File(appContext.cacheDir, CROP_CACHE_DIR)
        @Suppress("IgnoredReturnValue") // mkdirs() is a no-op (returns false) if it already exists
        outputDir.mkdirs()
        // Unique temp names keep concurrent crops from overwriting each other's output.
        val outputFile = File.createTempFile("crop_", ".jpg", outputDir)
        FileOutputStream(outputFile).use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, OUTPUT_JPEG_QUALITY, out)) {
                throw IOException("Bitmap.compress returned false")
            }
        }
        ImageCropperFileProvider.uriFor(appContext, outputFile)
    } catch (e: IOException) {
        throw CropProcessingException("Could not write cropped image", e)
    } finally {
        // Runs on success and failure alike; only the written file outlives this call.
        bitmap.recycle()
    }
}
