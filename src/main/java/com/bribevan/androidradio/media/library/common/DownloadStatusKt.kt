@file:JvmName("DownloadStatusKt")

package com.bribevan.androidradio.media.library.common

/**
 * True for every state except NOT_DOWNLOADED.
 */
fun DownloadStatus.inProgressOrDone(): Boolean = (this == DownloadStatus.DOWNLOADED || this == DownloadStatus.IN_PROGRESS)
