/*
 * Holds a month and date pair decoded from JSON; both fields are required.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteEventCalendar(val month: String, val date: String)
