package com.bribevan.androidradio.artist.ui.view

private const val NUM_REELS_PER_ROW = 3
private const val ITEM_SPACING_MULTIPLIER = 4
