package com.bribevan.data.repository

import com.bribevan.data.service.model.RemoteComingSoon
import com.bribevan.domain.model.ComingSoon

/**
 * Null text fields become empty strings.
 */
internal fun RemoteComingSoon.toDomain(): ComingSoon =
    ComingSoon(
        artist = artist.orEmpty(),
        releaseNote = releaseNote.orEmpty(),
        photo = photo.orEmpty(),
        song = song.orEmpty(),
        saved = saved,
    )
