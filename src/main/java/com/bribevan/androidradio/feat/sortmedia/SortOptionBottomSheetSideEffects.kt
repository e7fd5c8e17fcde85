/*
 * Carries the sort sheet's one event: the chosen option, or null when nothing changed.
 */
package com.bribevan.androidradio.feat.sortmedia

import com.bribevan.domain.model.SortTracksBy

internal sealed interface SortOptionBottomSheetSideEffects {

    data class OptionSelected(val newOption: SortTracksBy?) : SortOptionBottomSheetSideEffects
}
