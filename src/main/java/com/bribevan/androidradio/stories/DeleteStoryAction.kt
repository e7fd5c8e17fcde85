/*
 * A My Music story item action carrying the story to delete.
 */
package com.bribevan.androidradio.stories

data class DeleteStoryAction(
    val story: Story,
) : MyMusicStoryItemAction()
