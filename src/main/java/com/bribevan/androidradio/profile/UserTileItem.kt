/*
 * Wraps one public user's thumbnail URL, username and display name as a lazy-layout item that
 * draws itself through Content. The host passes an ItemLayout, and Content picks the card or row
 * composable for it. The same data and the host's modifier go to either branch. clickEnabled
 * overrides a Clickable member and defaults to true.
 */
package com.bribevan.androidradio.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.ui.card.ProfileInfoCard
import com.bribevan.core.ui.card.ProfileInfoRow
import com.bribevan.core.ui.lazylayout.Clickable
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.ItemUiModel

/**
 * Public-user tile for LazyLayout: uses [ProfileInfoCard] in card mode and [ProfileInfoRow] in row mode.
 */
data class UserTileItem(
    override val id: String,
    val thumbnailUrl: String,
    val username: String,
    val displayName: String,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable {

    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        when (layout) {
            // The card receives the caller's modifier directly, so any sizing or padding the host
            // sets applies to the card itself.
            ItemLayout.Card -> ProfileInfoCard(
                thumbnailUrl = thumbnailUrl,
                subtitle = username,
                title = displayName,
                modifier = modifier,
            )
            // Named arguments keep the same mapping as the card branch despite the different
            // order: username becomes the subtitle and displayName the title.
            ItemLayout.Row -> ProfileInfoRow(
                subtitle = username,
                thumbnailUrl = thumbnailUrl,
                title = displayName,
                modifier = modifier,
            )
        }
    }
}
