/*
 * Models the stories actions as a sealed set whose only member is Refresh.
 */
package com.bribevan.androidradio.stories

sealed interface StoriesIntent {
    data object Refresh : StoriesIntent
}
