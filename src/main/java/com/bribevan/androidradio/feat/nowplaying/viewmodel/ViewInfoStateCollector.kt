/*
 * Turns each emitted metadata item into sheet state with the view model's buildState and passes it
 * to the wrapped collector in the same coroutine.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo.ViewInfoSheetState
import kotlinx.coroutines.flow.FlowCollector

class ViewInfoStateCollector(
    private val collector: FlowCollector<ViewInfoSheetState>,
    private val model: ViewInfoBottomSheetViewModel,
) : FlowCollector<MediaMetadataCompat> {
    override suspend fun emit(value: MediaMetadataCompat) {
        collector.emit(model.buildState(value))
    }
}
