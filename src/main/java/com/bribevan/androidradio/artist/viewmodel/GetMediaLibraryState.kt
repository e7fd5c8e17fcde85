/*
 * Builds the MediaLibraryState for one media id from its sync status and from whether it is in the
 * my-music library.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.sync.GetSyncStatus
import com.bribevan.domain.repository.MyMusicLibraryRepository

class GetMediaLibraryState(
    private val getSyncStatus: GetSyncStatus,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
) {
    /**
     * The two suspend calls run in sequence.
     */
    internal suspend operator fun invoke(mediaId: String): MediaLibraryState =
        MediaLibraryState(
            syncStatus = getSyncStatus(mediaId),
            isAddedToMyMusic = myMusicLibraryRepository.isMediaIdAddedToLibrary(mediaId),
        )
}
