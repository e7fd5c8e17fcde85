/*
 * A flow of sheet states derived from a metadata flow. Each collect starts a fresh collection of
 * the source through ViewInfoStateCollector, so a state is rebuilt for every item and every
 * collector, with no caching.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo.ViewInfoSheetState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ViewInfoStateFlow(
    private val source: Flow<MediaMetadataCompat>,
    private val model: ViewInfoBottomSheetViewModel,
) : Flow<ViewInfoSheetState> {
    override suspend fun collect(collector: FlowCollector<ViewInfoSheetState>) {
        source.collect(ViewInfoStateCollector(collector, model))
    }
}
