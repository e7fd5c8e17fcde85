/*
 * Pairs an item's JSON with optional remote media, photo and thumbnail URIs.
 */
package com.bribevan.androidradio.backend.entity

data class SyncItem (
    val itemId: String? = null,
    val json: String,
    val mediaUri: String? = null,
    val photoUri: String? = null,
    val thumbnailUri: String? = null
) {
    /**
     * Declared in the body, so these start null and are left out of equals, hashCode, copy and
     * toString.
     */
    var localMediaUri: String? = null
    var localPhotoUri: String? = null
    var localThumbnailUri: String? = null
}
