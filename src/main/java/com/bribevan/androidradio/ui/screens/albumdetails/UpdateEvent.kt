/*
 * Pairs a string id with a Long timestamp, with defaults "0" and 0.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

internal data class UpdateEvent(
    val id: String = "0",
    val timestamp: Long = 0
)
