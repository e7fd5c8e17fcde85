/*
 * A single parcelable action with no fields, and a subtype of RemoveFromQueueMenuAction.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import kotlinx.parcelize.Parcelize

@Parcelize
data object RemoveFromQueueAction : RemoveFromQueueMenuAction()
