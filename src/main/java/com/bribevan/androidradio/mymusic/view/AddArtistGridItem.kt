/*
 * Defines a fixed grid tile that renders a circular translucent add icon above a label, sized to
 * the column width so it lines up with the artist photos beside it. It is a singleton implementing
 * the grid item contract, so one instance and one id serve every grid that includes it.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.lazylayout.ItemLayout

/** The grid's last tile: a round add icon over "add more artists", which opens the artist picker. */
data object AddArtistGridItem : MyMusicArtistsGridItem {
    /**
     * A constant id so the grid keys this tile stably across recompositions; it must differ from
     * every artist item's id in the same grid.
     */
    override val id: String = "add_more_artists"

    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        // The layout argument is not used; the caller's modifier sizes the column and the gap
        // comes from the theme grid unit.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The same translucent round tile as the list's add row, sized like an artist photo.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                // No content description: the label below already names the action for
                // accessibility.
                RJIcon(
                    icon = com.bribevan.core.designsystem.R.drawable.ic_add,
                    contentDescription = null,
                    modifier = Modifier.size(RJAppTheme.iconSize.actionBar),
                )
            }
            RJText(text = stringResource(R.string.add_more_artists))
        }
    }
}
