/*
 * Value-equal MediaItemMenuAction that carries the media id to save to my music.
 */
package com.bribevan.androidradio.common

data class SaveToMyMusic(val mediaId: String) : MediaItemMenuAction()
