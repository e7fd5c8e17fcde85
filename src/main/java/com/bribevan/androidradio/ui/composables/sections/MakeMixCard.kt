/*
 * Renders a card that asks the user to pick artists for a mix. It shows a header with a title, a
 * subtitle and a "more" action, then a rounded, gradient-filled panel holding a grid of artist
 * tiles and a full-width start button. MakeMixCard composes the header and the grid, and the grid
 * splits the artists into rows of tiles. Each tile shows a checkmark while its artist's selected
 * flag is true. Taps only report the artist through onArtistClick, so the caller must pass an
 * updated list for a checkmark to change.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJIconTextButton
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.AvatarCheckmarkOverlay
import com.bribevan.core.ui.card.ProfileInfoCard
import com.bribevan.core.ui.card.ProfileInfoCardStyle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Number of tiles per grid row when the caller passes no columns value.
 */
private const val DEFAULT_COLUMNS = 4
private val BORDER_WIDTH = 1.0f.dp
/**
 * Gradient stop as a fraction of width: the card background colour holds from the left edge to 75%
 * across, then blends into surface by the right edge.
 */
private const val BACKGROUND_GRADIENT_START = 0.75f

/**
 * Stateless entry point: every string, the artist list and all three callbacks come from the
 * caller, and columns must be positive because the grid passes it to chunked, which throws for
 * sizes of zero or less.
 */
@Composable
internal fun MakeMixCard(
  title: String,
  subtitle: String,
  buttonText: String,
  artists: ImmutableList<MakeMixArtist>,
  onArtistClick: (MakeMixArtist) -> Unit,
  onMoreClick: () -> Unit,
  onStartClick: () -> Unit,
  modifier: Modifier = Modifier,
  columns: Int = DEFAULT_COLUMNS,
) {
  Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_25)) {
    MakeMixHeader(title = title, subtitle = subtitle, onMoreClick = onMoreClick)

    // Clip comes before background so the gradient is cut to the large rounded shape, the border
    // reuses that shape to trace the same outline, and padding is applied last so it insets only
    // the content; the bottom inset is larger, leaving extra room under the button.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RJAppTheme.shapes.large)
        .background(
          brush = Brush.horizontalGradient(
            BACKGROUND_GRADIENT_START to RJAppTheme.colorScheme.compactMediaCardBackground,
            1f to RJAppTheme.colorScheme.surface,
          ),
        )
        .border(width = BORDER_WIDTH, color = RJAppTheme.colorScheme.divider, shape = RJAppTheme.shapes.large)
        .padding(
          start = RJAppTheme.dimensions.gridunit_1_25,
          top = RJAppTheme.dimensions.gridunit_1_25,
          end = RJAppTheme.dimensions.gridunit_1_25,
          bottom = RJAppTheme.dimensions.gridunit_2,
        ),
      verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_25),
    ) {

      MakeMixArtistGrid(artists = artists, columns = columns, onArtistClick = onArtistClick)

      RJIconTextButton(
        icon = RJIcons.waveform,
        text = buttonText,
        containerColor = RJAppTheme.colorScheme.background,
        contentColor = RJAppTheme.colorScheme.onBackground,
        onClick = onStartClick,
        modifier = Modifier.fillMaxWidth().border(width = BORDER_WIDTH, color = RJAppTheme.colorScheme.divider, shape = RJAppTheme.shapes.full),
        paddingValues = PaddingValues(vertical = RJAppTheme.dimensions.gridunit_1_25),
      )
    }
  }
}

@Composable
private fun MakeMixHeader(title: String, subtitle: String, onMoreClick: () -> Unit) {
  // Stacks the single-line title above a row holding the subtitle and the "more" action.
  Column(verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_25)) {
    RJText(
      text = title,
      color = RJAppTheme.colorScheme.textSecondary,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = RJAppTheme.typography.bodyMedium,
    )
    Row(verticalAlignment = Alignment.Bottom) {
      // Weight 1f gives the subtitle all width left after the "more" label, so a long subtitle
      // ellipsizes instead of pushing the label out of the row.
      RJText(
        text = subtitle,
        style = RJAppTheme.typography.titleEmphasizedLarge,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.weight(1f),
      )
      // Padding sits before clickable, so the start gap lies outside the tappable area.
      RJText(
        text = stringResource(R.string.action_more),
        style = RJAppTheme.typography.bodyMedium,
        color = RJAppTheme.colorScheme.textPrimary,
        modifier = Modifier.padding(start = RJAppTheme.dimensions.gridunit_2).clickable(role = Role.Button, onClick = onMoreClick),
      )
    }
  }
}

