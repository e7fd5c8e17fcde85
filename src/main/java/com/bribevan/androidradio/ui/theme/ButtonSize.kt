/*
 * Holds one shared button size, 48 dp tall by 180 dp wide.
 */
package com.bribevan.androidradio.ui.theme

import androidx.compose.ui.unit.dp

// Standard button sizes
object ButtonSize {
    val large = Size(height = 48.dp, width = 180.dp)
}
