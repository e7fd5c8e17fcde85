/*
 * Each preview lambda is created once in a private field and exposed through a read-only getter
 * that returns that same instance, so callers share one lambda instead of building a new one on
 * each access. One lambda renders a grid holding a single album tile, and the other renders a list
 * that mixes track and event tiles. Item clicks do nothing in either sample.
 */
package com.bribevan.androidradio.ui.composables.cards

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.bribevan.core.ui.lazylayout.RJContentGrid
import com.bribevan.core.ui.lazylayout.RJContentList

import kotlinx.collections.immutable.persistentListOf

// Sample content shown in the media tile list and grid previews.
internal object `ComposableSingletons$MediaTileItemKt` {
    /**
     * The arguments are passed by position. If the order of MediaTileItem's constructor parameters
     * changes, these samples could silently show different data wherever the types still match.
     */
    private val _albumTileGrid: @Composable () -> Unit =
        {
            RJContentGrid(
                items =
                    persistentListOf<MediaTileItem>(
                        MediaTileItem("album/1", "Midnight", "Poobon", "{url}", false, true, false, false),
                    ),
                onItemClick = {
                },
            )
        }

    /**
     * The three items differ in their id prefixes and boolean flags, which gives the list varied
     * rows. contentPadding is set to an empty PaddingValues, so the list adds no padding of its
     * own.
     */
    private val _mediaTileList: @Composable () -> Unit =
        {
            RJContentList(
                items =
                    persistentListOf<MediaTileItem>(
                        MediaTileItem("mp3/1", "Mohem Ni", "Arta & Poobon", "{url}", true, true, false, true),
                        MediaTileItem(
                            "mp3/3",
                            "Akharin Mashough (Ft Behzad Leito & Sijal & Hoomaan)",
                            "Poobon",
                            "{url}",
                            false,
                            false,
                            false,
                            true,
                        ),
                        MediaTileItem(
                            "event/2",
                            "Poobon Live in Frankfurt",
                            "Oct 2nd · Frankfurt, Germany",
                            "{url}",
                            false,
                            false,
                            false,
                            false,
                        ),
                    ),
                contentPadding = PaddingValues(),
                onItemClick = {
                },
            )
        }

    /**
     * The getter returns the stored lambda and does not create a new one.
     */
    val albumTileGrid: @Composable () -> Unit
        get() = _albumTileGrid

    val mediaTileList: @Composable () -> Unit
        get() = _mediaTileList
}
