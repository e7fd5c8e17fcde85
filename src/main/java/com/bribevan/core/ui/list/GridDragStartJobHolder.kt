package com.bribevan.core.ui.list

import kotlinx.coroutines.Job

/** Holder for the grid's drag-start wait job. */
internal class GridDragStartJobHolder(var job: Job? = null)
