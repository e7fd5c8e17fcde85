/*
 * Story-item action holding the index to start from; equality compares that index.
 */
package com.bribevan.androidradio.stories

data class PlayStoryAction(val startIndex: Int) : MyMusicStoryItemAction()
