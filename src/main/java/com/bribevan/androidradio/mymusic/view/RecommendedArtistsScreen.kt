/*
 * Lays out the artist picker top to bottom: a title row with an optional close button, a search
 * field, a grid or spinner filling the middle, and an optional Done button. It holds no state of
 * its own; everything it shows comes in as parameters and each user action goes straight out
 * through the callbacks.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.mymusic.RecommendedArtistItem
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.text.RJTextField
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.lazylayout.RJContentGrid
import kotlinx.collections.immutable.ImmutableList

/**
 * Artists to pick: a title (with a close button when [onBackClicked] is given), a search field,
 * the artists in a grid (a spinner while [loading]), and Done once enough are picked.
 */
@Composable
fun RecommendedArtistsScreen(
    loading: Boolean,
    saving: Boolean,
    searchTerm: String,
    doneVisible: Boolean,
    artists: ImmutableList<RecommendedArtistItem>,
    title: String,
    onArtistClicked: (RecommendedArtistItem) -> Unit,
    onDoneClicked: () -> Unit,
    onQueryChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    onBackClicked: (() -> Unit)? = null,
    buttonText: String? = null,
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2, vertical = RJAppTheme.dimensions.gridunit_1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the title all width left after the close button, so a long title
            // wraps instead of pushing the button off.
            RJText(text = title, modifier = Modifier.weight(1f), style = RJAppTheme.typography.headlineSmall)
            if (onBackClicked != null) {
                IconButton(onClick = onBackClicked) { ComposableSingletonsRecommendedArtistsScreen.closeIcon() }
            }
        }
        // Each keystroke goes to onQueryChanged; the field shows searchTerm as given, so the
        // caller must feed the new value back for typing to appear.
        RJTextField(
            value = searchTerm,
            onValueChange = onQueryChanged,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2),
            placeholder = ComposableSingletonsRecommendedArtistsScreen.searchArtistsPlaceholder,
        )
        // weight(1f) lets this box take the height between the search field and the Done button,
        // keeping the button at the bottom.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // While loading, the spinner replaces the grid entirely, so artists cannot be tapped.
            if (loading) {
                RJCircularIndicator(modifier = Modifier.fillMaxSize())
            } else {
                RJContentGrid(items = artists, modifier = Modifier.fillMaxSize(), onItemClick = onArtistClicked)
            }
        }
        // Whether Done shows is decided by the caller, for example once enough artists are picked.
        if (doneVisible) {
            // Disabled while saving so a second tap cannot start another save; buttonText, when
            // null, falls back to the Done string.
            RJButton(
                onClick = onDoneClicked,
                enabled = !saving,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(RJAppTheme.dimensions.gridunit_2)
                    .heightIn(min = RJAppTheme.dimensions.buttonHeightExtraLarge),
            ) { Text(buttonText ?: stringResource(R.string.done)) }
        }
    }
}
