/*
 * Groups two immutable lists of media actions, one for the bar's start and one for its end.
 */
package com.bribevan.androidradio.library.screens

import com.bribevan.androidradio.ui.model.MediaAction
import kotlinx.collections.immutable.ImmutableList

data class MediaActionsBarState(
  val startActions: ImmutableList<MediaAction>,
  val endActions: ImmutableList<MediaAction>,
)
