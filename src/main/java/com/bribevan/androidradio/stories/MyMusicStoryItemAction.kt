/*
 * Base type for the actions a story item sends to handleAction.
 */
package com.bribevan.androidradio.stories

sealed class MyMusicStoryItemAction
