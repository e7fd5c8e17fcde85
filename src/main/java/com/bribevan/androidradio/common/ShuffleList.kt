/*
 * Value-equal MediaListAction that carries the media id of a list to shuffle.
 */
package com.bribevan.androidradio.common

data class ShuffleList(val mediaId: String) : MediaListAction()
