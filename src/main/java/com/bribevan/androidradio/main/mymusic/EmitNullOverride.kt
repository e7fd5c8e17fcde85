package com.bribevan.androidradio.main.mymusic

import kotlinx.coroutines.flow.FlowCollector

/**
 * On upstream failure: emit null instead of propagating the error.
 */
internal suspend fun FlowCollector<MyMusicLibraryOverride?>.emitNullOverride(@Suppress("unused") t: Throwable) {
    // The throwable is ignored; collectors only see a null value.
    emit(null)
}
