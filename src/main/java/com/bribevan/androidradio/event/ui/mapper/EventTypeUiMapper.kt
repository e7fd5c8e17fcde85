/*
 * Maps each EventType to its localized section label through a string resource, so it can only be
 * called from composition.
 */
package com.bribevan.androidradio.event.ui.mapper

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.event.data.model.EventType

@Composable
fun EventType.toUiLabel(): String {
  val resId = when (this) {
    EventType.NEAR_ME -> R.string.events_near_you
    EventType.UPCOMING -> R.string.events_upcoming
  }
  return stringResource(resId)
}
