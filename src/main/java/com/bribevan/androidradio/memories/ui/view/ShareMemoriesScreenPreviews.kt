/*
 * Provides the share screen's button label, its snackbar style and a preview. The label reads the
 * action_share string resource through RJText. The preview draws ShareMemoriesScreen with sample
 * Params, a remembered graphics layer and snackbar host, and click handlers that do nothing.
 */
package com.bribevan.androidradio.memories.ui.view

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText

// Label of the share button.
internal val shareButtonContent: @Composable RowScope.() -> Unit = {
    RJText(text = stringResource(R.string.action_share))
}

// Snackbar shown by the share screen: white container with black text.
internal val shareMemoriesSnackbar: @Composable (SnackbarData) -> Unit = { data ->
    Snackbar(
        snackbarData = data,
        containerColor = Color.White,
        contentColor = Color.Black,
    )
}

@Composable
private fun ShareMemoriesPreview() {
    // The hex color literals are above Int.MAX_VALUE, so Kotlin types them as Long. toInt() keeps
    // their low 32 bits, giving the packed ARGB Int that Params expects. rememberGraphicsLayer and
    // remember each keep one instance for the whole composition.
    ShareMemoriesScreen(
        params = Params(
            shareImg = Uri.EMPTY,
            shareImageButtonColor = 0xFF1B3A5C.toInt(),
            shareImageBgColor = 0xFF2E6DA4.toInt(),
            shareImageButtonBorderColor = 0xFFFFFFFF.toInt(),
            shareImageTitle = "--Memory--",
        ),
        graphicsLayer = rememberGraphicsLayer(),
        snackbarHostState = remember { SnackbarHostState() },
        onCloseClick = {},
        onShareClick = {},
    )
}
