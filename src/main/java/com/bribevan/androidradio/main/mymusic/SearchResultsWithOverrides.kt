/*
 * Returns a copy of the search content with both override maps applied to its results; every other
 * field is copied unchanged.
 */
package com.bribevan.androidradio.main.mymusic

internal fun searchResultsWithOverrides(
    contentState: MyMusicSearchContentState,
    pinnedOrderOverride: Map<String, Boolean>,
    favoriteOverrides: Map<String, Boolean>,
): MyMusicSearchContentState =
    contentState.copy(
        results = contentState.results.applySearchOverrides(
            pinnedOrderOverride,
            favoriteOverrides,
        ),
    )
