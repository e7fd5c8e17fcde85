/*
 * Models which bottom sheet a playable music library section shows: a more-actions sheet with its
 * state and selection callback, or a sort sheet for one screen.
 */
package com.bribevan.androidradio.library.screens

import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsAction
import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsState
import com.bribevan.domain.model.MyMusicSortScreen

/**
 * Being sealed, an exhaustive when over this type must handle both sheets.
 */
internal sealed interface PlayableMusicLibrarySectionModal {
    data class MoreActionsSheet(
        val sheetState: MoreMediaOptionsState,
        val onActionSelected: (MoreMediaOptionsAction) -> Unit
    ) : PlayableMusicLibrarySectionModal

    data class SortTracksBySheet(
        val screen: MyMusicSortScreen,
    ) : PlayableMusicLibrarySectionModal
}
