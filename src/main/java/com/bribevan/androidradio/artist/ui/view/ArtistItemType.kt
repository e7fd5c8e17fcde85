/*
 * Ten kinds of artist page items, from the cover down to an empty state.
 */
package com.bribevan.androidradio.artist.ui.view

internal enum class ArtistItemType {
    COVER,
    TITLE,
    ACTIONS,
    TABS,
    SECTION_HEADER,
    MEDIA_ROW,
    SLIDER_SQUARE,
    SLIDER_WIDE,
    REELS,
    EMPTY_STATE,
}
