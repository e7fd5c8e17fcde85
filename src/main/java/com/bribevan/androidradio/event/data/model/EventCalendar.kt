/*
 * Holds an event's month and date as plain strings.
 */
package com.bribevan.androidradio.event.data.model

data class EventCalendar(
    val month: String,
    val date: String
)
