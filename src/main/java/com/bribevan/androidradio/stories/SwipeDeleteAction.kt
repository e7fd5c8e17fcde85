package com.bribevan.androidradio.stories

/** The story at [index] of the shown list was swiped away. */
data class SwipeDeleteAction(
    val index: Int,
) : MyMusicStoryItemAction()
