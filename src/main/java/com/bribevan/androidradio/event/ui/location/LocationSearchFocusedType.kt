/*
 * Purpose of a location search: picking a location or changing the default one.
 */
package com.bribevan.androidradio.event.ui.location

enum class LocationSearchFocusedType {
    PickLocation,
    ChangeDefaultLocation,
}
