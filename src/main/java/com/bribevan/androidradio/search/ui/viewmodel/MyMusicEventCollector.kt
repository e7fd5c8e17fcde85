/*
 * Passes library events on to the view model. An added event marks the item with that id as in My
 * Music, a removed event marks it as not, and a failed event makes no call.
 */
package com.bribevan.androidradio.search.ui.viewmodel

import com.bribevan.androidradio.backend.repository.MyMusicEvent
import kotlinx.coroutines.flow.FlowCollector

class MyMusicEventCollector(private val viewModel: SearchViewModel) : FlowCollector<MyMusicEvent> {
    override suspend fun emit(value: MyMusicEvent) {
        when (value) {
            is MyMusicEvent.Failed -> {
            }

            is MyMusicEvent.AddedToLibrary -> viewModel.updateMyMusicStatus(value.id, true)

            is MyMusicEvent.RemovedFromLibrary -> viewModel.updateMyMusicStatus(value.id, false)
        }
    }
}
