package com.bribevan.androidradio.livetv

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util

/** ExoPlayer sources for the players of live TV, stories, reels and memories (and the older Java player). */
object ExoPlayerExtensions {
    /** Reads http(s), file, asset and content URIs. */
    @JvmStatic
    fun createDataSourceFactory(context: Context): DataSource.Factory = DefaultDataSource.Factory(context)

    /** The source kind (HLS, DASH, progressive) is picked from the URI by ExoPlayer's default factory. */
    @JvmStatic
    fun getMediaSource(dataSourceFactory: DataSource.Factory, trackUri: Uri): MediaSource =
        DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(trackUri))

    /** The MIME type a cast receiver needs for [uri]: HLS and DASH by their extensions, else none. */
    @JvmStatic
    fun getMimeType(uri: Uri): String? = when (Util.inferContentType(uri)) {
        com.google.android.exoplayer2.C.CONTENT_TYPE_HLS -> MimeTypes.APPLICATION_M3U8
        com.google.android.exoplayer2.C.CONTENT_TYPE_DASH -> MimeTypes.APPLICATION_MPD
        else -> null
    }
}

fun createDataSourceFactory(context: Context): DataSource.Factory = ExoPlayerExtensions.createDataSourceFactory(context)

@JvmName("createDataSourceFactoryOf")
fun Context.createDataSourceFactory(): DataSource.Factory = ExoPlayerExtensions.createDataSourceFactory(this)

fun getMediaSource(dataSourceFactory: DataSource.Factory, trackUri: Uri): MediaSource =
    ExoPlayerExtensions.getMediaSource(dataSourceFactory, trackUri)

@JvmName("getMediaSourceOf")
fun DataSource.Factory.getMediaSource(trackUri: Uri): MediaSource = ExoPlayerExtensions.getMediaSource(this, trackUri)
