/*
 * Two event categories: events near me and upcoming events.
 */
package com.bribevan.androidradio.event.data.model

enum class EventType {
    NEAR_ME,
    UPCOMING,
}
