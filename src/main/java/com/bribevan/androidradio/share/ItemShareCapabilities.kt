/*
 * Two flags: whether an item allows Instagram story sharing and link copying.
 */
package com.bribevan.androidradio.share

data class ItemShareCapabilities(
    val canShareToInstagramStory: Boolean,
    val canCopyLink: Boolean,
)
