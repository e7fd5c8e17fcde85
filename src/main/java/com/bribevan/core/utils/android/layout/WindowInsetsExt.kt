package com.bribevan.core.utils.android.layout

import androidx.compose.foundation.layout.WindowInsets

/**
 * Zero on every side, for opting a layout out of insets.
 */
val WindowInsets.Companion.None: WindowInsets
    get() = WindowInsets(0, 0, 0, 0)

/** The same zero insets under the name most callers use. */
@get:JvmName("getNoneInsets")
val WindowInsets.Companion.none: WindowInsets
    get() = None
