/*
 * Menu action that carries the name of the chosen artist.
 */
package com.bribevan.androidradio.artist.gotoartist

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

data class OnArtistClicked(val artistName: String) : RJMenuBottomSheetAction
