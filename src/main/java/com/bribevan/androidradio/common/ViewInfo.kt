/*
 * Menu action bundling optional display strings for an item, each defaulting to null, and a
 * podcast flag defaulting to false.
 */
package com.bribevan.androidradio.common

data class ViewInfo(
    val likesCount: String? = null,
    val playCount: String?= null,
    val credits: String? = null,
    val creditsTag: String? = null,
    val date: String? = null,
    val artistName: String? = null,
    val song: String? = null,
    val isPodcast: Boolean = false
): MediaItemMenuAction()
