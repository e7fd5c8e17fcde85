/*
 * Value-equal MediaItemMenuAction that carries one media id for removal from my music.
 */
package com.bribevan.androidradio.common

data class RemoveFromMyMusic(val mediaId: String) : MediaItemMenuAction()
