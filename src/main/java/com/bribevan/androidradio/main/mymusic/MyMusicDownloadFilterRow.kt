/*
 * Draws a horizontal row of text chips, one for each MyMusicDownloadFilter entry, and highlights
 * the chip whose entry equals `selected`. A tap reports that chip's entry through onSelected. The
 * row keeps no state of its own, so the caller owns the selection. Two previews show it with All
 * and with Downloaded selected.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.chip.RJTextChip
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun MyMusicDownloadFilterRow(
    selected: MyMusicDownloadFilter,
    onSelected: (MyMusicDownloadFilter) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same grid unit pads the row's edges and spaces the chips, so the gaps between chips
    // match the outer margin.
    Row(
        modifier = modifier.padding(RJAppTheme.dimensions.gridunit_1),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Chips appear in the enum's declaration order, so a new entry adds a chip on its own, and
        // each entry's labelRes must name a string resource.
        MyMusicDownloadFilter.entries.forEach { entry ->
            RJTextChip(
                text = stringResource(entry.labelRes),
                selected = entry == selected,
                onClick = { onSelected(entry) },
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF0A0A0B)
@Composable
private fun MyMusicDownloadFilterRowAllPreview() {
    RJPreviewAppTheme {
        // Selection never changes here, because onSelected ignores the tapped entry and `selected`
        // is fixed.
        MyMusicDownloadFilterRow(
            selected = MyMusicDownloadFilter.All,
            onSelected = {},
            modifier = Modifier.fillMaxWidth().background(RJAppTheme.colorScheme.background),
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF0A0A0B)
@Composable
private fun MyMusicDownloadFilterRowDownloadedPreview() {
    RJPreviewAppTheme {
        // Same as the All preview but with Downloaded selected.
        MyMusicDownloadFilterRow(
            selected = MyMusicDownloadFilter.Downloaded,
            onSelected = {},
            modifier = Modifier.fillMaxWidth().background(RJAppTheme.colorScheme.background),
        )
    }
}
