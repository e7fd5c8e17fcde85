package com.bribevan.androidradio.memories.ui.view

// Identity predicate: passes the boolean through unchanged.
suspend fun passThroughBoolean(value: Boolean): Boolean =
    value
