/*
 * Data class extending MediaItemMenuAction that carries one media id.
 */
package com.bribevan.androidradio.common

data class Sync(val mediaId: String) : MediaItemMenuAction()
