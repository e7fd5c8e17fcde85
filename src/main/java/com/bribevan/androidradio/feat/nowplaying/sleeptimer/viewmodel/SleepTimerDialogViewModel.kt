/*
 * Backs the sleep timer menu by building its choices and starting or stopping the timer through
 * the music service connection. Either action then emits the same side effect through the
 * delegated ChannelSideEffect.
 */
package com.bribevan.androidradio.feat.nowplaying.sleeptimer.viewmodel

import androidx.lifecycle.ViewModel

import com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain.SleepTimerDialogSideEffects
import com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain.SleepTimerMenuItem
import com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain.SleepTimerOptions
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class SleepTimerDialogViewModel(
    private val musicServiceConnection: MusicServiceConnection,
) : ViewModel(),
    SideEffect<SleepTimerDialogSideEffects> by ChannelSideEffect() {

    /**
     * Builds one Time item per SleepTimerOptions entry, in declaration order, and appends
     * CancelTimer last, so three entries would give four items.
     */
    fun getOptions(): ImmutableList<SleepTimerMenuItem> {
        return SleepTimerOptions.entries
            .map { SleepTimerMenuItem.Time(it) }
            .plus(SleepTimerMenuItem.CancelTimer)
            .toImmutableList()
    }

    fun onStartTimer(millis: Long) {
        musicServiceConnection.startTimer(millis)
        sendEvent(SleepTimerDialogSideEffects.OnOptionSelected)
    }

    fun stopTimer() {
        musicServiceConnection.stopTimer()
        // Stopping emits the same event as starting, so a single handler covers both choices.
        sendEvent(SleepTimerDialogSideEffects.OnOptionSelected)
    }
}
