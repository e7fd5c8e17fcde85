/*
 * Data-class event whose equality covers both id and timestamp, defaulting to "0" and 0.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist

internal data class UpdateEvent(val id: String = "0", val timestamp: Long = 0)
