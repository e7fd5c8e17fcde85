/*
 * Records an ad click without blocking the caller. invoke launches a coroutine on the app scope
 * and returns before the repository call finishes.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.AdClickEvent
import com.bribevan.domain.repository.TrackEventsRepository
import com.bribevan.utils.kotlin.AppCoroutineScope

import kotlinx.coroutines.launch

class TrackAdClick internal constructor(
    private val scope: AppCoroutineScope,
    private val repository: TrackEventsRepository,
) {
    operator fun invoke(event: AdClickEvent) {
        scope.launch {
            repository.trackAdClick(event)
        }
    }
}
