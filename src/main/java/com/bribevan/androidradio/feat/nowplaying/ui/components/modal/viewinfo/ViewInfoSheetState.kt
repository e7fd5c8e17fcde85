package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo

import kotlinx.collections.immutable.ImmutableList

/** UI-level state for the view-info bottom sheet. */
data class ViewInfoSheetState(val artist: String, val song: String, val sections: ImmutableList<ViewInfoSection>)
