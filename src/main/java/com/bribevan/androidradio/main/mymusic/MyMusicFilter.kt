/*
 * Two filter modes offered in the options sheet: everything, or downloaded only.
 */
package com.bribevan.androidradio.main.mymusic

enum class MyMusicFilter {
    EVERY_THING,
    ONLY_DOWNLOADED
}
