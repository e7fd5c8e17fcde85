/*
 * Story-item action carrying a Story; equality follows Story's own equals.
 */
package com.bribevan.androidradio.stories

data class ShowMenuAction(val story: Story) : MyMusicStoryItemAction()
