package com.bribevan.androidradio.main.mymusic.recentlyplayed

/**
 * Cap of 300 entries for the recently played screen.
 */
private const val RECENTLY_PLAYED_SCREEN_LIMIT = 300
