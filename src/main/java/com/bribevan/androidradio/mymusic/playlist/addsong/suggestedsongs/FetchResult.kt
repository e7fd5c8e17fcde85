/*
 * Three fetch states: loading, an error noting whether offline, or a list of Mp3 results.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs

import com.bribevan.domain.model.Mp3

sealed interface FetchResult {
    data object Loading : FetchResult
    data class Error(val isOffline: Boolean) : FetchResult
    data class Success(val data: List<Mp3>) : FetchResult
}
