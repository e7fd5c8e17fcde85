package com.bribevan.core.ui.list

import kotlinx.coroutines.Job

/**
 * Mutable holder for the [kotlinx.coroutines.Job] that waits to start a drag.
 */
internal class DragStartJobHolder(var job: Job? = null)
