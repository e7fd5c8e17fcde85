package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.domain.model.Mp3PlaylistDetailsResult

import kotlinx.coroutines.flow.FlowCollector

// Emits each playlist details result downstream as a load result.
internal class LoadResultCollector<T>(private val downstream: FlowCollector<PlaylistLoadState.Result>) : FlowCollector<T> {
    /**
     * Values are cast to Mp3PlaylistDetailsResult, so any other type throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        downstream.emit(PlaylistLoadState.Result(value as Mp3PlaylistDetailsResult))
    }
}
