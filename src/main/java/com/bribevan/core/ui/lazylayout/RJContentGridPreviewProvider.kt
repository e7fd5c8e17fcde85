package com.bribevan.core.ui.lazylayout

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

/**
 * Sample data for grid previews: a list of card items, a list of selectable items,
 * both lists combined, and an empty list.
 */
internal class RJContentGridPreviewProvider : PreviewParameterProvider<ImmutableList<ItemUiModel>> {

    private val artistCards: PersistentList<PreviewCardItem> = persistentListOf(
        PreviewCardItem("1", "Artist One", "Song One", false),
        PreviewCardItem("2", "Artist Two", "Song Two", true)
    )

    private val recommendedArtists: PersistentList<PreviewSelectableItem> = persistentListOf(
        PreviewSelectableItem("3", "Long Artist Name", true),
        PreviewSelectableItem("4", "Another Artist", false)
    )

    /**
     * Four cases in order: cards only, selectable items only, both kinds mixed in one list, and an
     * empty list, so a grid preview also covers rendering with no items.
     */
    override val values: Sequence<ImmutableList<ItemUiModel>> = sequenceOf(
        artistCards,
        recommendedArtists,
        (artistCards + recommendedArtists).toPersistentList(),
        persistentListOf()
    )
}
