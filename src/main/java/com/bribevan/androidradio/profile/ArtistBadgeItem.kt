package com.bribevan.androidradio.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.MoreClickable

data class ArtistBadgeItem(
    override val id: String,
    val name: String,
    val photoUrl: String,
    val badgeUrl: String,
    val month: String?,
    val backgroundColor: Color,
    val shareEnabled: Boolean = false,
    override val clickEnabled: Boolean = true,
) : MoreClickable {
    /**
     * Long-press follows shareEnabled, so it stays off unless sharing is turned on.
     */
    override val longClickEnabled: Boolean
        get() = shareEnabled

    @Composable
    override fun Content(layout: ItemLayout, onMoreClick: (() -> Unit)?, modifier: Modifier) {
        ArtistBadgeCard(
            item = this,
            onMoreClick = onMoreClick,
            modifier = Modifier.clip(RJAppTheme.shapes.large).then(modifier),
        )
    }
}
