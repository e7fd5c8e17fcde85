/*
 * Shared dp spacing scale, rising unevenly from 4 dp at XS to 48 dp at XXXXL.
 */
package com.bribevan.androidradio.ui.theme

import androidx.compose.ui.unit.dp

object Spacing {
    val XS = 4.dp
    val S = 8.dp
    val M = 12.dp
    val L = 16.dp
    val XL = 24.dp
    val XXL = 28.dp
    val XXXL = 32.dp
    val XXXXL = 48.dp
}
