package com.bribevan.androidradio.ui.model

import androidx.compose.runtime.Immutable

/**
 * photoUrl holds the domain thumbnail value, as mapped by toUI.
 */
@Immutable
data class MediaCollaboratorUI(
    val displayName: String,
    val photoUrl: String,
)
