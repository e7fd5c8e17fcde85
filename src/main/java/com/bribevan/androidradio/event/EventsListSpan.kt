/*
 * Adapts a span function that needs the item into the (scope, index) shape of a grid span
 * callback. It looks the item up in items by index.
 */
package com.bribevan.androidradio.event

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.bribevan.androidradio.event.data.model.EventListItem

class EventsListSpan(
    private val span: (
        LazyGridItemSpanScope,
        Int,
        EventListItem
    ) -> GridItemSpan,
    private val items: List<EventListItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items throws before span is called.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span.invoke(scope, index, items[index])
}
