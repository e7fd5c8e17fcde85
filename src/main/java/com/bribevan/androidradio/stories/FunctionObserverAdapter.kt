/*
 * Wraps a plain Kotlin function as a LiveData Observer that forwards each value to it, with
 * equality and hashing based on the wrapped function alone.
 */
package com.bribevan.androidradio.stories

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 *  An [Observer] that passes each changed value to [function].
 */
internal class FunctionObserverAdapter<T>(
    private val function: (T) -> Unit,
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Two adapters wrapping the same function object compare equal and share a hash code,
            // whatever adapter instance holds it.
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode() = getFunctionDelegate().hashCode()
}
