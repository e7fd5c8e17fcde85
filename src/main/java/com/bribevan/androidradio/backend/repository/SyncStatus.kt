package com.bribevan.androidradio.backend.repository

/** Download state of one item, with the number that the sync database and the old code use. */
enum class SyncStatus(val status: Int) {
    STATUS_NOT_SYNCED(0),
    STATUS_SYNCING(1),
    STATUS_SYNCED(2);

    companion object {
        /** An unknown number reads as not synced. */
        fun fromStatus(status: Int): SyncStatus = entries.firstOrNull { it.status == status } ?: STATUS_NOT_SYNCED
    }
}
