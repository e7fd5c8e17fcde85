/*
 * Builds the normal content from a download item and an access flag, reading the downloaded-only
 * filter's value at call time.
 */
package com.bribevan.androidradio.main.mymusic

internal fun MyMusicViewModel.buildRefreshedNormalContent(
    download: MyMusicListItem.Download,
    canAccessDownloads: Boolean,
): MyMusicBaseNormalContent {
    return MyMusicBaseNormalContent(
        download,
        canAccessDownloads,
        _showDownloadedOnly.value,
    )
}
