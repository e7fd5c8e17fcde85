package com.google.maps.android

/** What the optional third value of each point of a flexible polyline means. */
enum class ThirdDimension {
    ABSENT,
    LEVEL,
    ALTITUDE,
    ELEVATION,
    RESERVED1,
    RESERVED2,
    CUSTOM1,
    CUSTOM2,
}
