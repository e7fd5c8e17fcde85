/*
 * Pairs a filter mode with whether it is currently selected.
 */
package com.bribevan.androidradio.main.mymusic

data class MusicFilterOption(val id: MyMusicFilter, val selected: Boolean)
