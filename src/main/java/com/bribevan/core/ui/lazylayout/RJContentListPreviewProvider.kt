/*
 * Supplies sample item lists to Compose previews of RJContentList. The five cases are a plain row,
 * a selected row, both of those together, a row with a more button and an empty list.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

internal class RJContentListPreviewProvider : PreviewParameterProvider<ImmutableList<ItemUiModel>> {

    private val clickable = persistentListOf(
        PreviewRowItem(
            id = "1",
            title = "Artist One",
            subtitle = "Song One"
        ),
    )

    private val selectable = persistentListOf(
        PreviewSelectableRowItem(
            id = "2",
            title = "Selected Artist",
            isSelected = true,
        )
    )

    private val withMoreButton = persistentListOf(
        PreviewMoreButtonRowItem(
            id = "3",
            title = "Song One",
            longClickEnabled = true
        )
    )

    /**
     * The third case joins the two one-item lists, giving ids 1 then 2 in that order.
     */
    override val values: Sequence<ImmutableList<ItemUiModel>> = sequenceOf(
        clickable,
        selectable,
        clickable.plus(selectable).toPersistentList(),
        withMoreButton,
        persistentListOf(),
    )
}
