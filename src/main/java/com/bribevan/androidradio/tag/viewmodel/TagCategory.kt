/*
 * Lists the tag screen's content categories, each carrying a string resource id for its label.
 */
package com.bribevan.androidradio.tag.viewmodel

import com.bribevan.androidradio.R

enum class TagCategory(val labelRes: Int) {
    SONGS(R.string.songs),
    PODCASTS(R.string.podcasts),
    ALBUMS(R.string.albums),
    VIDEOS(R.string.videos);
}
