/*
 * Parcelable keys that pair a queue slot id with the section it belongs to.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data-class equality also compares the subclass, so the same id in two sections gives two
 * different keys.
 */
sealed class QueueItemKey : Parcelable {
    abstract val queueSlotId: String

    @Parcelize
    data class UpNext(override val queueSlotId: String) : QueueItemKey()

    @Parcelize
    data class Queue(override val queueSlotId: String) : QueueItemKey()

    @Parcelize
    data class Suggested(override val queueSlotId: String) : QueueItemKey()
}
