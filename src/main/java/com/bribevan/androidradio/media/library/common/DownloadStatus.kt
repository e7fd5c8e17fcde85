/*
 * Maps stored integer codes to download states.
 */
package com.bribevan.androidradio.media.library.common

enum class DownloadStatus(
    val status: Int,
) {
    NOT_DOWNLOADED(0),
    IN_PROGRESS(1),
    DOWNLOADED(2),
    ;

    companion object {
        /**
         * An unknown code throws NoSuchElementException.
         */
        fun from(status: Int): DownloadStatus = entries.first { it.status == status }
    }
}

fun DownloadStatus.inProgressOrDone(): Boolean = (this == DownloadStatus.DOWNLOADED || this == DownloadStatus.IN_PROGRESS)
