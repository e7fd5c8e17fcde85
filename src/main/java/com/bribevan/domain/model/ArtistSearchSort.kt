/*
 * Sort orders a caller can choose for artist search results.
 */
package com.bribevan.domain.model

enum class ArtistSearchSort {
    TRENDING,
    MOST_POPULAR,
    RECENTLY_ADDED,
}
