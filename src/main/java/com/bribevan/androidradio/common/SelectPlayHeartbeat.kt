/*
 * Periodically credits play time to SelectPlayRestrictions from a loop launched in the given scope
 * on the IO dispatcher; stop cancels the loop.
 */
package com.bribevan.androidradio.common

import com.bribevan.domain.usecase.SelectPlayRestrictions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectPlayHeartbeat(
    private val scope: CoroutineScope,
    private val selectPlayRestrictions: SelectPlayRestrictions,
    private val ioDispatcher: CoroutineDispatcher
) {
    private var heartbeatJob: Job? = null

    fun start(intervalSecs: Int = 15) {
        if (heartbeatJob?.isActive == true) return

        heartbeatJob = scope.launch(ioDispatcher) {
            while (true) {
                // Credit is added only after each full wait, so with 15 seconds a run stopped at
                // 40 seconds credits 30.
                delay(intervalSecs * 1000L)
                selectPlayRestrictions.incrementPlaySeconds(intervalSecs)
            }
        }
    }

    fun stop() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

}
