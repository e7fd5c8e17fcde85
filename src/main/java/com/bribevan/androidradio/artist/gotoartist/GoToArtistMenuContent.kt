/*
 * Shows a bottom-sheet menu with one "go to" option for each artist name and reports which name
 * the user picked. Each name becomes an option whose action is an OnArtistClicked carrying that
 * name. When the shared menu content reports an action, the wrapper takes the name back out and
 * passes it to onArtistSelected.
 */
package com.bribevan.androidradio.artist.gotoartist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.bribevan.androidradio.R
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
fun GoToArtistMenuContent(
    header: RJMenuBottomSheetHeader.Media,
    artists: ImmutableList<String>,
    onArtistSelected: (artistName: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The adapter lambda is remembered with onArtistSelected as its key, so the sheet gets the
    // same instance across recompositions until the callback changes.
    RJMenuBottomSheetContent(
        header,
        buildOptionsList(artists),
        remember(onArtistSelected) {
            { action: OnArtistClicked ->
                onArtistSelected(action.artistName)
            }
        },
        modifier
    )
}

@Composable
private fun buildOptionsList(artists: ImmutableList<String>): ImmutableList<RJBottomSheetOption<OnArtistClicked>> {
    // Builds options in list order, so ["A", "B"] gives two options and an empty list gives none;
    // each title fills action_go_to with the name.
    return artists.map {
        RJBottomSheetOption(
            title = stringResource(R.string.action_go_to, it),
            action = OnArtistClicked(it),
            icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_artist)
        )
    }.toImmutableList()
}
