/*
 * Shows a snackbar whose text is a pin error's message, resolved through the given resources; the
 * call suspends while the snackbar is shown.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import android.content.res.Resources

import androidx.compose.material3.SnackbarHostState

import com.bribevan.androidradio.main.mymusic.message
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowSideEffect

internal suspend fun showPinErrorSnackbar(
    snackbarHostState: SnackbarHostState,
    effect: PodcastShowSideEffect,
    resources: Resources,
) {
    // The effect must be a PinError, because the cast throws for any other side effect subtype.
    snackbarHostState.showSnackbar(
        (effect as PodcastShowSideEffect.PinError).event.message(resources),
    )
}
