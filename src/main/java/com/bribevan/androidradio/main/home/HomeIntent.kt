/*
 * Lists the home screen's user actions as one sealed type, so a handler can match them
 * exhaustively; each class carries the section or artist id it came from, while the three objects
 * carry no data.
 */
package com.bribevan.androidradio.main.home

sealed interface HomeIntent {
    /**
     * A click on a single item needs both ids, because an item id alone does not name its section.
     */
    data class ItemClicked(
        val sectionId: String,
        val itemId: String,
    ) : HomeIntent

    data class SeeAllClicked(val sectionId: String) : HomeIntent

    data class MakeMixStartClicked(val sectionId: String) : HomeIntent

    data class MakeMixMoreClicked(val sectionId: String) : HomeIntent

    data class MakeMixArtistClicked(val artistId: String) : HomeIntent

    data class CtaActionClicked(val sectionId: String) : HomeIntent

    data class CtaCloseClicked(val sectionId: String) : HomeIntent

    data object Refresh : HomeIntent

    data object TabReselected : HomeIntent

    data object PremiumButtonClicked : HomeIntent
}