/**
 * Lays tiles out in equal-width rows with the same gap between rows as between tiles; an empty
 * list produces no rows.
 */
@Composable
private fun MakeMixArtistGrid(artists: ImmutableList<MakeMixArtist>, columns: Int, onArtistClick: (MakeMixArtist) -> Unit) {
  Column(verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2)) {
    // Example: 6 artists with 4 columns chunk into rows of 4 and 2.
    artists.chunked(columns).forEach { rowArtists ->
      Row(horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2), verticalAlignment = Alignment.Top) {
        rowArtists.forEach { artist ->
          MakeMixArtistTile(
            artist = artist,
            onClick = { onArtistClick(artist) },
            modifier = Modifier.weight(1f),
          )
        }
        // Fill an incomplete row so every tile keeps the same width.
        repeat(columns - rowArtists.size) {
          // Full rows repeat zero times; the 2-tile row in the example above gets 2 spacers.
          Spacer(modifier = Modifier.weight(1f))
        }
      }
    }
  }
}

/**
 * Draws one artist as a profile card whose thumbnail gets a checkmark overlay while the artist is
 * selected.
 */
@Composable
private fun MakeMixArtistTile(artist: MakeMixArtist, onClick: () -> Unit, modifier: Modifier = Modifier) {
  ProfileInfoCard(
    thumbnailUrl = artist.photoUrl,
    title = artist.name,
    modifier = modifier.toggleable(value = artist.selected, role = Role.Checkbox) { onClick() },
    style = ProfileInfoCardStyle(titleMaxLines = 2),
    thumbnailOverlay = {
      if (artist.selected) {
        // The diameter comes from maxWidth in the overlay lambda's receiver scope.
        AvatarCheckmarkOverlay(diameter = maxWidth, modifier = Modifier.fillMaxSize())
      }
    },
  )
}

/**
 * Preview with no artist selected, giving two full rows of four.
 */
@Preview
@Composable
private fun MakeMixCardPreview() {
  RJPreviewAppTheme {
    MakeMixCard(
      title = "Make a Mix",
      subtitle = "What artists do you like?",
      buttonText = "Get Started",
      artists = previewArtists(selectedIds = emptySet()),
      onArtistClick = {},
      onMoreClick = {},
      onStartClick = {},
    )
  }
}

/**
 * Ids are 1-based, so this selects the first three names.
 */
@Preview
@Composable
private fun MakeMixCardSelectedPreview() {
  RJPreviewAppTheme {
    MakeMixCard(
      title = "Make a Mix",
      subtitle = "Pick artists",
      buttonText = "Get Started",
      artists = previewArtists(selectedIds = setOf("1", "2", "3")),
      onArtistClick = {},
      onMoreClick = {},
      onStartClick = {},
    )
  }
}

/**
 * Takes 6 of the 8 artists to show a second row padded by two spacers.
 */
@Preview
@Composable
private fun MakeMixCardPartialRowPreview() {
  RJPreviewAppTheme {
    MakeMixCard(
      title = "Make a Mix",
      subtitle = "Pick artists",
      buttonText = "Get Started",
      artists = previewArtists(selectedIds = emptySet()).take(6).toImmutableList(),
      onArtistClick = {},
      onMoreClick = {},
      onStartClick = {},
    )
  }
}

/**
 * Builds the eight sample artists with ids "1" to "8" in list order, marking one as selected when
 * its id is in selectedIds.
 */
internal fun previewArtists(selectedIds: Set<String>): ImmutableList<MakeMixArtist> = listOf(
  "Shadmehr Aghili", "Sogand", "Donya", "Sasy", "Mohsen Yeganeh", "Ebi", "Googoosh", "Sirvan Khosravi",
).mapIndexed { index, name ->
  val id = (index + 1).toString()
  MakeMixArtist(id = id, name = name, photoUrl = "{url}", selected = id in selectedIds)
}.toImmutableList()
