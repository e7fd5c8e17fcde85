package com.bribevan.androidradio.stories

// Vertical spacing between grid rows, in dp.
private const val GRID_ROW_VERTICAL_SPACING_DP = 24
