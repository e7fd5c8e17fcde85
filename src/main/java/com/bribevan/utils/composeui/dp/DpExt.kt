/*
 * Wraps a Dp as PaddingValues with that value on every side.
 */
package com.bribevan.utils.composeui.dp

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

fun Dp.asPaddingValues() = PaddingValues(this)
