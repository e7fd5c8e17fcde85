/*
 * Stateless singleton case of RemoveFromQueueMenuAction, made Parcelable by the kotlinx.parcelize
 * plugin.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import kotlinx.parcelize.Parcelize

@Parcelize
data object HideFromSuggestedAction : RemoveFromQueueMenuAction()
