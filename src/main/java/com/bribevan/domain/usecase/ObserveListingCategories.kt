/*
 * Emits listing categories cache-first: a cached list at once, then the list read again after
 * refreshing the playlist dashboard, with repeats dropped.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.Listing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

class ObserveListingCategories(
    private val fetchListingCategories: FetchListingCategories,
    private val refreshPlaylistDash: RefreshPlaylistDash,
) {
    operator fun invoke(): Flow<List<Listing>> = flow {
        val cached = fetchListingCategories()
        // A null or empty cache emits nothing, so the first value waits for the refresh.
        if (!cached.isNullOrEmpty()) emit(cached)
        refreshPlaylistDash()
        emit(fetchListingCategories().orEmpty())
    }.distinctUntilChanged()
}
