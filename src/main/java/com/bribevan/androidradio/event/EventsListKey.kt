/*
 * Adapts a key function of index and item into one of index alone by looking up items[index].
 */
package com.bribevan.androidradio.event

import com.bribevan.androidradio.event.data.model.EventListItem

class EventsListKey(
    private val key: (index: Int, item: EventListItem) -> Any,
    private val items: List<EventListItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
