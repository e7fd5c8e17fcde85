package com.bribevan.androidradio.common

import androidx.lifecycle.Observer
import com.bribevan.androidradio.util.Event

/** Observes [Event]s and passes on each content once, when it was not handled yet. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
