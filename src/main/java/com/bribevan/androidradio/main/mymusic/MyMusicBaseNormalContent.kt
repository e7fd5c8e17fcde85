/*
 * Groups the optional download item with the download-access and downloaded-only flags.
 */
package com.bribevan.androidradio.main.mymusic

internal data class MyMusicBaseNormalContent(
    val download: MyMusicListItem.Download?,
    val canAccessDownloads: Boolean,
    val showDownloadedOnly: Boolean,
)
