/*
 * True for coroutine cancellation, but false for TimeoutCancellationException thrown by
 * withTimeout.
 */
package com.bribevan.domain

import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

fun Throwable.isCancellation(): Boolean {
    return this is CancellationException && this !is TimeoutCancellationException

}
