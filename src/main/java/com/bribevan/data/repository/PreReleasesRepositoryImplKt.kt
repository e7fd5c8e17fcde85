package com.bribevan.data.repository

import com.bribevan.data.service.model.RemoteComingSoon
import com.bribevan.domain.model.ComingSoon

/**
 * Null text fields become empty strings; releaseDate comes from releaseNote and title from song.
 */
internal fun RemoteComingSoon.toDomain(): ComingSoon =
    ComingSoon(
        artist = artist.orEmpty(),
        releaseDate = releaseNote.orEmpty(),
        photo = photo.orEmpty(),
        title = song.orEmpty(),
        following = saved,
    )
