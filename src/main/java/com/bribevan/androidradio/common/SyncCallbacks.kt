/*
 * Declares operations to add media ids to sync, remove them, read their status and count, and
 * cancel syncing.
 */
package com.bribevan.androidradio.common

interface SyncCallbacks {

    fun removeFromSync(mediaId: String)

    fun addToSyncedMusic(id: String?, secondaryId: String?)

    fun getSyncStatus(mediaId: String): Int

    fun getSyncNumber(): Int

    fun cancelSync()

    fun addToSyncedMusic(ids: List<String>)
}
