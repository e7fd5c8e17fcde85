package com.bribevan.androidradio.util

/**
 * A value sent once through LiveData: [getContentIfNotHandled] hands it out the first time only,
 * [peekContent] every time.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
