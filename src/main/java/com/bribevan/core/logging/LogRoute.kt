package com.bribevan.core.logging

/** Routing hint each sink declares. Used to route events. */
enum class LogRoute {
    /** On-device output: Logcat, in-app log viewers, etc. */
    Local,

    /** Off-device reporting: crash reporters, remote aggregators, etc. */
    Remote,
}
