/*
 * Shows a bottom sheet of artist sort choices and reports the chosen ArtistSearchSort back as a
 * fragment result. onSortSelected posts the sort in a bundle under RESULT_KEY with request key
 * REQUEST_KEY, then closes the sheet; the listening fragment must use these same constants.
 */
package com.bribevan.androidradio.artist.ui.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.artist.ui.compose.ArtistMediaItemsSortContent
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.domain.model.ArtistSearchSort

class ArtistMediaItemsSortDialog : RJBaseBottomSheetDialogFragment() {
    @Composable
    override fun SheetContent() {
        ArtistMediaItemsSortContent(
            onSortSelected = ::onSortSelected,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    override fun enableImmersiveMode(): Boolean = false

    /**
     * The result is set before dismiss and goes to the fragment manager this sheet was shown on,
     * so the listener has to be registered on that same manager.
     */
    private fun onSortSelected(sort: ArtistSearchSort) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to sort))
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "ArtistSearchDialog.REQUEST"
        const val RESULT_KEY = "ArtistSearchDialog.RESULT"
        const val TAG = "ArtistSearchDialog"

        fun newInstance(): ArtistMediaItemsSortDialog = ArtistMediaItemsSortDialog()
    }
}
