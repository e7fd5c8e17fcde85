/*
 * Coroutine scope backed by a SupervisorJob, so one failing child does not cancel its siblings; it
 * runs on Dispatchers.Default unless another context is passed, and cancel() cancels that job.
 */
package com.bribevan.utils.kotlin

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class AppCoroutineScope @JvmOverloads constructor(
    context: CoroutineContext = Dispatchers.Default,
) : CoroutineScope {

    private val job: CompletableJob = SupervisorJob()

    private val delegate: CoroutineScope = CoroutineScope(job + context)

    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext

    fun cancel() = job.cancel()
}
