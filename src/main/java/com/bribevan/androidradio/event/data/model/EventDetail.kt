/*
 * Holds an event's detail fields, where location, phone number and ticket link may be null.
 */
package com.bribevan.androidradio.event.data.model

data class EventDetail(
    val title: String,
    val image: EventImage,
    val date: String,
    val placeName: String,
    val location: EventLocation?,
    val phoneNumber: String?,
    val description: String,
    val trackingName: String,
    val shareLink: String,
    val ticketLink: String?
)
