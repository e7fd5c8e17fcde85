/*
 * Draws a horizontal row of chips for the categories that have results, and below it a vertical
 * list of media cards for one category. Which category shows is derived on each recomposition from
 * the map and selectedChip. Taps are only reported upward through the callbacks, so the caller
 * must update selectedChip before the highlight and the list change.
 */
package com.bribevan.androidradio.search.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.chip.RJTextChip
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.defaultMediaItemCardStyle
import kotlinx.collections.immutable.ImmutableMap

/**
 * A row of category chips over the items of the selected category. With no selection the first
 * category's items show; chips with no items are not offered.
 */
@Composable
fun SearchResultsList(
    chips: ImmutableMap<SearchCategoryChip, List<MediaItemData>>,
    selectedChip: SearchCategoryChip?,
    onChipSelected: (SearchCategoryChip) -> Unit,
    onMediaClicked: (MediaItemData) -> Unit,
    onMediaMoreClicked: (MediaItemData) -> Unit,
    modifier: Modifier = Modifier,
) {
    // filterValues keeps the map's iteration order. Empty categories drop out of both the chip row
    // and the choice of the shown category.
    val available = chips.filterValues { it.isNotEmpty() }
    // Example: with A empty, B and C non-empty and A selected, A is not in available, so B is
    // shown. When every list is empty, shown is null, and both the chip row and the list are
    // empty.
    val shown = selectedChip?.takeIf { it in available } ?: available.keys.firstOrNull()
    Column(modifier) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = RJAppTheme.dimensions.gridunit_2),
            horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        ) {
            // Chip ids are the lazy keys, so two chips with the same id in one map would make the
            // row throw.
            items(available.keys.toList(), key = { it.id }) { chip ->
                RJTextChip(text = chip.title, selected = chip == shown, onClick = { onChipSelected(chip) })
            }
        }
        LazyColumn {
            // Items are keyed by mediaId, which must be unique within the shown category's list.
            items(shown?.let { available[it] }.orEmpty(), key = { it.mediaId }) { item ->
                MediaItemCard(
                    title = item.title.orEmpty(),
                    subtitle = item.subtitle,
                    description = null,
                    thumbnailUrl = item.thumbnail?.toString(),
                    downloaded = item.syncStatus == SyncStatus.STATUS_SYNCED,
                    explicit = item.explicit,
                    style = RJAppTheme.defaultMediaItemCardStyle(),
                    onClick = { onMediaClicked(item) },
                    showPremiumBadge = item.showPremiumBadge,
                    icon = {
                        if (item.hasMoreOptions) {
                            // Only items with more options get the overflow button, and it reports
                            // the item itself rather than a position.
                            RJIconButton(onClick = { onMediaMoreClicked(item) }) {
                                RJIcon(R.drawable.ic_more, contentDescription = "")
                            }
                        }
                    },
                )
            }
        }
    }
}
