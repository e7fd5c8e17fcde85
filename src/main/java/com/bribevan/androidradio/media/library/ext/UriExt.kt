/*
 * Maps a URI's file extension to a MIME type, returning the caller's fallback when none matches.
 */
package com.bribevan.androidradio.media.library.ext

import android.net.Uri

private const val HLS_MEDIA_FORMAT = ".m3u8"
private const val MP4_VIDEO_FORMAT = ".mp4"
private const val M4V_VIDEO_FORMAT = ".m4v"
private const val M4A_AUDIO_FORMAT = ".m4a"
private const val MP3_AUDIO_FORMAT = ".mp3"

/**
 * Matches the full string, so "a.mp3?x=1" ends in no listed extension and yields the fallback.
 */
fun Uri.mimeTypeOrNull(fallback: String? = null): String? {
    return when {
        toString().endsWith(HLS_MEDIA_FORMAT) -> "application/x-mpegURL"
        toString().endsWith(MP4_VIDEO_FORMAT) || toString().endsWith(M4V_VIDEO_FORMAT) -> "video/mp4"
        toString().endsWith(M4A_AUDIO_FORMAT) -> "audio/mp4"
        toString().endsWith(MP3_AUDIO_FORMAT) -> "audio/mpeg"
        else -> fallback
    }
}
