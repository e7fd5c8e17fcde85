/*
 * Supplies a RecyclerView row whose Compose content is set once, when the holder is built, so
 * rebinding it changes nothing.
 */
package com.bribevan.androidradio.artist.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/** The "More reels" title row above the artist's reels; it binds nothing. */
class ReelMoreTitleViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
    init {
        // The composition is disposed only when the lifecycle owner of the view tree is destroyed,
        // not when the view detaches, so a recycled holder keeps its content while scrolling.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            RJAppTheme {
                RJText(
                    text = stringResource(R.string.artist_page_section_header_reels_more),
                    style = RJAppTheme.typography.titleEmphasizedMedium,
                    modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_2),
                )
            }
        }
    }
}
