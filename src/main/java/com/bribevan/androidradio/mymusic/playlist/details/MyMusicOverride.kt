/*
 * Bundles a string id with an added flag as a value type.
 */
package com.bribevan.androidradio.mymusic.playlist.details

data class MyMusicOverride(val id: String, val isAdded: Boolean)
