package com.bribevan.androidradio.profile

import com.bribevan.androidradio.common.MediaBrowseViewModel

/** Click action that opens the given id as a playlist. */
public fun profilePlaylistClicked(mediaId: String): MediaBrowseViewModel.Action.MediaClicked =
    MediaBrowseViewModel.Action.MediaClicked(mediaId = mediaId, browsable = true)
