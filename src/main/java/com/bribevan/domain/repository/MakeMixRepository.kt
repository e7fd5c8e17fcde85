package com.bribevan.domain.repository

import com.bribevan.domain.model.MakeMix

/** Makes song mixes from artists; the last mix is kept so songs can be taken out of it. */
interface MakeMixRepository {
    /** The mix for [artistIds], or null when it could not be made. */
    suspend fun makeMix(artistIds: List<String>): MakeMix?

    /** Takes the song out of the last mix. */
    fun removeSong(songId: Int)
}
