package com.bribevan.androidradio.main

/**
 * These constants are private to this file.
 */
private const val GRID_COLUMNS = 2
private const val EIGHT_DP = 8
private const val SIXTEEN_DP = 16
