package com.bribevan.domain.model

import kotlinx.serialization.Serializable

// This file shows one part of the class LibraryItem: its nested Subscription
// type, a library entry carrying its item type, optional campaign, title,
// photo and display texts. The other parts of the class are declared elsewhere.
// Used here, declared in other parts:
//   abstract val itemType: String
//   abstract val campaignId: String?
@Serializable
sealed class LibraryItem {

    /**
     * A subscription entry in the library.
     */
    @Serializable
    data class Subscription(
        override val itemType: String,
        override val campaignId: String? = null,
        /** Title. */
        val title: String,
        /** Photo. */
        val photo: String,
        /** Display title. */
        val displayTitle: String,
        /** Optional display subtitle. */
        val displaySubtitle: String?,
        /** Style of the display title. */
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()
}
