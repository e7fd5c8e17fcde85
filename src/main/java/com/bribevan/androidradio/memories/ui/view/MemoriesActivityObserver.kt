/*
 * Wraps a lambda as a LiveData Observer that passes each value straight to it; equality and
 * hashing both delegate to the lambda, so two wrappers around one function match.
 */
package com.bribevan.androidradio.memories.ui.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class MemoriesActivityObserver(private val function: (Nothing?) -> Unit) : Observer<Nothing?>, FunctionAdapter {
    override fun onChanged(value: Nothing?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        val thisFunction = getFunctionDelegate()
        // Any object that is not both an Observer and a FunctionAdapter is unequal.
        if (other is Observer<*> && other is FunctionAdapter) {
            val thatFunction = other.getFunctionDelegate()
            return thatFunction == thisFunction
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
