package com.bribevan.androidradio.reel

/**
 * Represents a single Reel item
 */
data class Reel(val id: String, val title: String?, val thumbnail: String, val previewUrl: String?)
