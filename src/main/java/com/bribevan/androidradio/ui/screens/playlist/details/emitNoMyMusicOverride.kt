/*
 * Emits a null override, which applyMyMusicOverride treats as leaving the map unchanged.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun FlowCollector<MyMusicOverride?>.emitNoMyMusicOverride() {
    emit(null)
}
