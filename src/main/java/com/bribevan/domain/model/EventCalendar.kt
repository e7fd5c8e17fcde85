package com.bribevan.domain.model

/** Domain model for an Event's Calendar. */
data class EventCalendar(
  val month: String,
  val date: String,
)
