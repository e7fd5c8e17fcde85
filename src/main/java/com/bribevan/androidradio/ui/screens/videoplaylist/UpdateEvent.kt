/*
 * Pairs an id with a timestamp; default instances compare equal.
 */
package com.bribevan.androidradio.ui.screens.videoplaylist

internal data class UpdateEvent(val id: String = "0", val timestamp: Long = 0L)
