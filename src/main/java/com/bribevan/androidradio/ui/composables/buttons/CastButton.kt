/*
 * Hosts the Cast framework's MediaRouteButton in Compose through AndroidView. The isVisible flag
 * is applied through the visibleOrInvisible modifier.
 */
package com.bribevan.androidradio.ui.composables.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.bribevan.androidradio.ui.composables.extensions.visibleOrInvisible
import com.bribevan.androidradio.ui.theme.BribeVanPreviewTheme

@Composable
fun CastButton(modifier: Modifier, isVisible: Boolean) {
    AndroidView(
        factory = { context ->
            MediaRouteButton(context).apply {
                // This call binds the button to the Cast framework, so tapping it opens Cast
                // device selection; it runs once, when the view is created.
                CastButtonFactory.setUpMediaRouteButton(context, this)
            }
        },
        modifier = modifier.visibleOrInvisible(isVisible)
    )
}

@Preview
@Composable
private fun Preview() {
    BribeVanPreviewTheme {
        CastButton(modifier = Modifier, isVisible = true)
    }
}
