/*
 * A one-shot event telling the dialog that a sort choice was saved.
 */
package com.bribevan.androidradio.mymusic.playlist.sort

internal sealed interface Mp3PlaylistSortBottomSheetSideEffects {
    data object OnOptionSelected : Mp3PlaylistSortBottomSheetSideEffects
}
