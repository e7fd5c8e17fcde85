/*
 * Embeds the platform cast button in Compose. AndroidView's factory builds it once, limits it to
 * routes that can play media remotely, and then registers it with the Cast framework.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.framework.CastButtonFactory

@Composable
fun CastButton(modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context ->
            MediaRouteButton(context).apply {
                // Only routes in the remote-playback category are offered by the button.
                routeSelector = MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build()
                // Connects the button to the Cast framework so a tap opens its device-selection
                // dialog.
                CastButtonFactory.setUpMediaRouteButton(context, this)
            }
        },
        modifier = modifier
    )
}
