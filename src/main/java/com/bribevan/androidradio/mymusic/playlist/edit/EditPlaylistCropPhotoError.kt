/*
 * Shows the given crop-photo error text as a snackbar, suspending the calling coroutine until the
 * snackbar leaves the screen.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import androidx.compose.material3.SnackbarHostState

/**
 * Presents the crop-photo error message using [snackbarHostState].
 */
internal suspend fun showCropPhotoError(
    snackbarHostState: SnackbarHostState,
    cropPhotoErrorMessage: String,
) {
    snackbarHostState.showSnackbar(
        message = cropPhotoErrorMessage,
    )
}
