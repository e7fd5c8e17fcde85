/*
 * Camera event subtype carrying the Int reason supplied when a camera move starts.
 */
package com.google.maps.android

data class CameraMoveStartedEvent(val reason: Int) : CameraEvent()
