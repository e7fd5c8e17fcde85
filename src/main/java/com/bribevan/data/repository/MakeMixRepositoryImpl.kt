package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RelatedMediaItem
import com.bribevan.data.storage.MakeMixLocalStorage
import com.bribevan.domain.model.MakeMix
import com.bribevan.domain.model.MakeMixSong

/**
 * Makes a mix of the chosen artists' songs on the server (make_mix) and keeps it in
 * [MakeMixLocalStorage], where the player builds the mix's queue from.
 */
internal class MakeMixRepositoryImpl(
    private val api: BribeVanAPI,
    private val storage: MakeMixLocalStorage,
) : com.bribevan.domain.repository.MakeMixRepository {

    /** Null when the request fails or the server makes no mix of these artists. */
    override suspend fun makeMix(artistIds: List<String>): MakeMix? {
        val response = (api.makeMix(artistIds) as? NetworkResult.Success)?.data ?: return null
        if (!response.success) return null
        val title = response.title.orEmpty()
        storage.save(title, response.items)
        return MakeMix(
            title = title,
            playlistName = response.playlistName ?: title,
            songs = response.items.map { it.toMakeMixSong() },
        )
    }

    override fun removeSong(songId: Int) = storage.removeSong(songId)

    private fun RelatedMediaItem.toMakeMixSong() = MakeMixSong(
        id = id,
        title = song ?: title,
        artist = artist.orEmpty(),
        thumbnailUrl = thumbnail ?: photo,
        explicit = explicit,
        durationSeconds = duration?.toLong() ?: 0L,
        backgroundColorHex = bgColors?.firstOrNull(),
        premiumOnly = premiumOnly,
    )
}
