/*
 * Models event detail as loading, error, or content carrying optional share info.
 */
package com.bribevan.androidradio.event.data.model

sealed class EventDetailState {
    data object Loading : EventDetailState()
    data object Error : EventDetailState()
    data class Content(
        val event: EventDetail,
        val shareInfo: ShareEventInfo?
    ) : EventDetailState()
}
