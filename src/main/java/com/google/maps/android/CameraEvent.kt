/*
 * Sealed root for camera events, so a when over its subclasses can be exhaustive.
 */
package com.google.maps.android

sealed class CameraEvent
