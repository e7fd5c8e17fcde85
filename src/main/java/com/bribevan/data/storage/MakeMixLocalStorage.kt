package com.bribevan.data.storage

import com.bribevan.data.service.model.RelatedMediaItem

// Keeps the title and songs of the mix being made in memory.
internal class MakeMixLocalStorage {

    @Volatile
    var title: String? = null
        private set

    @Volatile
    var songs: List<RelatedMediaItem> = emptyList()
        private set

    fun save(title: String, songs: List<RelatedMediaItem>) {
        this.title = title
        this.songs = songs
    }

    /**
     * Drops every song with this id; an unknown id leaves the list unchanged.
     */
    fun removeSong(songId: Int) {
        songs = songs.filterNot { it.id == songId }
    }
}
