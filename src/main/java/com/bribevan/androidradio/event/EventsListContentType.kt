/*
 * Resolves a content type for the item at an index, and every in-range index yields null.
 */
package com.bribevan.androidradio.event

import com.bribevan.androidradio.event.data.model.EventListItem

class EventsListContentType(private val items: List<EventListItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return when (items[index]) {
            else -> null
        }
    }
}
