/*
 * Reports, through ExoPlayer's MediaCodecUtil, whether the device has an H.265 decoder and whether
 * any H.264 decoder supports 3840x2160 at 30 fps. Each property is lazy, so its codec query runs
 * on first read and the answer is cached after that. A DecoderQueryException is logged as a
 * warning to local sinks, and the property then reports false.
 */
package com.bribevan.androidradio.media

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.util.MimeTypes
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.media.DeviceMediaCapabilities

private const val TAG = "ExoDeviceMediaCapabilities"

private const val WIDTH_4K = 3840

private const val HEIGHT_4K = 2160

private const val FRAME_RATE_4K = 30.0

class ExoDeviceMediaCapabilities : DeviceMediaCapabilities {

    override val canDecodeHevc: Boolean by lazy {
        try {
            // The two false arguments ask for a non-secure, non-tunneling decoder; a non-null
            // result means one exists.
            MediaCodecUtil.getDecoderInfo(MimeTypes.VIDEO_H265, false, false) != null
        } catch (e: MediaCodecUtil.DecoderQueryException) {
            val priority = LogPriority.Warn
            val destination = LogDestination.Local
            // The same iterator goes to both calls, and nothing is sent when no sink accepts a
            // local warning for this tag.
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "hevc decoder query failed", e)
            }
            false
        }
    }

    override val canDecode4k: Boolean by lazy {
        try {
            val infos = MediaCodecUtil.getDecoderInfos(MimeTypes.VIDEO_H264, false, false)
            // An empty decoder list gives false without checking any sizes.
            if (infos.isEmpty()) return@lazy false
            // True as soon as any one H.264 decoder reports 3840x2160 at 30 fps as supported.
            infos.any { info ->
                info.isVideoSizeAndRateSupportedV21(WIDTH_4K, HEIGHT_4K, FRAME_RATE_4K)
            }
        } catch (e: MediaCodecUtil.DecoderQueryException) {
            val priority = LogPriority.Warn
            val destination = LogDestination.Local
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "4k decoder query failed", e)
            }
            false
        }
    }
}
