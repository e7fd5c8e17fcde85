/*
 * RecyclerView row that hosts Compose content in a ComposeView and shows a similar-artists
 * carousel. The constructor sets how the composition is disposed, and bind sets fresh content for
 * the given data. Item clicks reach the caller's callback wrapped as ItemClicked actions.
 */
package com.bribevan.androidradio.adapters

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.artist.ui.model.SimilarArtists
import com.bribevan.androidradio.common.viewholders.MediaItemViewHolder
import com.bribevan.androidradio.ui.screens.details.composables.ProfileInfoCarousel
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.collections.immutable.toImmutableList

class SimilarArtistsViewHolder(
  val composeView: ComposeView,
  private val onClick: (MediaItemViewHolder.Action) -> Unit
) : RecyclerView.ViewHolder(composeView) {
  init {
    // Keeps the composition alive while the row detaches and reattaches during scrolling,
    // disposing it only when the view tree's lifecycle is destroyed.
    composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
  }

  fun bind(similarArtists: SimilarArtists) {
    // Each call replaces content from an earlier bind, so a recycled holder shows only the latest
    // data.
    composeView.setContent {
      RJAppTheme {
        ProfileInfoCarousel(
          items = similarArtists.items.toImmutableList(),
          onClick = { onClick(MediaItemViewHolder.Action.ItemClicked(it)) },
        )
      }
    }
  }
}
