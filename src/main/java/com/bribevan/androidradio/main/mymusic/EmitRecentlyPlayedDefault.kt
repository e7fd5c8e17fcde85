package com.bribevan.androidradio.main.mymusic

import kotlinx.coroutines.flow.FlowCollector

/** Emits false as the initial value. */
internal suspend fun FlowCollector<Boolean>.emitRecentlyPlayedDefault() {
    // Collectors get false before any real value arrives.
    emit(false)
}
