/*
 * Bundles the three colors of a tab row: the selected tab, the unselected tabs and the background.
 */
package com.bribevan.core.ui.tab

import androidx.compose.ui.graphics.Color

data class TabRowStyle(
    val selectedTabColor: Color,
    val notSelectedTabColor: Color,
    val backgroundColor: Color,
)
