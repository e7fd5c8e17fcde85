/*
 * Value-equal MediaItemMenuAction that carries the media id whose sync is removed.
 */
package com.bribevan.androidradio.common

data class RemoveSync(val mediaId: String) : MediaItemMenuAction()
