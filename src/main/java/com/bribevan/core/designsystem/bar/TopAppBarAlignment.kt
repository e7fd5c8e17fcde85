package com.bribevan.core.designsystem.bar

/**
 * Alignment options for the top app bar.
 */
enum class TopAppBarAlignment {
    /** Aligned to start (left in LTR) */
    Start,
    /** Centered */
    Center
}
