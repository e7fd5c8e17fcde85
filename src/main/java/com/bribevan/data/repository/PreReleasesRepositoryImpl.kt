/*
 * Fetches one upcoming release by id and converts it to the domain model, giving null whenever the
 * request fails.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.ComingSoon
import com.bribevan.domain.repository.PreReleasesRepository
import com.bribevan.data.service.model.RemoteComingSoon

class PreReleasesRepositoryImpl(
    private val api: BribeVanAPI,
) : PreReleasesRepository {

    /**
     * A successful response always yields a ComingSoon whose text fields are non-null, because the
     * mapper below substitutes empty strings.
     */
    override suspend fun getComingSoon(id: String): ComingSoon? = when (val r = api.getComingSoonItem(id)) {
        is NetworkResult.Success -> r.data.toDomain()
        is NetworkResult.Failure -> null
    }
}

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
