/*
 * Bundles display text, button text, optional color strings, a hide-close flag and an optional
 * MediaBrowseViewModel.Action into one immutable value.
 */
package com.bribevan.androidradio.cta.ui.model

import com.bribevan.androidradio.common.MediaBrowseViewModel

data class CtaDash(
        val text: String,
        val actionButtonText: String,
        val backgroundColor: String?,
        val buttonBackgroundColor: String?,
        val hideClose: Boolean,
        val action: MediaBrowseViewModel.Action?
)
