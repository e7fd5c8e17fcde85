package com.bribevan.androidradio.common

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * For creating ViewModel's of type T from a [SavedStateHandle].
 */
interface SavedStateFactory<T: ViewModel> {

  /**
   * The handle is given at creation so the ViewModel can keep state that survives process
   * recreation.
   */
  fun create(handle: SavedStateHandle): T
}
